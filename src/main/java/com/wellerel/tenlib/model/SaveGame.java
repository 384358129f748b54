package com.wellerel.tenlib.model;

/**
 * Snapshot of a game in progress. The hands are held as Hand objects but are also read and written
 * as strings through the set and get Cards methods.
 */
public class SaveGame {
	private int dealer;
	private int roundEnding;
	private int trickLeader;
	private int curRound;
	private int hPlayerScore;
	private int aiPlayer1Score;
	private int aiPlayer2Score;
	private int aiPlayer3Score;
	private int roundsPlayed;
	private int overtime;
	private int comeback;
	private int blueTricks;
	private int redTricks;
	
	private String curBid;
	
	private Hand hCards;
	private Hand ai1Cards;
	private Hand ai2Cards;
	private Hand ai3Cards;
	
	public SaveGame() {
		// A dealer of -1 marks that no game was saved, and isSavedDataValid rejects it.
		dealer = -1;
		roundEnding = 0;
		trickLeader = 0;
		curRound = 1;
		hPlayerScore = 0;
		aiPlayer1Score = 0;
		aiPlayer2Score = 0;
		aiPlayer3Score = 0;
		roundsPlayed = 0;
		overtime = 0;
		comeback = 0;
		blueTricks = 0;
		redTricks = 0;
		curBid = "";
	}
	
	/**
	 * Takes string formatted version of human cards and converts them to a hand
	 */
	public void setHCards(String cards) {
		hCards = Hand.createHandFromString(cards);
	}
	
	/**
	 * Gets string formatted list of human cards
	 */
	public String getHCards() {
		// A hand that was never set is returned as an empty string.
		String ret = "";
		if (hCards != null) {
			ret = hCards.toString();
		}
		return ret;
	}
	
	/**
	 * Takes string formatted version of ai1 cards and converts them to a hand
	 */
	public void setAi1Cards(String cards) {
		ai1Cards = Hand.createHandFromString(cards);
	}
	
	/**
	 * Gets string formatted list of ai1 cards
	 */
	public String getAi1Cards() {
		String ret = "";
		if (ai1Cards != null) {
			ret = ai1Cards.toString();
		}
		return ret;
	}
	
	/**
	 * Takes string formatted version of ai2 cards and converts them to a hand
	 */
	public void setAi2Cards(String cards) {
		ai2Cards = Hand.createHandFromString(cards);
	}
	
	/**
	 * Gets string formatted list of ai2 cards
	 */
	public String getAi2Cards() {
		String ret = "";
		if (ai2Cards != null) {
			ret = ai2Cards.toString();
		}
		return ret;
	}
	
	/**
	 * Takes string formatted version of ai3 cards and converts them to a hand
	 */
	public void setAi3Cards(String cards) {
		ai3Cards = Hand.createHandFromString(cards);
	}
	
	/**
	 * Gets string formatted list of ai3 cards
	 */
	public String getAi3Cards() {
		String ret = "";
		if (ai3Cards != null) {
			ret = ai3Cards.toString();
		}
		return ret;
	}
	
	/**
	 * Determines if data stored in the save game object is valid
	 * 
	 * @return true if the data is valid, false otherwise
	 */
	public boolean isSavedDataValid() {
		// A save is valid only when a dealer is set, the hands of the players who play have the
		// same size, and the tricks taken plus the cards each of them holds make ten.
		boolean isValid = true;
		if (getDealer() == -1) {
			isValid = false;
		} else {
			// A roundEnding of 1 allows empty hands. In any other state, every hand must still
			// hold cards. All four hands must be set whenever dealer is not -1.
			if (getRoundEnding() != 1) {
				if (getHHand().getNumCards() == 0 || getAi1Hand().getNumCards() == 0
						|| getAi2Hand().getNumCards() == 0 || getAi3Hand().getNumCards() == 0) {
					isValid = false;
				}
			}
			// In a lone bid the bidder's partner sits out and keeps the ten cards it was dealt, so
			// one hand may hold ten while the three that play hold the fewest.
			Hand[] hands = {getHHand(), getAi1Hand(), getAi2Hand(), getAi3Hand()};
			int played = 10;
			for (Hand hand : hands) {
				played = Math.min(played, hand.getNumCards());
			}
			boolean alone = getCurBid() != null && getCurBid().contains(Bid.DB_BID_ALONE);
			int sittingOut = 0;
			for (Hand hand : hands) {
				if (hand.getNumCards() != played) {
					sittingOut++;
					if (!alone || hand.getNumCards() != 10 || sittingOut > 1) {
						isValid = false;
					}
				}
			}
			
			// For example, 3 blue tricks plus 4 red tricks plus 3 cards per hand makes 10.
			if (isValid && getBlueTricks() + getRedTricks() + played != 10) {
				isValid = false;
			}
		}
		
		return isValid;
	}
	
	/**
	 * @return the ai1Cards
	 */
	public Hand getAi1Hand() {
		return ai1Cards;
	}

	/**
	 * @return the ai2Cards
	 */
	public Hand getAi2Hand() {
		return ai2Cards;
	}

	/**
	 * @return the ai3Cards
	 */
	public Hand getAi3Hand() {
		return ai3Cards;
	}

	/**
	 * @return the aiPlayer1Score
	 */
	public int getAiPlayer1Score() {
		return aiPlayer1Score;
	}

	/**
	 * @return the aiPlayer2Score
	 */
	public int getAiPlayer2Score() {
		return aiPlayer2Score;
	}

	/**
	 * @return the aiPlayer3Score
	 */
	public int getAiPlayer3Score() {
		return aiPlayer3Score;
	}

	/**
	 * @return the blueTricks
	 */
	public int getBlueTricks() {
		return blueTricks;
	}

	/**
	 * @return the comeback
	 */
	public int getComeback() {
		return comeback;
	}

	/**
	 * @return the curBid
	 */
	public String getCurBid() {
		return curBid;
	}

	/**
	 * @return the curRound
	 */
	public int getCurRound() {
		return curRound;
	}

	/**
	 * @return the dealer
	 */
	public int getDealer() {
		return dealer;
	}

	/**
	 * @return the hCards
	 */
	public Hand getHHand() {
		return hCards;
	}

	/**
	 * @return the hPlayerScore
	 */
	public int getHPlayerScore() {
		return hPlayerScore;
	}

	/**
	 * @return the overtime
	 */
	public int getOvertime() {
		return overtime;
	}

	/**
	 * @return the redTricks
	 */
	public int getRedTricks() {
		return redTricks;
	}

	/**
	 * @return the roundEnding
	 */
	public int getRoundEnding() {
		return roundEnding;
	}

	/**
	 * @return the roundsPlayed
	 */
	public int getRoundsPlayed() {
		return roundsPlayed;
	}

	/**
	 * @return the trickLeader
	 */
	public int getTrickLeader() {
		return trickLeader;
	}

	/**
	 * @return the hPlayerScore
	 */
	public int gethPlayerScore() {
		return hPlayerScore;
	}

	/**
	 * @param ai1Cards the ai1Cards to set
	 */
	public void setAi1Hand(Hand ai1Cards) {
		this.ai1Cards = ai1Cards;
	}

	/**
	 * @param ai2Cards the ai2Cards to set
	 */
	public void setAi2Hand(Hand ai2Cards) {
		this.ai2Cards = ai2Cards;
	}

	/**
	 * @param ai3Cards the ai3Cards to set
	 */
	public void setAi3Hand(Hand ai3Cards) {
		this.ai3Cards = ai3Cards;
	}

	/**
	 * @param aiPlayer1Score the aiPlayer1Score to set
	 */
	public void setAiPlayer1Score(int aiPlayer1Score) {
		this.aiPlayer1Score = aiPlayer1Score;
	}

	/**
	 * @param aiPlayer2Score the aiPlayer2Score to set
	 */
	public void setAiPlayer2Score(int aiPlayer2Score) {
		this.aiPlayer2Score = aiPlayer2Score;
	}

	/**
	 * @param aiPlayer3Score the aiPlayer3Score to set
	 */
	public void setAiPlayer3Score(int aiPlayer3Score) {
		this.aiPlayer3Score = aiPlayer3Score;
	}

	/**
	 * @param blueTricks the blueTricks to set
	 */
	public void setBlueTricks(int blueTricks) {
		this.blueTricks = blueTricks;
	}

	/**
	 * @param comeback the comeback to set
	 */
	public void setComeback(int comeback) {
		this.comeback = comeback;
	}

	/**
	 * @param curBid the curBid to set
	 */
	public void setCurBid(String curBid) {
		this.curBid = curBid;
	}

	/**
	 * @param curRound the curRound to set
	 */
	public void setCurRound(int curRound) {
		this.curRound = curRound;
	}

	/**
	 * @param dealer the dealer to set
	 */
	public void setDealer(int dealer) {
		this.dealer = dealer;
	}

	/**
	 * @param hCards the hCards to set
	 */
	public void setHHand(Hand hCards) {
		this.hCards = hCards;
	}

	/**
	 * @param hPlayerScore the hPlayerScore to set
	 */
	public void setHPlayerScore(int hPlayerScore) {
		this.hPlayerScore = hPlayerScore;
	}

	/**
	 * @param overtime the overtime to set
	 */
	public void setOvertime(int overtime) {
		this.overtime = overtime;
	}

	/**
	 * @param redTricks the redTricks to set
	 */
	public void setRedTricks(int redTricks) {
		this.redTricks = redTricks;
	}

	/**
	 * @param roundEnding the roundEnding to set
	 */
	public void setRoundEnding(int roundEnding) {
		this.roundEnding = roundEnding;
	}

	/**
	 * @param roundsPlayed the roundsPlayed to set
	 */
	public void setRoundsPlayed(int roundsPlayed) {
		this.roundsPlayed = roundsPlayed;
	}

	/**
	 * @param trickLeader the trickLeader to set
	 */
	public void setTrickLeader(int trickLeader) {
		this.trickLeader = trickLeader;
	}

	/**
	 * @param hPlayerScore the hPlayerScore to set
	 */
	public void sethPlayerScore(int hPlayerScore) {
		// Writes the same field as setHPlayerScore.
		this.hPlayerScore = hPlayerScore;
	}
}
