/*
 * Chooses cards and bids for one seat in a four-seat, two-team trick-taking game. playCard reads
 * the difficulty preference and either picks a random card (following the lead suit when it can)
 * or calls getCardToPlay. getCardToPlay asks shouldTryToWinTrick whether the bidding team still
 * needs tricks, then hands off to a win-trick or lose-trick helper. Those helpers share hand
 * queries (lowest or highest card in a suit, current winning card, shortest suit) and use
 * AIPlayerUtil for unplayed cards and short players. bid turns a float hand-strength estimate into
 * a bid. Hand, teams, partner and AIPlayerUtil come in through setters and must be set first.
 */
package com.wellerel.tenlib.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.AIPlayerUtil;
import com.wellerel.tenlib.model.Bid;
import com.wellerel.tenlib.model.Card;
import com.wellerel.tenlib.model.CardSuit;
import com.wellerel.tenlib.model.Hand;
import com.wellerel.tenlib.model.RoundScore;
import com.wellerel.tenlib.model.Team;
import com.wellerel.tenlib.model.Trick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Players order by score, highest first, through compareTo, and hash by seat id. Nearly all the
 * logic is private helpers that read myHand and the current Trick.
 */
public abstract class Player implements Comparable<Player>
{
	/**
	 * Seat ids 1 to 4. bidAlone looks up every seat other than this one by these ids through
	 * gc.getPlayer, and hashCode returns the id.
	 */
	public static final int HUMAN_PLAYER_ID = 1;
	public static final int AI_PLAYER1_ID = 2;
	public static final int AI_PLAYER2_ID = 3;
	public static final int AI_PLAYER3_ID = 4;
	
	/**
	 * Used only for seat lookups: getNextPlayer when isPartnerLast counts seats ahead, and
	 * getPlayer when bidAlone compares every seat's score.
	 */
	private GameController gc;
	private Context context;
	private Resources res;
	/**
	 * Settings are read from here again on each play and bid (difficulty, game score,
	 * exact-to-win, alone), so a changed preference applies from the next decision on.
	 */
	private SharedPreferences preferences; 
	private int score = 0;
	/**
	 * Null until setHand is called. Almost every helper calls into it without a check, so a hand
	 * must be set before bid or playCard runs.
	 */
	private Hand myHand = null;
	/**
	 * team, enemyTeam, curPartner and aiUtil have no defaults and are dereferenced directly
	 * (getTeam().equals, enemyTeam.getPlayer1, getPartner().getScore, aiUtil calls), so each
	 * setter must run before the first decision.
	 */
	private Team team;
	private Team enemyTeam;
	private Player curPartner;
	private AIPlayerUtil aiUtil;
	private int id;    
	
	/**
	 * Keeps the Resources from the context, so the string and array ids for preference keys and
	 * difficulty names can be resolved on each decision.
	 */
	public Player(GameController gc, Context context, int id, SharedPreferences preferences)
	{
		this.gc = gc;
		this.context = context;
		this.res = context.getResources();
		this.id = id;
		this.preferences = preferences;
	}
	
	/**
	 * Looks the card up by id in the current hand; whatever Hand returns for an unknown id is
	 * passed straight through.
	 */
	public Card getCard(int cardID) { return getHand().getCardById(cardID); }
	
	public void removeCardFromHand(Card card) { myHand.removeCard(card); }
	
	public List<Card> getCardsInSuit(CardSuit suit) 
	{
		return myHand.getCardsInSuit(suit);
	}
	
	/**
	 * Concatenates the hand's cards for each listed suit, in list order. A suit listed twice adds
	 * its cards twice, and an empty list gives an empty result.
	 */
	public List<Card> getCardsInSuits(List<CardSuit> suits) 
	{
		List<Card> cards = new ArrayList<Card>();
		for (CardSuit suit : suits)
			cards.addAll(myHand.getCardsInSuit(suit));
		return cards;
	}
	
	public Card playCard(Team biddingTeam, Bid bidPlayed, RoundScore curScore, CardSuit trump, Trick trick)
	{
		Card card = null;
		// The difficulty is matched by string against entries of the difficulties array. Index 0
		// sends non-blue players to getRandomCard, and index 2 turns on the deeper paths inside
		// the helpers.
		String difficulty = preferences.getString(res.getString(R.string.difficulty), res.getString(R.string.difficulty_default));
		List<Card> cardsInTrick = trick.getCards();
		// An empty trick gives a null leadSuit, which the win and lose helpers read as this player
		// leading.
		CardSuit leadSuit = (cardsInTrick.size() > 0) ? cardsInTrick.get(0).getSuit() : null;
		
		//on Easy, only players outside the blue team play random cards.
		if (difficulty.equals(res.getStringArray(R.array.difficulties)[0]) 
				&& !getTeam().equals(GameController.BLUE_TEAM))
			card = getRandomCard(leadSuit);
		else
			card = getCardToPlay(difficulty, biddingTeam, bidPlayed, curScore, trump, leadSuit, trick);
		
		return card;
	}
	
	/**
	 * Settles forced plays first and only weighs strategy when there is a real choice. Both forced
	 * branches tag the card with an AI note and skip shouldTryToWinTrick entirely.
	 */
	private Card getCardToPlay(String difficulty, Team biddingTeam, Bid bid, RoundScore curScore, 
			CardSuit trump, CardSuit leadSuit, Trick trick)
	{
		boolean tryToWinTrick = false;
		List<Card> cardsInSuit = myHand.getCardsInSuit(leadSuit);
		Card card = null;
		
		// Exactly one card in the lead suit is the only card that follows suit, so it is played
		// whatever the win-or-lose decision would be. This check runs before the hand-size check,
		// so it also covers a one-card hand holding the lead suit.
		if (cardsInSuit.size() == 1)
		{  
			card = cardsInSuit.get(0);
			card.setAINote("only valid card");
		}
		else if (myHand.getCards().size() == 1)
		{
			card = myHand.getCardByIndex(0);
			card.setAINote("last card");
		}
		else
			tryToWinTrick = shouldTryToWinTrick(difficulty, biddingTeam, bid, curScore, trick, trump, leadSuit);
		
		if (card == null)
		{
			if (tryToWinTrick)
				card = getCardWhenTryingToWinTrick(difficulty, biddingTeam, bid, curScore, trump, leadSuit, trick);
			else
				card = getCardWhenTryingToLoseTrick(difficulty, biddingTeam, bid, curScore, trump, leadSuit, trick);
		}
		
		return card;		 
	}

	/*
	* this is an extremely important decision for the AI
	*/ 
	private boolean shouldTryToWinTrick(String difficulty, Team biddingTeam, Bid bid, RoundScore curScore, 
			Trick trick, CardSuit trump, CardSuit leadSuit)
	{ 
		// bidNeeded starts as the full bid and is adjusted only on the deeper path (third
		// difficulty entry or blue team). The final test compares it with the bidding team's
		// tricks, so setting it to 0 makes that test false for any non-negative trick count, and
		// raising it makes trying to win more likely.
		int bidNeeded = bid.getBidValue();
		boolean tryToWinTrick = false;

		if (difficulty.equals(res.getStringArray(R.array.difficulties)[2]) || getTeam().equals(GameController.BLUE_TEAM))
		{
			boolean onTeamWithBlidder = biddingTeam.equals(getTeam());
			boolean enemyTeamShort = aiUtil.isEntireTeamShort(this, enemyTeam, trump, trump, false);
			boolean myTeamShort = aiUtil.isEntireTeamShort(this, getTeam(), trump, trump, false);
			
			List<Card> trumpCards = getCardsInSuit(trump);
			int myTrumpCardsInHand = trumpCards.size(); 
			int trumpCardsLeft = aiUtil.getNumCardsLeftInSuit(trump);
			// Each figure is used only in the branch where its team is the bidding side, so both
			// measure how many tricks the bidders still lack. For example, a bid of 7 with 4
			// tricks taken gives 3.
			int curTricksNeededByTeamBidding = bid.getBidValue() - getTeamsCurTrickScore(getTeam(), curScore); 
			int curTricksNeededByTeamNotBidding = bid.getBidValue() - getTeamsCurTrickScore(enemyTeam, curScore); 
			
			// If the trumps that aiUtil counts as winners in this hand already cover the bidding
			// team's missing tricks, bidNeeded drops to 0 and the player ducks this trick.
			if (onTeamWithBlidder && aiUtil.getWinningCardsInSuit(trump, trumpCards).size() >= curTricksNeededByTeamBidding)
				bidNeeded = 0;
			
			// bidNeeded also drops to 0 in two cases. On the bidding team, the enemy must be all
			// short of trump, and this hand must hold at least as many trumps as tricks needed, or
			// hold none while at least that many trumps remain. Defending, this team must be short
			// of trump, the enemy not, and half the remaining trumps plus one (integer division,
			// so 5 left gives 3) must reach the bidders' shortfall.
			if ((onTeamWithBlidder && enemyTeamShort && 
					  (myTrumpCardsInHand >= curTricksNeededByTeamBidding || 
					   (myTrumpCardsInHand == 0 && trumpCardsLeft >= curTricksNeededByTeamBidding))) ||
					 (!onTeamWithBlidder && myTeamShort && !enemyTeamShort && 
					   ((trumpCardsLeft / 2) + 1) >= curTricksNeededByTeamNotBidding)) 
			{
				bidNeeded = 0;
			}
			else
			{ 
				/* update bid needed to reflect extra info that AI can see.
				 * use this information to help decide if player should try and win the trick. */
				
				boolean partnerWinningTrickWithBlindTrump = false;
				// The partner's card counts as safe when both enemies are short of trump and the
				// partner played a trump or the highest card aiUtil reports still out in the lead
				// suit.
				if (enemyTeamShort && partnerPlayed(trick))
				{
					Card partnerCard = cardPartnerPlayed(trick);
					partnerWinningTrickWithBlindTrump = 
							(partnerCard.getSuit().equals(trump) || 
							 partnerCard.equals(aiUtil.getHighCardLeftInSuit(leadSuit)));
				}
				
				//the enemy is winning with a trump or with the highest card left in the lead suit
				boolean enemyWinningTrickWithVisibleTrump = false;
				// Mirror case for the defence: this team is all short of trump, a card has been
				// led, the partner is not winning, and the current winner is a trump or the top
				// remaining lead-suit card.
				if (aiUtil.isEntireTeamShort(this, team,trump, trump, false) && 
					leadSuit != null && !partnerWinning(trick, trump))
				{
					Card curWinningTrickCard = trick.getCurWinningCard(trump);
					boolean enemyIsWinningTrickWithTrump = curWinningTrickCard.getSuit().equals(trump);
					boolean enemyIsWinningTrickWithHighCardInSuit = 
							 (curWinningTrickCard.equals(aiUtil.getHighCardLeftInSuit(leadSuit)));

					enemyWinningTrickWithVisibleTrump = (enemyIsWinningTrickWithTrump || enemyIsWinningTrickWithHighCardInSuit);
				}
				
				// On the bidding team, the trick is treated as already won (one fewer needed) in
				// two cases. Either the partner holds it safely, or this player acts last and the
				// partner is winning or the losing-card lookup finds nothing.
				if (getTeam().equals(biddingTeam))
				{
					if (partnerWinningTrickWithBlindTrump || 
						(lastPlayer(trick, bid.isAlone()) && 
						(partnerWinning(trick, trump) || playerMustWinTrick(trick, trump))))
					{
						bidNeeded--;
					}
				}
				else
				{
					// Defending, the trick is treated as taken by the bidders (one fewer needed by
					// them) in two cases. Either an enemy holds it safely, or this player acts
					// last with the partner not winning and no card that wins.
					if (enemyWinningTrickWithVisibleTrump ||
						(lastPlayer(trick, bid.isAlone()) && 
						!partnerWinning(trick, trump) && !playerCanWinTrick(trick, trump)))
					{	
						bidNeeded--;
					}
				}
				
				boolean canLoseWithExact = (preferences.getBoolean(res.getString(R.string.exact_to_win), 
						(res.getString(R.string.exact_to_win_default)).equals(true)));
				// The game-score preference must parse as an integer, since Integer.valueOf throws
				// NumberFormatException otherwise.
				int winningScore = Integer.valueOf(preferences.getString(res.getString(R.string.game_score), res.getString(R.string.game_score_default)));
				int exactBonus = curScore.getExactBonus();
				
				// Only with the exact-to-win preference on, on the bidding team, and trailing the
				// partner. The target rises by one when the partner's score plus ten times the bid
				// plus the round's exact bonus reaches the winning score. For example, partner
				// 440, bid 6 and bonus 0 against 500 gives 500, so bidNeeded goes up by one.
				if (canLoseWithExact &&
					getTeam().equals(biddingTeam) && 
					getScore() < getPartner().getScore())
				{
					RoundScore newCurScore = curScore;
					if (getPartner().getScore() + (newCurScore.getBidPlayed().getBidValue() * 10) + 
						exactBonus >= winningScore)
					{
						bidNeeded++;
					}
				}
			}			
		}
		
		// Only the bidding team's trick count is checked here, whichever side this player is on.
		// For example, red bids, bidNeeded is 7 and red holds 5 tricks, so 5 < 7 and the player
		// tries to win; with bidNeeded 0 the test fails and the player ducks.
		if ((biddingTeam.equals(GameController.BLUE_TEAM) && curScore.getBlueTeamTricks() < bidNeeded) ||
			 biddingTeam.equals(GameController.RED_TEAM) && curScore.getRedTeamTricks() < bidNeeded)
		{
			tryToWinTrick = true;
		}
		
		return tryToWinTrick;
	}
	
	/**
	 * Picks a card for a trick this player wants, split into leading, following before the last
	 * seat, and acting last. isHardAI means the third difficulty or any blue-team player, and it
	 * selects the more careful choice in most branches.
	 */
	private Card getCardWhenTryingToWinTrick(String difficulty, Team biddingTeam, Bid bid, RoundScore curScore, 
			CardSuit trump, CardSuit leadSuit, Trick trick)
	{
		Card card = null;
		boolean isHardAI = difficulty.equals(res.getStringArray(R.array.difficulties)[2]) || 
				getTeam().equals(GameController.BLUE_TEAM);
		
		if (leadSuit == null)
		{
			if (!isHardAI)
				card = getLeadingCardEasy(difficulty, biddingTeam, bid, trump, trick);
			else
				card = getLeadingCardHard(difficulty, biddingTeam, bid, trump, trick, curScore);
		}
		else if (!lastPlayer(trick, bid.isAlone()))
		{
			// Holding the lead suit forces following it, so every choice in this block comes from
			// that suit.
			if (myHand.getCardsInSuit(leadSuit).size() > 0)
			{  //must follow the lead suit
				// Once a trump is in the trick, no lead-suit card can win, so the cheapest one is
				// given up.
				if (isTrickTrumped(trump, leadSuit, trick))
				{
					card = getLowestCardInSuit(leadSuit);
					card.setAINote("lowest card in suit");
				}
				else if (!partnerPlayed(trick))
				{  //must follow the lead suit
					// With the partner yet to play, the hard path spends the smallest card that
					// beats the current winner, and the other path plays its top card in the suit.
					// Both fall back to the lowest card when nothing wins.
					Card lowestWinningCard = getLowestWinningCard(leadSuit, trump, trick);
					
					if (lowestWinningCard != null)
					{
						if (isHardAI)
							card = lowestWinningCard;
						else
							card = getHighestCardInSuit(leadSuit);
					}
					
					if (card == null)
					{  //just in case lowest winner is null
						card = getLowestCardInSuit(leadSuit);
						card.setAINote("lowest card in suit");
					} 
				}
				else if (playerHasAHigerCardThanPlayedCards(leadSuit, trump, trick))
				{ //we have a higher card than the cards played
					
					//if partner is winning the trick and we are hard ai...
					if (isHardAI)
					{
						// The partner has played and this hand can beat the table. On the hard
						// path, if the partner is winning and aiUtil reports every enemy still to
						// play as short in the lead suit, the lowest card goes instead of
						// overtaking. With both enemies already played the list is empty and the
						// flag stays true.
						boolean playerWinningTrickThatIWantToWin = partnerWinning(trick, trump);
						boolean enemyPlayersAfterAreShort = true;
						
						for (Player enemy : getEnemyPlayersAfterMe(trick))
						{
							if (enemyPlayersAfterAreShort && 
								!aiUtil.isPlayerShort(this, enemy, leadSuit, trump, true))
							{
								enemyPlayersAfterAreShort = false;
							}
						}
						
						if (playerWinningTrickThatIWantToWin && enemyPlayersAfterAreShort)
						{	
							card = getLowestCardInSuit(leadSuit);
							card.setAINote("lowest card in suit (hard)");
						}
					}
					
					if (card == null)
					{  //must follow the lead suit
						card = getHighestCardInSuit(leadSuit);
						card.setAINote("highest card in suit");
					}
				}
				else
				{
					// No card beats the table, so the lowest lead-suit card goes.
					card = getLowestCardInSuit(leadSuit);
					card.setAINote("lowest card in suit");
				}
			}
			else if (partnerPlayed(trick))
			{
				if (partnerWinning(trick, trump))
				{  //partner is winning, dump a card.
					// Void in the lead suit, with the partner already played and winning. A null
					// result from getCardPlayed skips the hard-path trump play below.
					Card curPartnerCard = trick.getCardPlayed(curPartner);
					
					//if hardAI and partner's card can still be beaten, play the lowest trump
					//when none of the enemies after us is short
					if (isHardAI && 
							(curPartnerCard != null &&
							 !curPartnerCard.getSuit().equals(trump) && 
							 !aiUtil.getHighCardLeftInSuit(leadSuit).equals(curPartnerCard)))
					{
						// Looks for any enemy still to play that aiUtil reports short in the lead
						// suit. If there is none, the lowest trump is played; when no trump is
						// held, getLowestCardInSuit returns null and the dump below takes over.
						boolean enemyPlayerAfterIsShort = false;
						
						for (Player enemy : getEnemyPlayersAfterMe(trick))
						{
							if (!enemyPlayerAfterIsShort && 
								aiUtil.isPlayerShort(this, enemy, leadSuit, trump, true))
							{
								enemyPlayerAfterIsShort = true;
							}
						}
						
						if (!enemyPlayerAfterIsShort)
						{
							card = getLowestCardInSuit(trump);
						
							if (card != null)
								card.setAINote("lowest trump (hard)");
						}
					} 
					
					if (card == null)
					{  //lowest non-trump card
						// The non-hard path dumps the lowest non-trump card (a trump only if
						// nothing else is held). The hard path keeps its winners and dumps from
						// its shortest suit.
						if (!isHardAI)
						{
							card = getLowestCard(trump);
							card.setAINote("lowest card");
						}
						else
						{
							card = getLowestCardInShortestSuitExceptWinners(difficulty, trump);
							card.setAINote("lowest card in shortest suit, except winners");
						}
					}
				}
				else
				{
					// The partner played but is losing. Being void, the lowest winning card is the
					// lowest trump able to win, or null when there is none.
					card = getLowestWinningCard(leadSuit, trump, trick);
					
					if (card == null)
					{  
						if (!isHardAI)
						{
							card = getLowestCard(trump);
							card.setAINote("lowest card");
						}
						else
						{
							card = getLowestCardInShortestSuitExceptWinners(difficulty, trump);
							card.setAINote("lowest card in shortest suit, except winners");
						}
					}
				}
			}
			else if (playerHasAHigerCardThanPlayedCards(leadSuit, trump, trick))
			{
				// Void, the partner has not played yet, and a higher card is held, so the trick is
				// taken as cheaply as possible with the lowest winning trump.
				card = getLowestWinningCard(leadSuit, trump, trick);
				
				if (card == null)
				{  
					if (!isHardAI)
					{
						card = getLowestCard(trump);
						card.setAINote("lowest card");
					}
					else
					{
						card = getLowestCardInShortestSuitExceptWinners(difficulty, trump);
						card.setAINote("lowest card in shortest suit, except winners (hard)");
					}
				}
			}
			else
			{
				// No way to win from this seat, so a card is discarded instead of spending a
				// winner.
				if (!isHardAI)
				{
					card = getLowestCard(trump);
					card.setAINote("lowest card");
				}
				else
				{
					card = getLowestCardInShortestSuitExceptWinners(difficulty, trump);
					card.setAINote("lowest card in shortest suit, except winners (hard)");
				}
			}
		}
		else
		{  /* last player to act. it is in our power to change the team that takes
			  this trick. */
			if (myHand.getCardsInSuit(leadSuit).size() > 0)
			{  
				// Last seat and following suit. A trumped trick or a winning partner both make the
				// lowest lead-suit card enough, because spending a higher one cannot change the
				// outcome for this team.
				if (isTrickTrumped(trump, leadSuit, trick))
				{
					card = getLowestCardInSuit(leadSuit);
					card.setAINote("lowest card in suit");
				}
				else if (partnerWinning(trick, trump))
				{  
					card = getLowestCardInSuit(leadSuit);
					card.setAINote("lowest card in suit");
				}
				else
				{
					// Otherwise the hard path takes the trick with its smallest winner, and the
					// other path with its highest lead-suit card.
					Card lowestWinningCard = getLowestWinningCard(leadSuit, trump, trick);
					
					if (lowestWinningCard != null)
					{
						if (isHardAI)
							card = lowestWinningCard;
						else
							card = getHighestCardInSuit(leadSuit);
					}
					
					if (card == null)
					{  //just in case lowest winner is null
						card = getLowestCardInSuit(leadSuit);
						card.setAINote("lowest card in suit");
					}
				}
			}
			else if (!partnerWinning(trick, trump) && 
					 playerHasAHigerCardThanPlayedCards(leadSuit, trump, trick))
			{
				// Void and last: this player trumps in only when the partner is not already
				// winning and something in hand beats the table.
				card = getLowestWinningCard(leadSuit, trump, trick);
				
				if (card == null)
				{  //just in case lowest winner is null
					if (!isHardAI)
					{
						card = getLowestCard(trump);
						card.setAINote("lowest card");
					}
					else
					{
						card = getLowestCardInShortestSuitExceptWinners(difficulty, trump);
						card.setAINote("lowest card in shortest suit, except winners (hard)");
					}
				}
			}
			else if (!isHardAI)
			{
				// Either the partner is already winning or nothing wins, so a card is discarded.
				card = getLowestCard(trump);
				card.setAINote("lowest card");
			}
			else
			{
				card = getLowestCardInShortestSuitExceptWinners(difficulty, trump);
				card.setAINote("lowest card in shortest suit, except winners (hard)");
			}				
		}
		
		return card;
	}

	/**
	 * Picks a card for a trick this player wants to lose. When leading it plays a low card. When
	 * following it plays the highest card that stays under the current winner, and a high card
	 * when losing is impossible or the partner is winning.
	 */
	private Card getCardWhenTryingToLoseTrick(String difficulty, Team biddingTeam, Bid bid, RoundScore curScore, 
			CardSuit trump, CardSuit leadSuit, Trick trick)
	{
		Card card = null;
		
		if (leadSuit == null)
		{
			if (!difficulty.equals(res.getStringArray(R.array.difficulties)[2]) && 
				!getTeam().equals(GameController.BLUE_TEAM))
			{  //duck, lowest card
				// Non-hard lead: the lowest card across all four suits, with no shortness check.
				card = getLowestValuedCard(trump, false, false); 
				card.setAINote("duck, lowest card");
			}
			else
			{  //hardAI avoids suits the enemy, then the partner, is short in
				// Three tries in order, keeping the first non-null result. First, the lowest card
				// outside suits where aiUtil says at least one enemy is short. Then the lowest
				// card outside suits the partner is short in. Then any suit.
				card = getLowestValuedCard(trump, true, false); //check enemies 
				
				if (card != null) 
					card.setAINote("duck, lowest card from a suit enemy isn't short in (hard)");
				
				if (card == null) 
				{
					card = getLowestValuedCard(trump, false, true); //check partner
					
					if (card != null)
						card.setAINote("duck, lowest card from a suit partner isn't short in (hard)");
				}
				
				if (card == null)
				{  
					card = getLowestValuedCard(trump, false, false);
					card.setAINote("duck, lowest card (hard)");
				}
			}
		}
		else if (lastPlayer(trick, bid.isAlone()))
		{  
			if (myHand.getCardsInSuit(leadSuit).size() > 0)
			{  
				// Partner not winning: play the highest lead-suit card below the current winner.
				// If none qualifies, the highest card in the suit is played instead.
				if (!partnerWinning(trick, trump))
				{
					card = getHighestLosingCardInSuit(leadSuit, trump, trick);
					
					if (card != null)
						card.setAINote("duck, highest losing card in suit");
					
					if (card == null)
					{
						card = getHighestCardInSuit(leadSuit);
						card.setAINote("duck, highest card in suit (can't lose)");
					}
				}
				else
				{  
					// The partner is winning and this seat is last, so the trick stays with the
					// team whatever is played, and the top lead-suit card is shed.
					card = getHighestCardInSuit(leadSuit);
					card.setAINote("duck, highest card in suit (partner winning)");
				}
			}
			else if (!partnerWinning(trick, trump))
			{
				// Void and partner not winning: getHighestLosingCard gives the highest trump below
				// a winning trump, or the highest non-trump card. getHighestCard is the fallback.
				card = getHighestLosingCard(leadSuit, trump, trick);
				
				if (card != null)
					card.setAINote("duck, highest losing card");
					
				if (card == null)
				{  
					card = getHighestCard(trump);
					card.setAINote("duck, highest card (can't lose)");
				}
			}
			else
			{  
				// The partner is winning and this seat is last, so the team keeps the trick and
				// the highest card (the highest trump if any) goes.
				card = getHighestCard(trump);
				card.setAINote("duck, highest card (partner winning)");
			}
		}
		else
		{
			// Not last: the same ducking choices as above. The one difference is that with a
			// winning partner, the highest losing lead-suit card is tried first, because a later
			// enemy may still play.
			if (myHand.getCardsInSuit(leadSuit).size() > 0)
			{
				if (!partnerWinning(trick, trump))
				{
					card = getHighestLosingCardInSuit(leadSuit, trump, trick);
					
					if (card != null)
						card.setAINote("duck, highest losing card in suit");
						
					if (card == null) 
					{
						card = getHighestCardInSuit(leadSuit);
						card.setAINote("duck, highest card in suit");
					}
				}
				else
				{
					card = getHighestLosingCardInSuit(leadSuit, trump, trick);
					
					if (card != null)
						card.setAINote("duck, highest losing card in suit");
					else
					{
						card = getHighestCardInSuit(leadSuit);
						card.setAINote("duck, highest card in suit");
					}
				}
			}
			else if (!partnerWinning(trick, trump))
			{
				card = getHighestLosingCard(leadSuit, trump, trick);
				
				if (card == null)
				{
					card = getHighestCard(trump);
					card.setAINote("duck, highest card (can't lose)");
				}
				else
					card.setAINote("duck, highest losing card");
			}
			else
			{
				card = getHighestCard(trump);
				card.setAINote("duck, highest card (partner winning)");
			}
		}
		
		return card;
	}

	/**
	 * True when the highest-losing-card lookup that matches the hand (in suit when the lead suit
	 * is held, otherwise any card) finds nothing. An empty trick gives false.
	 */
	private boolean playerMustWinTrick(Trick trick, CardSuit trump)
	{
		List<Card> curCards = trick.getCards();
		boolean mustWinTrick = false;
		
		if (curCards.size() > 0)
		{
			Card leadCard = curCards.get(0);
			CardSuit leadCardSuit = leadCard.getSuit();
			List<Card> leadSuitCardsInHand = myHand.getCardsInSuit(leadCardSuit);
			
			if (leadSuitCardsInHand.size() > 0)
				mustWinTrick = (getHighestLosingCardInSuit(leadCardSuit, trump, trick) == null);
			else  //not same suit card to play
				mustWinTrick = (getHighestLosingCard(leadCardSuit, trump, trick) == null);
		}
			
		return mustWinTrick;
	}
	
	/**
	 * True when getLowestWinningCard finds a card for the suit of the first card played. An empty
	 * trick gives false.
	 */
	private boolean playerCanWinTrick(Trick trick, CardSuit trump)
	{
		List<Card> curCards = trick.getCards();
		boolean canWinTrick = false;
		
		if (curCards.size() > 0)
		{
			Card leadCard = curCards.get(0);
			CardSuit leadCardSuit = leadCard.getSuit();
			Card lowestWinningCard = getLowestWinningCard(leadCardSuit, trump, trick); 
			
			if (lowestWinningCard != null)
				canWinTrick = true;
		}
			
		return canWinTrick;
	}
	
	/**
	 * Non-hard lead, tried in order: high trump, off-suit ten, off-suit nine, short suit, lowest
	 * card. The first rule that produces a card wins.
	 */
	private Card getLeadingCardEasy(String difficulty, Team biddingTeam, Bid bid, 
			CardSuit trump, Trick trick)
	{
		Card card = null;
		boolean onTeamWithBlindBidder =  biddingTeam.equals(team);
		int trumpCardsInHand = getCardsInSuit(trump).size();   
		// Highest trump in this hand, or null when there is none. The trumpCardsInHand >= 3 test
		// runs first and short-circuits before getIntValue could be called on null.
		Card highestTrumpRemaining = getHighestCardInSuit(trump);
		
		if (onTeamWithBlindBidder && 
			trumpCardsInHand >= 3 &&
			highestTrumpRemaining.getIntValue() >= 7)
		{  
			card = highestTrumpRemaining; 
			card.setAINote("high trump");
		}
		
		if (card == null)
		{  
			// Tens outside trump. With several, getCardFromShortestSuit picks the one from the
			// suit this hand holds fewest cards of.
			List<Card> tensList = getCardValueX(10, trump);
			
			if (tensList.size() > 0)
			{
				Card shortestSuitTen = getCardFromShortestSuit(tensList);
				card = shortestSuitTen;
				card.setAINote("off ten");
			}
		}
		
		if (card == null)
		{ 
			// Off-suit nines are led only when aiUtil lists no ten still out in their suit.
			List<Card> ninesList = getCardValueX(9, trump);
			Card leadingNine = getBestNineToLead(ninesList, trump);
			
			if (leadingNine != null)
			{
				card = leadingNine;
				card.setAINote("off nine");
			}
		}
		
		if (card == null)
		{  
			// A short-suit lead needs at least two trumps and at most two cards in the shortest
			// non-trump suit.
			CardSuit shortestSuit = getShortestSuit(difficulty, trump);
			
			if (shortestSuit != null && 
				trumpCardsInHand >= 2 && 
				getCardsInSuit(shortestSuit).size() <= 2)
			{
				card = getLowestCardInSuit(shortestSuit);
				card.setAINote("short suit");
			}
		}
		
		if (card == null)
		{  
			card = getLowestCard(trump);
			card.setAINote("lowest card");
		}
		
		return card;
	}

	/**
	 * Hard lead. The first block depends on whether aiUtil reports both enemies short of trump.
	 * Then a chain of fallbacks runs in order, each only if no card has been chosen yet: off-suit
	 * winner, partner's short suit, partner's last lead, singleton, long suit, doubleton, lowest
	 * card.
	 */
	private Card getLeadingCardHard(String difficulty, Team biddingTeam, Bid bid, 
			CardSuit trump, Trick trick, RoundScore curScore)
	{
		Card card = null;
		boolean bothEnemiesAreShort = aiUtil.isEntireTeamShort(this, enemyTeam, trump, trump, false);  
		int trumpCardsInHand = getCardsInSuit(trump).size();   
		Card highestTrumpRemaining = getHighestCardInSuit(trump);
		List<Card> trumpWinningCards = getTrumpWinners(trump);
		List<CardSuit> enemyShortSuits = aiUtil.getTeamShortSuits(this, enemyTeam, trump, true);
		CardSuit partnerLastLeadSuit = aiUtil.getPartnerLastLead(this, trump);
		boolean onTeamWithBlindBidder =  biddingTeam.equals(team);
		int tricksNeeded = bid.getBidValue();
		
		if (bothEnemiesAreShort)   
		{  
			List<Card> offSuitWinners = getOffSuitWinners(trump, false);
			// Held trumps minus the trumps aiUtil lists as still out. A positive value allows the
			// partner-short-suit lead below, and zero allows the high-trump lead.
			int numTrumpCardsDrawn = trumpCardsInHand - aiUtil.cardsLeftInSuit(trump).size();
			CardSuit bestPartnerShortSuit = getBestPartnerShortSuit(difficulty, trump);
			
			/* if we need all the rest of our tricks, they better 
			 * be with our lowest card of the shortest suit. */
			if (trumpCardsInHand >= tricksNeeded - getTeamsCurTrickScore(getTeam(), curScore))
			{
				// With the enemy out of trump, if this hand's trumps alone cover the tricks still
				// needed (for example bid 6, team has 3, three trumps held), the lowest card of
				// the shortest suit is led. If trumps plus off-suit winners cover it, the same
				// lead is made while keeping winners.
				card = getLowestCardInShortestSuit(difficulty, trump);
				card.setAINote("duck, lowest card in shortest suit (hard)");
			}
			else if (trumpCardsInHand + offSuitWinners.size() >= 
					 tricksNeeded - getTeamsCurTrickScore(getTeam(), curScore))
			{
				card = getLowestCardInShortestSuitExceptWinners(difficulty, trump);
				card.setAINote("duck, lowest card in shortest suit (hard)");
			}
			else if (offSuitWinners.size() > 0)
			{
				card = offSuitWinners.get(0);
				card.setAINote("off suit winner (hard)");
			}
			else if (numTrumpCardsDrawn > 0 && bestPartnerShortSuit != null)
			{
				card = getLowestCardInSuit(bestPartnerShortSuit);
				card.setAINote("partner short suit (hard)");
			}
			else if (numTrumpCardsDrawn == 0 && (trumpCardsInHand > 1 ||   
				    (trumpCardsInHand > 0 && onTeamWithBlindBidder &&  
				     ((getTeam().equals(GameController.BLUE_TEAM) && 
				       (10 - tricksNeeded) == curScore.getRedTeamTricks()) ||  
				      getTeam().equals(GameController.RED_TEAM) && 
				       (10 - tricksNeeded) == curScore.getBlueTeamTricks()))))	 
			{  
				// High trump when the difference above is zero and either two or more trumps are
				// held, or at least one is held on the bidding team while the opponents' tricks
				// equal 10 minus the bid (for example bid 7 with opponents on 3).
				card = highestTrumpRemaining;
				card.setAINote("high trump (hard)");
			}
		}
		else if (!bothEnemiesAreShort)
		{   
			Card lowestTrumpRemaining = getLowestCardInSuit(trump);
			
			// The enemy is not all short. The bidding team leads trump with two or more trumps in
			// hand. A high trump goes when aiUtil counts any held trump as a winner, or with three
			// or more trumps topped by 7 or better while the partner is short of trump or sits
			// last. Otherwise a low trump goes under those same partner conditions.
			if (onTeamWithBlindBidder && trumpCardsInHand > 1)
			{
				boolean partnerShort = (curPartner != null && 
										aiUtil.isPlayerShort(this, curPartner, trump, trump, false));
				
				if (trumpWinningCards.size() > 0 ||
					trumpCardsInHand >= 3 && highestTrumpRemaining.getIntValue() >= 7 &&
					(partnerShort || isPartnerLast(trick))) 
				{
					card = highestTrumpRemaining; // play high trump
					card.setAINote("high trump (hard)");
				}
				else if (partnerShort || isPartnerLast(trick))
				{
					card =  lowestTrumpRemaining; // play low trump
					card.setAINote("low trump (hard)");
				}
			}
		}
		
		// Fallback chain shared by both hard branches. Each step runs only if the earlier ones
		// left card null.
		if (card == null) 
		{  
			List<Card> offSuitWinners = getOffSuitWinners(trump, false);
			
			if (offSuitWinners.size() > 0)
			{
				card = offSuitWinners.get(0);
				card.setAINote("off suit winner (hard)");
			}
		}
		
		if (card == null) 
		{  //play off a suit the partner has signalled
			CardSuit bestPartnerShortSuit = getBestPartnerShortSuit(difficulty, trump);
			
			if (bestPartnerShortSuit != null)
			{
				card = getLowestCardInSuit(bestPartnerShortSuit);
				card.setAINote("partner short suit (hard)");
			}
		}
		
		if (card == null)  
		{  //play off a previous partners lead suit
			// Returns the partner's last lead suit when this hand holds that suit and no enemy is
			// reported short in it.
			if (partnerLastLeadSuit != null && 
				getCardsInSuit(partnerLastLeadSuit).size() > 0 && 
				!enemyShortSuits.contains(partnerLastLeadSuit))
			{
				card = getLowestCardInSuit(partnerLastLeadSuit);
				card.setAINote("return partner's lead (hard)");
			}
		}
		
		if (card == null)  
		{  
			CardSuit shortestSuit = getShortestSuit(difficulty, trump);
			
			// A singleton lead needs two or more trumps (not all of them winners), one card in the
			// shortest non-trump suit, and no enemy short there. The doubleton try further down
			// repeats this with up to two cards, after the long-suit try.
			if (shortestSuit != null && 
				trumpCardsInHand >= 2 && 
				getCardsInSuit(shortestSuit).size() <= 1 &&
				!enemyShortSuits.contains(shortestSuit) &&
				trumpWinningCards.size() < trumpCardsInHand)
			{
				card = getLowestCardInSuit(shortestSuit);
				card.setAINote("short suit (hard)");
			}
		}
		
		if (card == null)  
		{  
			// The long-suit lead uses getBestLongSuit and skips that suit when an enemy is short
			// there.
			CardSuit bestLongSuit = getBestLongSuit(onTeamWithBlindBidder, trump);
			
			if (bestLongSuit != null &&
				!enemyShortSuits.contains(bestLongSuit))
			{
				card = getWorkLongSuitCard(bestLongSuit);
				card.setAINote("work long suit (hard)");
			}
		}
		
		if (card == null)
		{
			CardSuit shortestSuit = getShortestSuit(difficulty, trump);
			
			if (shortestSuit != null && 
				trumpCardsInHand >= 2 && 
				getCardsInSuit(shortestSuit).size() <= 2 &&
				!enemyShortSuits.contains(shortestSuit) &&
				trumpWinningCards.size() < trumpCardsInHand)
			{
				card = getLowestCardInSuit(shortestSuit);
				card.setAINote("short suit (hard)");
			}
		}
		
		if (card == null)
		{  
			// Last resort. getLowestCardInShortestSuitExceptWinners already falls back to
			// getLowestCard, and the second call adds a further guard.
			card = getLowestCardInShortestSuitExceptWinners(difficulty, trump);
			
			if (card == null) 
				card = getLowestCardInShortestSuit(difficulty, trump);
			
			card.setAINote("lowest card in shortest suit (hard)");
		}
		
		return card;
	}

	/**
	 * Returns the card whose suit this hand holds fewest cards of, with ties going to the lower
	 * value. For example, a ten from a suit with two cards held beats a ten from a suit with
	 * three. Suits with no cards in hand are skipped, and an empty list gives null.
	 */
	private Card getCardFromShortestSuit(List<Card> cardList)
	{
		CardSuit shortestSuit = null;
		Card card = null;
		int numCardsInSuit = -1;
		
		for (Card c : cardList)
		{
			CardSuit s = c.getSuit();
			int numCardsInThisSuit = getCardsInSuit(s).size(); 
			
			if ((numCardsInThisSuit > 0) &&
				((shortestSuit == null) ||
				 (numCardsInThisSuit < numCardsInSuit) ||
				 (numCardsInThisSuit == numCardsInSuit && 
				  card.getIntValue() > c.getIntValue())))
			{
				shortestSuit = s;
				card = c;
				numCardsInSuit = numCardsInThisSuit;
			}
		}
		
		return card;
	}
	
	/**
	 * True when any trump is in the trick and trump is not the lead suit. If trump was led the
	 * answer is false, because following trump does not count as trumping.
	 */
	private boolean isTrickTrumped(CardSuit trump, CardSuit leadSuit, Trick trick)
	{
		boolean trumpPlayed = false;
		
		if (!trump.equals(leadSuit))
		{
			List<Card> cardsInTrick = trick.getCards();
			
			for (int x = 0; x < trick.getNumCards(); x++)
			{
				Card card = cardsInTrick.get(x);
				
				if (card.getSuit().equals(trump))
				{
					trumpPlayed = true;
					break;
				}
			}
		}
		
		return trumpPlayed;
	}
	
	/**
	 * True when any other player of this team in the trick currently holds it, per
	 * isPlayerWinningTrick. Null entries in the player list are skipped.
	 */
	private boolean partnerWinning(Trick trick, CardSuit trump)
	{
		List<Player> cardsInTrickPlayers = trick.getPlayers();
		boolean partnerWinning = false;
		
		for (int x = 0; x < cardsInTrickPlayers.size(); x++)
		{
			Player p = cardsInTrickPlayers.get(x);
			
			if (p != null)
			{
				if (!p.equals(this))
				{
					if (p.getTeam().equals(team) && isPlayerWinningTrick(p, trick, trump))
						partnerWinning = true;  
				}
			}
		}
		
		return partnerWinning;
	}
	
	/**
	 * Replays the trick in order to find who holds it. The first card leads; a higher lead-suit
	 * card beats a lead-suit winner; when trump was not led, a trump beats a lead-suit winner; a
	 * higher trump beats a trump. Off-suit non-trumps never take over. Cards and players are
	 * matched by index, and at least one card is expected, since get(0) is read.
	 */
	private boolean isPlayerWinningTrick(Player player, Trick trick, CardSuit trump)
	{
		List<Card> trickCards = trick.getCards();
		boolean isPlayerWinningTrick = false;
		CardSuit leadSuit = trickCards.get(0).getSuit();
		
		Card curWinningCard = null;
		Player curWinningPlayer = null; 
		List<Card> cardsInTrick = trick.getCards();
		List<Player> cardsInTrickPlayers = trick.getPlayers();
		
		for (int x = 0; x < cardsInTrick.size(); x++)
		{
			Card card = cardsInTrick.get(x);
			Player p = cardsInTrickPlayers.get(x);
			
			//winning card has already been set. what in this trick beats it?
			if ((curWinningCard == null || curWinningPlayer == null) ||
				(curWinningCard.getSuit().equals(leadSuit) && 
				card.getSuit().equals(leadSuit) && 
				card.getIntValue() > curWinningCard.getIntValue()) ||
				(!leadSuit.equals(trump) && 
				 curWinningCard.getSuit().equals(leadSuit) && 
				 card.getSuit().equals(trump)) ||
				(curWinningCard.getSuit().equals(trump) && 
				 card.getSuit().equals(trump) && 
				 card.getIntValue() > curWinningCard.getIntValue())
				)
			{
				curWinningCard = card;
				curWinningPlayer = p;
			}
		}
		
		if (curWinningPlayer != null)
			isPlayerWinningTrick = curWinningPlayer.equals(player);
		
		return isPlayerWinningTrick;
	}
	
	/**
	 * True once any teammate other than this player has a card in the trick, whether or not that
	 * card is winning.
	 */
	private boolean partnerPlayed(Trick trick)
	{
		List<Player> cardsInTrickPlayers = trick.getPlayers();
		boolean partnerWinning = false;
		
		for (int x = 0; x < cardsInTrickPlayers.size(); x++)
		{
			Player p = cardsInTrickPlayers.get(x);
			
			if (!p.equals(this))
			{
				if (p.getTeam().equals(team))
					partnerWinning = true;
			}
		}
		
		return partnerWinning;
	}
	
	/**
	 * Returns the first teammate's card, matched to the player list by index, or null when no
	 * teammate has played.
	 */
	private Card cardPartnerPlayed(Trick trick)
	{
		List<Player> cardsInTrickPlayers = trick.getPlayers();
		List<Card> cardsInTrick = trick.getCards();
		Card partnerCard = null;
		
		for (int x = 0; x < cardsInTrickPlayers.size(); x++)
		{
			Player p = cardsInTrickPlayers.get(x);
			Card card = cardsInTrick.get(x);
			
			if (!p.equals(this))
			{
				if (p.getTeam().equals(team))
				{
					partnerCard = card;
					break;
				}
			}
		}
		
		return partnerCard;
	}
	
	/**
	 * Steps forward from this seat through gc.getNextPlayer once for each seat still to act after
	 * this one, assuming four seats. With one card played it steps twice, so the seat checked is
	 * always the one that plays fourth.
	 */
	private boolean isPartnerLast(Trick trick)
	{
		int numPlayers = 4;
		Player lastCardsInHandPlayer = this;
		boolean isPartnerLast = false;
				
		for (int x = 0; x < (numPlayers - trick.getNumCards() - 1); x++)
			lastCardsInHandPlayer = gc.getNextPlayer(lastCardsInHandPlayer, null);
		
		if ((curPartner != null && lastCardsInHandPlayer.equals(curPartner)) ||
			curPartner != null && lastCardsInHandPlayer.equals(curPartner))
		{	
			isPartnerLast = true;
		}
		
		return isPartnerLast;
	}
	
	//does this player hold a card higher than the current winning card of the trick?
	private boolean playerHasAHigerCardThanPlayedCards(CardSuit leadSuit, CardSuit trump, 
			Trick trick)
	{
		boolean playerHasAHigherCard = false;
		List<Card> cardsInTrick = trick.getCards();
		List<Player> cardsInTrickPlayers = trick.getPlayers();
		
		Card curWinningCard = null;
		List<Card> curCards = cardsInTrick;
		boolean curWinningCardPartnersCard = false;
		
		// Finds the current winner and remembers whether it is the partner's. Unlike
		// isPlayerWinningTrick, a trump beats any non-trump winner, and a higher card of the
		// winner's own suit beats it.
		for (int x = 0; x < curCards.size(); x++)
		{
			Card card = curCards.get(x);
			Player player = cardsInTrickPlayers.get(x);
			
			/* 
			  next card
			  if winningCard is not set (current winner card is the first card)
			  	or if current card is a trump and the winning card is not
			      or both cards are of the same suit and the current card has a higher value 
			*/
			if ((curWinningCard == null) ||
				(card.getSuit().equals(trump) && !curWinningCard.getSuit().equals(trump)) ||
				(card.getSuit().equals(curWinningCard.getSuit()) && card.getIntValue() > curWinningCard.getIntValue()))  
			{
				curWinningCard = card;
				curWinningCardPartnersCard = player.isPartner(this);
			}
		}
		
		List<Card> myCardInSuit = myHand.getCardsInSuit(leadSuit);
		
		// Void in the lead suit, so every card in hand is tested.
		if (myCardInSuit.size() <= 0)
		{
			myCardInSuit = new ArrayList<Card>(myHand.getCards());
		}
		
		//a partner's winning card has to be beaten by more than one
		for (int x = 0; x < myCardInSuit.size(); x++)
		{
			Card card = myCardInSuit.get(x);
			
			// Against a partner's winner a card must be at least two higher: if the partner is
			// winning with a 7, an 8 does not count and a 9 does. Against an enemy one higher is
			// enough, and a trump beats a non-trump winner. An empty trick counts any card as
			// higher.
			if (curWinningCard == null || 
				  (card.getSuit().equals(trump) && !curWinningCard.getSuit().equals(trump)) ||
				  card.getSuit().equals(curWinningCard.getSuit()) && 
				  ((!curWinningCardPartnersCard && card.getIntValue() > curWinningCard.getIntValue()) ||
				   (curWinningCardPartnersCard && card.getIntValue() > (curWinningCard.getIntValue() + 1))))
			{
				playerHasAHigherCard = true;
			}
		}
		
		return playerHasAHigherCard;
	}
	
	/**
	 * The last seat is reached when two cards are already in a solo trick, or three in a normal
	 * one.
	 */
	private boolean lastPlayer(Trick trick, boolean isSolo)
	{
		return trick.getNumCards() == ((isSolo) ? 3 : 4) - 1;
	}
	
	/**
	 * Smallest card that beats the current winner. When the lead suit is held, it is taken from
	 * that suit, which only works while the winner is of that suit. Otherwise it is the lowest
	 * trump, which must exceed the winner only when the winner is already off the lead suit. Null
	 * when nothing wins; the trick must be non-empty.
	 */
	private Card getLowestWinningCard(CardSuit leadSuit, CardSuit trump, Trick trick)
	{
		Card currentWinningCard = getCurrentWinningCard(leadSuit, trump, trick);
		List<Card> myCardInSuit = myHand.getCardsInSuit(leadSuit);
		Card lowestWinningCard = null;
		
		if (myCardInSuit.size() > 0)
		{ 
			for (Card card : myCardInSuit)
			{
				if (card.getSuit().equals(currentWinningCard.getSuit()))
				{
					if (card.getIntValue() > currentWinningCard.getIntValue())
					{
						if (lowestWinningCard == null)
							lowestWinningCard = card;
						else if (card.getIntValue() < lowestWinningCard.getIntValue())
							lowestWinningCard = card;
					}
				}
			}
		}
		else
		{
			List<Card> myTrumpCards = myHand.getCardsInSuit(trump);
			
			for (Card card : myTrumpCards)
			{
				if (!currentWinningCard.getSuit().equals(leadSuit) && 
					card.getIntValue() <= currentWinningCard.getIntValue())
				{
					continue;
				}
				
				if (lowestWinningCard != null && card.getIntValue() >= lowestWinningCard.getIntValue())
				{
					continue;
				}
				
				lowestWinningCard = card;
			}
		}
		
		return lowestWinningCard;
	}
	
	/**
	 * Highest card of the suit in hand, keeping the first one on equal values. Null when the suit
	 * is not held.
	 */
	private Card getHighestCardInSuit(CardSuit suit)
	{
		List<Card> myCardInSuit = myHand.getCardsInSuit(suit);
		Card highestCard = null;
		
		for (int x = 0; x < myCardInSuit.size(); x++)
		{
			Card card = myCardInSuit.get(x);
			
			if ((highestCard == null) ||
				(card.getIntValue() > highestCard.getIntValue()))
			{
				highestCard = card;
			}
		}
		
		return highestCard;
	}
	
	/**
	 * Lowest card of the suit in hand, keeping the first one on equal values. Null when the suit
	 * is not held.
	 */
	private Card getLowestCardInSuit(CardSuit suit)
	{
		List<Card> myCardInSuit = myHand.getCardsInSuit(suit);
		Card lowestCard = null;
		
		for (int x = 0; x < myCardInSuit.size(); x++)
		{
			Card card = myCardInSuit.get(x);
			
			if ((lowestCard == null) ||
				(card.getIntValue() < lowestCard.getIntValue()))
			{
				lowestCard = card;
			}
		}
		
		return lowestCard;
	}
	
	/**
	 * Lowest card of the suit that is not among the off-suit winners. The first qualifying card is
	 * always taken, and later ones replace it only when lower and not trump. Called here only with
	 * non-trump suits.
	 */
	private Card getLowestCardInOffSuitExceptWinners(CardSuit suit, CardSuit trump)
	{
		List<Card> myWinningOffSuitCards = getOffSuitWinners(trump, true);
		List<Card> myCardInSuit = myHand.getCardsInSuit(suit);
		Card lowestCard = null;
		
		for (int x = 0; x < myCardInSuit.size(); x++)
		{
			Card card = myCardInSuit.get(x);
			
			if (!myWinningOffSuitCards.contains(card))
			{
				//except winning trump
				if (lowestCard == null ||  
					(!card.getSuit().equals(trump) && 
					 card.getIntValue() < lowestCard.getIntValue()))
				{
					lowestCard = card;
				}
			}
		}
		
		return lowestCard;
	}
	
	/**
	 * Keeps overwriting as it loops, so among several qualifying nines the last in list order is
	 * returned. Null when none qualifies.
	 */
	private Card getBestNineToLead(List<Card> ninesList, CardSuit trump)
	{
		Card bestNineToLead = null;

		for (Card c : ninesList)
		{
			if (!isCardValueRemainingInSuit(10, c.getSuit()))
			{
				bestNineToLead = c;
			}
		}
		
		return bestNineToLead;
	}
	
	/**
	 * The parameter can be any suit; getBestNineToLead passes the nine's own suit. The loop checks
	 * every remaining card aiUtil lists for that suit.
	 */
	private boolean isCardValueRemainingInSuit(int value, CardSuit trump)
	{
		boolean found = false;
		
		for (Card c : aiUtil.cardsLeftInSuit(trump))
		{
			if (c.getIntValue() == value)
				found = true;  
		}
		
		return found;
	}
	
	/**
	 * Lowest non-trump card in hand. A trump is returned only when every card is trump, and then
	 * it is the lowest trump. For example, a trump worth 2 and a non-trump worth 5 give the 5. An
	 * empty hand gives null.
	 */
	private Card getLowestCard(CardSuit trump)
	{
		List<Card> myCardInSuit = 
			new ArrayList<Card>(myHand.getCards());  
		Card lowestNonTrumpCard = null;

		for (int x = 0; x < myCardInSuit.size(); x++)
		{
			Card card = myCardInSuit.get(x);
			
			if (lowestNonTrumpCard == null)
			{
				lowestNonTrumpCard = card;
			}
			else if (!card.getSuit().equals(trump) && lowestNonTrumpCard.getSuit().equals(trump))
			{ //lowestCard is a trump, current card isn't. replace it.
				lowestNonTrumpCard = card;
			} 
			else if (!card.getSuit().equals(trump))
			{ //neither is a trump, consider the lowest.
				if (card.getIntValue() < lowestNonTrumpCard.getIntValue())
				{
					lowestNonTrumpCard = card;
				}
			}
			else if (card.getSuit().equals(trump) && lowestNonTrumpCard.getSuit().equals(trump))
			{ //if both are trumps, consider the lowest.
				if (card.getIntValue() < lowestNonTrumpCard.getIntValue())
				{
					lowestNonTrumpCard = card;
				}
			}  
		}

		return lowestNonTrumpCard;
	}
	
	/**
	 * Lowest card of the shortest suit not being avoided, or getLowestCard when no such suit is
	 * held.
	 */
	private Card getLowestCardInShortestSuit(String difficulty, CardSuit trump)
	{
		CardSuit shortestSuit = getShortestSuit(difficulty, trump);
		Card card = null;
		
		if (shortestSuit != null)
			card = getLowestCardInSuit(shortestSuit);
		else
			card = getLowestCard(trump);
		
		return card;
	}
	
	/**
	 * For each non-trump suit, collects the lowest card that is not an off-suit winner, then takes
	 * the one from the suit held in fewest cards (ties go to the lower value). With nothing
	 * collected it falls back to getLowestCard, which may return a winner or a trump.
	 */
	private Card getLowestCardInShortestSuitExceptWinners(String difficulty, CardSuit trump)
	{
		Card card = null;
		List<Card> lowestCardOfLowSuit = new ArrayList<Card>();  
	
		if (!trump.equals(CardSuit.DIAMONDS))
		{
			Card diamondCard = getLowestCardInOffSuitExceptWinners(CardSuit.DIAMONDS, trump);
			
			if (diamondCard != null)
				lowestCardOfLowSuit.add(diamondCard);
		}
		
		if (!trump.equals(CardSuit.SPADES))
		{
			Card spadeCard = getLowestCardInOffSuitExceptWinners(CardSuit.SPADES, trump);
			
			if (spadeCard != null)
				lowestCardOfLowSuit.add(spadeCard);
		}
		
		if (!trump.equals(CardSuit.HEARTS))
		{
			Card heartCard = getLowestCardInOffSuitExceptWinners(CardSuit.HEARTS, trump);
			
			if (heartCard != null)
				lowestCardOfLowSuit.add(heartCard);
		}
		
		if (!trump.equals(CardSuit.CLUBS))
		{
			Card clubCard = getLowestCardInOffSuitExceptWinners(CardSuit.CLUBS, trump);
			
			if (clubCard != null)
				lowestCardOfLowSuit.add(clubCard);
		}

		card = getCardFromShortestSuit(lowestCardOfLowSuit);
		
		if (card == null)
		{  
			card = getLowestCard(trump);
		}
		
		return card;
	}
	
	/**
	 * Finds the lowest card by chaining the suits in the order diamonds, spades, hearts, clubs.
	 * Each slot is overwritten by the running lowest when its own suit is excluded or does not
	 * beat it, so an excluded suit passes the running card (possibly null) on. A suit is excluded
	 * when its flag is on and aiUtil reports an enemy, or the partner, short in it.
	 */
	private Card getLowestValuedCard(CardSuit trump, boolean checkEnemyLead, boolean checkPartnerLead)
	{
		Card lowestCard = null;
		boolean enemyAreShortDiamonds = false;
		boolean enemyAreShortSpades = false;
		boolean enemyAreShortHearts = false;
		boolean enemyAreShortClubs = false;
		boolean partnerIsShortDiamonds = false;
		boolean partnerIsShortSpades = false;
		boolean partnerIsShortHearts = false;
		boolean partnerIsShortClubs = false;

		if (checkEnemyLead)
		{
			enemyAreShortDiamonds = 
				aiUtil.isAtLeastOnePlayerOnTeamShort(this, enemyTeam, CardSuit.DIAMONDS, trump, false);
			enemyAreShortSpades = 
				aiUtil.isAtLeastOnePlayerOnTeamShort(this, enemyTeam, CardSuit.SPADES, trump, false);
			enemyAreShortHearts = 
				aiUtil.isAtLeastOnePlayerOnTeamShort(this, enemyTeam, CardSuit.HEARTS, trump, false);
			enemyAreShortClubs = 
				aiUtil.isAtLeastOnePlayerOnTeamShort(this, enemyTeam, CardSuit.CLUBS, trump, false);
		}
		
		if (checkPartnerLead)
		{
			partnerIsShortDiamonds = 
				aiUtil.isPlayerShort(this, curPartner, CardSuit.DIAMONDS, trump, false);
			partnerIsShortSpades = 
				aiUtil.isPlayerShort(this, curPartner, CardSuit.SPADES, trump, false);
			partnerIsShortHearts = 
				aiUtil.isPlayerShort(this, curPartner, CardSuit.HEARTS, trump, false);
			partnerIsShortClubs = 
				aiUtil.isPlayerShort(this, curPartner, CardSuit.CLUBS, trump, false);
		}
		
		Card lowestDiamond = getLowestCardInSuit(CardSuit.DIAMONDS);
		Card lowestSpade = getLowestCardInSuit(CardSuit.SPADES);
		Card lowestHeart = getLowestCardInSuit(CardSuit.HEARTS);
		Card lowestClub = getLowestCardInSuit(CardSuit.CLUBS);
		
		if ((checkEnemyLead && enemyAreShortDiamonds) ||
			(checkPartnerLead && partnerIsShortDiamonds))	
		{
			lowestDiamond = null;
		}
		
		// On equal values, the card from the suit with fewer cards in hand wins, and equal counts
		// keep the earlier suit. For example, a lowest diamond of 3 with two diamonds held against
		// a lowest spade of 3 with four spades keeps the diamond.
		if ((checkEnemyLead && enemyAreShortSpades) ||
			(checkPartnerLead && partnerIsShortSpades) ||
			lowestDiamond != null &&
			(lowestSpade == null || 
			 (lowestSpade.getIntValue() > lowestDiamond.getIntValue()) ||
			 (lowestSpade.getIntValue() == lowestDiamond.getIntValue() &&  
			  getCardsInSuit(CardSuit.SPADES).size() >= getCardsInSuit(lowestDiamond.getSuit()).size())))  
		{
			lowestSpade = lowestDiamond;
		}

		if ((checkEnemyLead && enemyAreShortHearts) ||
			(checkPartnerLead && partnerIsShortHearts) ||
			lowestSpade != null &&
			(lowestHeart == null || 
			 (lowestHeart.getIntValue() > lowestSpade.getIntValue()) ||
			 (lowestHeart.getIntValue() == lowestSpade.getIntValue() &&  
			  getCardsInSuit(CardSuit.HEARTS).size() >= getCardsInSuit(lowestSpade.getSuit()).size()))) 
		{
			lowestHeart = lowestSpade;
		}

		if ((checkEnemyLead && enemyAreShortClubs) ||
			(checkPartnerLead && partnerIsShortClubs) ||
			lowestHeart != null &&
			(lowestClub == null || 
			 (lowestClub.getIntValue() > lowestHeart.getIntValue()) ||
			 (lowestClub.getIntValue() == lowestHeart.getIntValue() &&
			  getCardsInSuit(CardSuit.CLUBS).size() >= getCardsInSuit(lowestHeart.getSuit()).size())))  
		{
			lowestCard = lowestHeart;
		}
		else
		{
			lowestCard = lowestClub;
		}
		
		return lowestCard;
	}
	
	/**
	 * Convenience form that avoids a single suit; the callers here pass trump.
	 */
	private CardSuit getShortestSuit(String difficulty, CardSuit avoidSuit)
	{
		List<CardSuit> avoidSuits = new ArrayList<CardSuit>();
		avoidSuits.add(avoidSuit);
		
		return getShortestSuit(difficulty, avoidSuits);
	}

	/**
	 * Shortest held suit not in avoidSuits, visited diamonds, spades, hearts, clubs. On equal
	 * counts the later suit wins only if more of its cards are out beyond this hand (aiUtil's
	 * count left minus those held). For example, two diamonds and two spades, with 5 spades and 3
	 * diamonds out elsewhere, gives spades. Null when every held suit is avoided.
	 */
	private CardSuit getShortestSuit(String difficulty, List<CardSuit> avoidSuits)
	{
		List<Card> myDiamonds = myHand.getCardsInSuit(CardSuit.DIAMONDS);
		List<Card> mySpades = myHand.getCardsInSuit(CardSuit.SPADES);
		List<Card> myHearts = myHand.getCardsInSuit(CardSuit.HEARTS);
		List<Card> myClubs = myHand.getCardsInSuit(CardSuit.CLUBS);
		
		CardSuit shortestSuit = null; //won't attempt to lead with certain suits
		int minCardsInSuit = -1;
		
		if (!avoidSuits.contains(CardSuit.DIAMONDS) && 
				myHand.getNumCardsInSuit(CardSuit.DIAMONDS) > 0)
		{
			shortestSuit = CardSuit.DIAMONDS;
			minCardsInSuit = myDiamonds.size();
		}
		
		if (!avoidSuits.contains(CardSuit.SPADES) && 
				myHand.getNumCardsInSuit(CardSuit.SPADES) > 0)
		{
			if ((shortestSuit == null) || 
				(mySpades.size() < minCardsInSuit) ||
				(mySpades.size() == minCardsInSuit && 
				(aiUtil.getNumCardsLeftInSuit(CardSuit.SPADES) - getCardsInSuit(CardSuit.SPADES).size()) >  
				(aiUtil.getNumCardsLeftInSuit(shortestSuit) - getCardsInSuit(shortestSuit).size())))
			{
				shortestSuit = CardSuit.SPADES;
				minCardsInSuit = mySpades.size();
			}
		}
		
		if (!avoidSuits.contains(CardSuit.HEARTS) && 
				myHand.getNumCardsInSuit(CardSuit.HEARTS) > 0)
		{
			if ((shortestSuit == null) || 
				(myHearts.size() < minCardsInSuit) ||
				(myHearts.size() == minCardsInSuit && 
				 (aiUtil.getNumCardsLeftInSuit(CardSuit.HEARTS) - getCardsInSuit(CardSuit.HEARTS).size()) >  
				 (aiUtil.getNumCardsLeftInSuit(shortestSuit) - getCardsInSuit(shortestSuit).size()))
				)
			{
				shortestSuit = CardSuit.HEARTS;
				minCardsInSuit = myHearts.size();
			}
		}
		
		if (!avoidSuits.contains(CardSuit.CLUBS) && 
				myHand.getNumCardsInSuit(CardSuit.CLUBS) > 0)
		{
			if ((shortestSuit == null) || 
				(myClubs.size() < minCardsInSuit) ||
				(myClubs.size() == minCardsInSuit && 
				(aiUtil.getNumCardsLeftInSuit(CardSuit.CLUBS) - getCardsInSuit(CardSuit.CLUBS).size()) > 
				(aiUtil.getNumCardsLeftInSuit(shortestSuit) - getCardsInSuit(shortestSuit).size())))
			{
				shortestSuit = CardSuit.CLUBS;
			}
		}
		
		return shortestSuit;
	}
	
	/**
	 * Picks a suit to work by the highest card held, with ties going to fewer remaining cards. A
	 * suit drops out when its top card fails enoughCardsToCountThisVal, or when it is trump and
	 * this player is not on the bidding team. A dropped suit passes the running best value and
	 * remaining count on to the next suit. Null when no suit qualifies.
	 */
	private CardSuit getBestLongSuit(boolean onTeamWithBlindBidder, CardSuit trump)
	{
		CardSuit bestLongSuit = null;
		
		//get available cards left
		int remainingDiamonds = aiUtil.getNumCardsLeftInSuit(CardSuit.DIAMONDS);
		int remainingSpades = aiUtil.getNumCardsLeftInSuit(CardSuit.SPADES);
		int remainingHearts = aiUtil.getNumCardsLeftInSuit(CardSuit.HEARTS);
		int remainingClubs = aiUtil.getNumCardsLeftInSuit(CardSuit.CLUBS);

		//get highest card in hand for every suit 
		Card diamonds = getHighestCardInSuit(CardSuit.DIAMONDS);
		int maxDiamondValue = (diamonds != null) ? diamonds.getIntValue() : 0;
		Card spades = getHighestCardInSuit(CardSuit.SPADES);
		int maxSpadeValue = (spades != null) ? spades.getIntValue() : 0;
		Card hearts = getHighestCardInSuit(CardSuit.HEARTS);
		int maxHeartValue = (hearts != null) ? hearts.getIntValue() : 0;
		Card clubs = getHighestCardInSuit(CardSuit.CLUBS);
		int maxClubValue = (clubs != null) ? clubs.getIntValue() : 0;
		
		if ((!onTeamWithBlindBidder && trump.equals(CardSuit.DIAMONDS)) || 
				!enoughCardsToCountThisVal(CardSuit.DIAMONDS, maxDiamondValue))
		{
			maxDiamondValue = 0;
			// Reset to value 0 and 10 remaining, so any later suit with a qualifying card (7 or
			// higher) beats it.
			remainingDiamonds = 10;
		}
		else
			bestLongSuit = CardSuit.DIAMONDS;
		
		if ((!onTeamWithBlindBidder && trump.equals(CardSuit.SPADES)) ||
			!enoughCardsToCountThisVal(CardSuit.SPADES, maxSpadeValue) ||
			( (maxSpadeValue < maxDiamondValue) || 
			  (maxSpadeValue == maxDiamondValue && remainingSpades >= remainingDiamonds)))
		{
			maxSpadeValue = maxDiamondValue;
			remainingSpades = remainingDiamonds;
		}
		else
			bestLongSuit = CardSuit.SPADES;
		
		if ((!onTeamWithBlindBidder && trump.equals(CardSuit.HEARTS)) ||
			!enoughCardsToCountThisVal(CardSuit.HEARTS, maxHeartValue) ||
			( (maxHeartValue < maxSpadeValue) || 
			  (maxHeartValue == maxSpadeValue && remainingHearts >= remainingSpades)))
		{
			maxHeartValue = maxSpadeValue;
			remainingHearts = remainingSpades;
		}
		else
			bestLongSuit = CardSuit.HEARTS;
		
		if ((onTeamWithBlindBidder || !trump.equals(CardSuit.CLUBS)) &&
			enoughCardsToCountThisVal(CardSuit.CLUBS, maxClubValue) &&
			( (maxClubValue > maxHeartValue) || 
			  (maxClubValue == maxHeartValue && remainingClubs < remainingHearts)))
		{
			bestLongSuit = CardSuit.CLUBS;
		}
		
		return bestLongSuit;
	}
	
	/**
	 * Only when the partner is not short of trump: lists each non-trump suit held here that aiUtil
	 * reports the partner short in. On the deeper path, a suit is dropped when both enemies are
	 * short in it too.
	 */
	private List<CardSuit> getPartnerShortSuits(String difficulty, CardSuit trump)
	{
		List<CardSuit> partnerShortSuits = new ArrayList<CardSuit>();
		
		if (!aiUtil.isPlayerShort(this, curPartner, trump, trump, false))  
		{
			List<CardSuit> allSuits = CardSuit.getAllSuits();
			
			for (int x = 0; x < allSuits.size(); x++)
			{
				CardSuit suit = allSuits.get(x);
				boolean enemyShort = (difficulty.equals(res.getStringArray(R.array.difficulties)[2]) || 
						  			  getTeam().equals(GameController.BLUE_TEAM)) &&
					  				 (aiUtil.isPlayerShort(this, enemyTeam.getPlayer1(), suit, trump, true) && 
					  			  	  aiUtil.isPlayerShort(this, enemyTeam.getPlayer2(), suit, trump, true));
				
				if (!suit.equals(trump) && 
					(myHand.getCardsInSuit(suit)).size() > 0 && 
					aiUtil.isPlayerShort(this, curPartner, suit, trump, true) &&
					!enemyShort)
				{
					partnerShortSuits.add(suit);
				}
			}
		}
		
		return partnerShortSuits;
	}
	
	/**
	 * With one candidate, or off the deeper path, the first listed suit is returned. The deeper
	 * path with several candidates asks aiUtil for the suit with most cards remaining. Null when
	 * the list is empty.
	 */
	private CardSuit getBestPartnerShortSuit(String difficulty, CardSuit trump)
	{
		CardSuit partnerShortSuit = null;
		List<CardSuit> partnerShortSuits = getPartnerShortSuits(difficulty, trump);
		
		if (partnerShortSuits.size() > 0)
		{
			if (partnerShortSuits.size() == 1 || 
				!difficulty.equals(res.getStringArray(R.array.difficulties)[2]) &&  
				!getTeam().equals(GameController.BLUE_TEAM))
			{
				return partnerShortSuits.get(0);
			}
			else if (partnerShortSuits.size() > 1)
			{
				partnerShortSuit = aiUtil.getSuitWithMostCardsRemaining(partnerShortSuits);
			}
		}	
		
		return partnerShortSuit;
	}
	
	/**
	 * Highest lead-suit card below the current winner, counting only cards of the winner's suit.
	 * Null if the winner is a trump or every held card is higher.
	 */
	private Card getHighestLosingCardInSuit(CardSuit leadSuit, CardSuit trump, Trick trick)
	{
		Card highestLosingCard = null;
		Card currentWinningCard = getCurrentWinningCard(leadSuit, trump, trick);
		
		List<Card> leadSuitCardsInHand = myHand.getCardsInSuit(leadSuit);
				
		for (Card card : leadSuitCardsInHand)
		{
			if ((card.getSuit().equals(currentWinningCard.getSuit()) &&
			 	 card.getIntValue() < currentWinningCard.getIntValue()) &&
			 	(highestLosingCard == null || 
			 	 card.getIntValue() > highestLosingCard.getIntValue()))
			{
				highestLosingCard = card;
			}
		}
		
		return highestLosingCard;
	}
	
	/**
	 * Void in the lead suit: under a winning trump, the highest lower trump, else the highest
	 * non-trump card. Under a non-trump winner, the highest non-trump card, since an off-suit
	 * non-trump cannot win. When the lead suit is held, the same rule as
	 * getHighestLosingCardInSuit applies.
	 */
	private Card getHighestLosingCard(CardSuit leadSuit, CardSuit trump, Trick trick)
	{
		Card highestLosingCard = null;
		Card currentWinningCard = getCurrentWinningCard(leadSuit, trump, trick);
		
		List<Card> myLeadSuitCards = myHand.getCardsInSuit(leadSuit); 
		
		if (myLeadSuitCards.size() == 0)
		{
			if (currentWinningCard.getSuit().equals(trump))
			{
				List<Card> myTrumpCards = myHand.getCardsInSuit(trump);
				
				for (Card card : myTrumpCards)
				{
					if ((card.getIntValue() < currentWinningCard.getIntValue()) &&
					 	(highestLosingCard == null || card.getIntValue() > highestLosingCard.getIntValue()))
					{
						highestLosingCard = card;
					}
				}
				
				if (highestLosingCard == null)
					highestLosingCard = getHighestOffCard(trump);
			}
			else	
			{	
				highestLosingCard = getHighestOffCard(trump);
			}
		}
		else
		{
			for (Card card : myLeadSuitCards)
			{
				if ((card.getSuit().equals(currentWinningCard.getSuit()) &&
				 	 card.getIntValue() < currentWinningCard.getIntValue()) && 
				 	(highestLosingCard == null || 
				 	 card.getIntValue() > highestLosingCard.getIntValue()))
				{
					highestLosingCard = card;
				}
			}
		}
		
		return highestLosingCard;
	}
	
	/**
	 * Returns the winning card rather than the player: the first card, then a higher card of the
	 * winner's suit, or a trump over a lead-suit winner when trump was not led. Null for an empty
	 * trick.
	 */
	private Card getCurrentWinningCard(CardSuit leadSuit, CardSuit trump, Trick trick)
	{
		Card currentWinningCard = null;
		List<Card> curCards = trick.getCards();
		
		for (Card card : curCards)
		{   
			//if there isn't a current winning card yet
			if ((currentWinningCard == null) ||
				
				//or if the winning card suit matches the current card suit and 
				//the current card has a higher value
				(currentWinningCard.getSuit().equals(card.getSuit()) && 
				 card.getIntValue() > currentWinningCard.getIntValue()) ||
				
				//or if the winning card is not the trump and the current card is
				(!leadSuit.equals(trump) && 
				 currentWinningCard.getSuit().equals(leadSuit) && 
				 card.getSuit().equals(trump))) 
			{
				currentWinningCard = card;
			}
		}
		
		return currentWinningCard;
	}
	
	private Card getHighestCard(CardSuit trump)
	{
		/* highest trump if we hold any, otherwise the highest card of the other suits. 
		 */
		
		Card card = null;
		
		if (getCardsInSuit(trump).size() > 0)
		{
			card = getHighestCardInSuit(trump);
		}
		else
		{
			Card highestDiamond = getHighestCardInSuit(CardSuit.DIAMONDS);
			Card highestSpade = getHighestCardInSuit(CardSuit.SPADES);
			Card highestHeart = getHighestCardInSuit(CardSuit.HEARTS);
			Card highestClub = getHighestCardInSuit(CardSuit.CLUBS);
			
			// No trump is held at this point, so the trump suit's slot is passed over. Among the
			// other suits, ties keep the earlier suit in diamonds, spades, hearts, clubs order.
			if ((highestDiamond != null) &&
				(trump.equals(CardSuit.DIAMONDS)))
			{
				highestDiamond = null;
			}
			
			if ((highestDiamond != null) && 
				(highestSpade == null || 
				 trump.equals(CardSuit.SPADES) || 
				 highestSpade.getIntValue() <= highestDiamond.getIntValue()))
			{
				highestSpade = highestDiamond;
			}
			
			if ((highestSpade != null) &&
				(highestHeart == null || 
				 trump.equals(CardSuit.HEARTS) || 
				 highestHeart.getIntValue() <= highestSpade.getIntValue()))
			{
				highestHeart = highestSpade;
			}
			
			if ((highestHeart != null) && 
				(highestClub == null || 
				 trump.equals(CardSuit.CLUBS) || 
				 highestClub.getIntValue() <= highestHeart.getIntValue()))
			{
				highestClub = highestHeart;
			}
			
			card = highestClub;
		}
		
		return card;
	}
	
	/**
	 * Highest non-trump card; the trump suit's slot always takes the running card. On equal values
	 * the suit with fewer cards in hand wins, and equal counts keep the earlier suit. Null when
	 * only trumps are held.
	 */
	private Card getHighestOffCard(CardSuit trump)
	{
		Card highestDiamond = getHighestCardInSuit(CardSuit.DIAMONDS);
		Card highestSpade = getHighestCardInSuit(CardSuit.SPADES);
		Card highestHeart = getHighestCardInSuit(CardSuit.HEARTS);
		Card highestClub = getHighestCardInSuit(CardSuit.CLUBS);
		
		if (trump.equals(CardSuit.DIAMONDS))
		{
			highestDiamond = null;
		}
		
		if ((trump.equals(CardSuit.SPADES) || 
			(highestDiamond != null && 
			 (highestSpade == null ||
			  ((highestSpade.getIntValue() < highestDiamond.getIntValue()) ||
			   (highestSpade.getIntValue() == highestDiamond.getIntValue() && 
					getCardsInSuit(highestSpade.getSuit()).size() >= 
					getCardsInSuit(highestDiamond.getSuit()).size()))))))
		{    
			highestSpade = highestDiamond;  
		}
		
		if ((trump.equals(CardSuit.HEARTS) || 
			(highestSpade != null && 
			 (highestHeart == null ||
			  ((highestHeart.getIntValue() < highestSpade.getIntValue()) ||
			   (highestHeart.getIntValue() == highestSpade.getIntValue() && 
					getCardsInSuit(highestHeart.getSuit()).size() >= 
					getCardsInSuit(highestSpade.getSuit()).size()))))))
		{     
			highestHeart = highestSpade;     
		}
		
		if ((trump.equals(CardSuit.CLUBS) || 
			(highestHeart != null && 
			 (highestClub == null ||
			  ((highestClub.getIntValue() < highestHeart.getIntValue()) ||
			   (highestClub.getIntValue() == highestHeart.getIntValue() && 
					getCardsInSuit(highestClub.getSuit()).size() >= 
					getCardsInSuit(highestHeart.getSuit()).size()))))))
		{     
			highestClub = highestHeart;    
		}
		
		return (highestClub != null) ? highestClub : highestHeart;
	}

	/**
	 * Finds the top card of the suit and the highest card other than it. The top card is played
	 * only when the second is exactly one below it (9 and 10 gives the 10); otherwise the second
	 * card is played. An empty suit leaves both null.
	 */
	private Card getWorkLongSuitCard(CardSuit suit)
	{
		List<Card> cardsInSuit = getCardsInSuit(suit);
		Card highestCard = null;
		Card secondHighestCard = null;
		
		for (int x = 0; x < cardsInSuit.size(); x++)
		{
			Card card = cardsInSuit.get(x);
			
			if (highestCard == null || card.getIntValue() > highestCard.getIntValue())
			{
				highestCard = card;
			}
		}
		
		for (int x = 0; x < cardsInSuit.size(); x++)
		{
			Card card = cardsInSuit.get(x);
			
			if (secondHighestCard == null ||
				(!card.equals(highestCard) && 
				 card.getIntValue() > secondHighestCard.getIntValue()))
			{
				secondHighestCard = card;
			}
		}
		
		if (secondHighestCard.getIntValue() + 1== highestCard.getIntValue())
			return highestCard;
		else
			return secondHighestCard;
	}
	
	/**
	 * Makes a fresh Random seeded with the clock on each call. Plays the only card when one is
	 * left, follows the lead suit when it is held, and otherwise picks any card. An empty hand
	 * reaches nextInt(0), which throws.
	 */
	private Card getRandomCard(CardSuit leadSuit)
	{
		Random rand = new Random(System.currentTimeMillis());
		Hand h = getHand();	
		List<Card> cards = new ArrayList<Card>(h.getCards());
		Card card = null;
		
		if (cards.size() == 1)
			card = h.getCardByIndex(0);
		else if (leadSuit != null)
		{
			List<Card> cardsInSuit = h.getCardsInSuit(leadSuit);
			
			if (cardsInSuit.size() > 0)
				card = cardsInSuit.get(rand.nextInt(cardsInSuit.size()));
			else
				card = h.getCardByIndex(rand.nextInt(h.getNumCards()));
		}
		else
			card = h.getCardByIndex(rand.nextInt(h.getNumCards()));
		
		return card;
	}
	
	/* *****************************************************************************
	 * 
	 * BIDDING LOGIC
	 * 
	 * *****************************************************************************/
	public Bid bid(Bid curBid, List<Bid> prevBids)
	{
		// Decision order: alone bid, hold back for a partner near winning, jump bid, ordinary
		// raise, forced opening at the minimum, and otherwise the Bid with the true flag, value 0
		// and no suit. A null curBid counts as no bid yet (value 0).
		Bid bid;
		String difficulty = preferences.getString(res.getString(R.string.difficulty), 
				res.getString(R.string.difficulty_default));
		int winningScore = Integer.valueOf(preferences.getString(res.getString(R.string.game_score), 
				res.getString(R.string.game_score_default)));
		int curBidValue = (curBid != null) ? curBid.getBidValue() : 0; 
		CardSuit bestBidSuit;
		float calculatedMaxValue;
		
		// Index 0 of the difficulties array uses the count-based estimate. Every other difficulty
		// scores each suit with getMaxBiddingValue.
		if (difficulty.equals(res.getStringArray(R.array.difficulties)[0]))
		{
			bestBidSuit = getBestBiddingSuitMoronic();
			calculatedMaxValue = getMaxValueMoronic(bestBidSuit);			
		} 
		else
		{
			bestBidSuit = getBestBiddingSuit(difficulty, prevBids, curBidValue);
			calculatedMaxValue = getMaxBiddingValue(difficulty, bestBidSuit, prevBids, curBidValue);	
		}
		
		// On the third difficulty, a first bid with fewer than four cards in the chosen suit and
		// fewer than three earlier bids zeroes the estimate. Only the partner-score branch or a
		// forced opening at 1 can then produce anything but the value-0 form.
		if (difficulty.equals(res.getStringArray(R.array.difficulties)[2]) && curBidValue == 0 &&
			(getCardsInSuit(bestBidSuit).size() < 4 && prevBids.size() < 3))
		{
			calculatedMaxValue = 0;
		}
		
		int nextHighestBidValue = curBidValue + 1;
		// Jump target above the current minimum; 0 means no jump.
		int jumpBidValue = jumpBid(difficulty, nextHighestBidValue, prevBids, calculatedMaxValue);

		if (bidAlone(difficulty, nextHighestBidValue, calculatedMaxValue))
		{	  
			bid = new Bid(context, this, false, nextHighestBidValue, bestBidSuit, true);
		}
		else if (difficulty.equals(res.getStringArray(R.array.difficulties)[2]) && 
				 getPartner().getScore() > getScore() &&
				 (curBidValue * 10) + getPartner().getScore() >= winningScore)
		{  
			// Third difficulty, partner ahead, and the current bid at ten points per trick would
			// carry the partner to the winning score (for example partner 450, bid 5, target 500).
			// The player stays out unless forced to open.
			if (!forcedToOpenBidding(prevBids))
				bid = new Bid(context, this, true, 0, null, false);
			else
				bid = new Bid(context, this, false, 1, bestBidSuit, false);
		}
		else if (jumpBidValue != 0)
		{
			bid = new Bid(context, this, false, jumpBidValue, bestBidSuit, false);
		}
		else if (Math.round(calculatedMaxValue) > curBidValue)
		{
			// Ordinary raise when the rounded estimate beats the current bid. For example, current
			// 5 and estimate 7.25 rounds to 7: the bid is one more than the current (6) normally,
			// but the full 7 once partnerPassed reports a passing teammate.
			if (!partnerPassed(prevBids))
				bid = new Bid(context, this, false, nextHighestBidValue, bestBidSuit, false);
			else
			{
				int maxValueToBid = Math.round(calculatedMaxValue);
				
				bid = new Bid(context, this, false, maxValueToBid, bestBidSuit, false);
			}
		}  
		else if (forcedToOpenBidding(prevBids))
		{
			bid = new Bid(context, this, false, 1, bestBidSuit, false);
		}
		else
			bid = new Bid(context, this, true, 0, null, false);
		
		return bid;
	}

	/**
	 * Suit with the most cards, checked spades, clubs, diamonds, hearts. Ties go to the higher
	 * total of card values, and an equal total keeps the earlier suit.
	 */
	private CardSuit getBestBiddingSuitMoronic()
	{
		CardSuit bestBiddingSuit;
		
		Hand hand = getHand();
		int mySpadeSuitCount = hand.getNumCardsInSuit(CardSuit.SPADES);
		int myClubsSuitCount = hand.getNumCardsInSuit(CardSuit.CLUBS);
		int myDiamondsSuitCount = hand.getNumCardsInSuit(CardSuit.DIAMONDS);
		int myHeartssSuitCount = hand.getNumCardsInSuit(CardSuit.HEARTS);
		
		int bestSuitCount = mySpadeSuitCount;
		bestBiddingSuit = CardSuit.SPADES;
		
		if (myClubsSuitCount > bestSuitCount || 
			(myClubsSuitCount == bestSuitCount && 
			(getTotalValuesForSuit(CardSuit.CLUBS) > getTotalValuesForSuit(bestBiddingSuit))))  //greater val of clubs?
		{ 
			bestBiddingSuit = CardSuit.CLUBS;
			bestSuitCount = myClubsSuitCount;
		} 
		
		if (myDiamondsSuitCount > bestSuitCount || 
				(myDiamondsSuitCount == bestSuitCount && 
				(getTotalValuesForSuit(CardSuit.DIAMONDS) > getTotalValuesForSuit(bestBiddingSuit))))  //greater val of diamonds?
		{ 
			bestBiddingSuit = CardSuit.DIAMONDS;
			bestSuitCount = myDiamondsSuitCount;
		} 
		
		if (myHeartssSuitCount > bestSuitCount || 
				(myHeartssSuitCount == bestSuitCount && 
				(getTotalValuesForSuit(CardSuit.HEARTS) > getTotalValuesForSuit(bestBiddingSuit))))  //greater val of hearts?
		{ 
			bestBiddingSuit = CardSuit.HEARTS;
		} 
		
		return bestBiddingSuit;
	}
	
	/**
	 * Scores every suit with getMaxBiddingValue and keeps the highest. Ties go to the higher
	 * card-value total, and full ties keep the earlier suit in diamonds, spades, hearts, clubs
	 * order.
	 */
	private CardSuit getBestBiddingSuit(String difficulty, List<Bid> prevBids, int curBidValue)
	{
		CardSuit suit;
		
		float diamondsBidValue = getMaxBiddingValue(difficulty, CardSuit.DIAMONDS, prevBids, curBidValue);
		float spadesBidValue = getMaxBiddingValue(difficulty, CardSuit.SPADES, prevBids, curBidValue);
		float heartsBidValue = getMaxBiddingValue(difficulty, CardSuit.HEARTS, prevBids, curBidValue);
		float clubsBidValue = getMaxBiddingValue(difficulty, CardSuit.CLUBS, prevBids, curBidValue);
		
		float bestBidValue = diamondsBidValue;
		suit = CardSuit.DIAMONDS;
		
		if (spadesBidValue > bestBidValue || 
			(spadesBidValue == bestBidValue && 
			(getTotalValuesForSuit(CardSuit.SPADES) > getTotalValuesForSuit(suit))))  //greater val of spades?
		{
			suit = CardSuit.SPADES;
			bestBidValue = spadesBidValue;
		}
		
		if (heartsBidValue > bestBidValue || 
			(heartsBidValue == bestBidValue && 
			(getTotalValuesForSuit(CardSuit.HEARTS) > getTotalValuesForSuit(suit))))  //greater val of hearts?
		{
			suit = CardSuit.HEARTS;
			bestBidValue = heartsBidValue;
		}
		
		if (clubsBidValue > bestBidValue || 
			(clubsBidValue == bestBidValue && 
			(getTotalValuesForSuit(CardSuit.CLUBS) > getTotalValuesForSuit(suit))))  //greater val of clubs?
		{
			suit = CardSuit.CLUBS;
		}
		
		return suit;
	}

	/**
	 * Plain sum of getIntValue over the suit's cards in hand; 0 for an absent suit.
	 */
	private int getTotalValuesForSuit(CardSuit suit)
	{
		int total = 0;
		List<Card> cardsInSuit = getHand().getCardsInSuit(suit);
		
		for (int x = 0; x < cardsInSuit.size(); x++)
		{
			Card card = cardsInSuit.get(x);
			total += card.getIntValue();
		}
		
		return total;
	}
	
	private float getMaxValueMoronic(CardSuit bestBiddingSuit)
	{
		// Cards in the suit plus the tens that enoughCardsToCountThisVal accepts. For example,
		// five in the suit and two tens give 7; the result is capped at 10.
		float maxBidValue = getHand().getCardsInSuit(bestBiddingSuit).size() + 
							getNumCardValueX(10);
		
		//theoretical best hand value is 10 so bid 10
		return (maxBidValue <= 10) ? maxBidValue : 10 ;
	}
	
	/**
	 * Turns a hand into a float trick estimate for one candidate trump suit: a base by difficulty
	 * and team, plus length beyond three, weighted high cards, off-suit shortness and earlier
	 * bids, then caps. On the third difficulty: 1.75 base, five in suit +2, two tens +2, one
	 * countable nine +0.75 and one void +0.75 give 7.25, which the caps leave alone.
	 */
	private float getMaxBiddingValue(String difficulty, CardSuit bestBiddingSuit, 
			List<Bid> prevBids, int curBidValue)
	{
		float handValue;
		
		// Base value: 0.75 for red off the third difficulty, 1.75 on the third difficulty, 1.25
		// otherwise.
		if (!difficulty.equals(res.getStringArray(R.array.difficulties)[2]) && 
			getTeam().equals(GameController.RED_TEAM))
		{
			handValue = 0.75f;
		}
		else if (difficulty.equals(res.getStringArray(R.array.difficulties)[2]))
		{
			handValue = 1.75f;
		}
		else
		{
			handValue = 1.25f;
		}

		int tensInHand = getNumCardValueX(10);
		// Fewer than three cards in the candidate suit lowers the value; a single card adds -2.
		int numCardsInSuit = getHand().getCardsInSuit(bestBiddingSuit).size();
			
		//increment +1 value card for each card over 3
		handValue += numCardsInSuit - 3;    
		
		//add value for high cards
		handValue += tensInHand;  
		// Nines, eights and sevens count only where enoughCardsToCountThisVal accepts their suit
		// length. The double products are narrowed back to float by the compound assignment.
		handValue += getNumCardValueX(9) * 0.75;
		handValue += getNumCardValueX(8) * 0.5;
		handValue += getNumCardValueX(7) * 0.25;
		
		//add value for short off suits
		if (numCardsInSuit >= 2)
		{
			// Skipped with fewer than two cards in the candidate suit.
			if (bestBiddingSuit != CardSuit.DIAMONDS)
				handValue += addShortnessValue(CardSuit.DIAMONDS);

			if (bestBiddingSuit != CardSuit.SPADES)
				handValue += addShortnessValue(CardSuit.SPADES);

			if (bestBiddingSuit != CardSuit.HEARTS)
				handValue += addShortnessValue(CardSuit.HEARTS);

			if (bestBiddingSuit != CardSuit.CLUBS)
				handValue += addShortnessValue(CardSuit.CLUBS);
		}
		
		for (int x = 0; x < prevBids.size(); x++)
		{
			// Each real bid in the candidate suit by another player moves the value: +1.1 from a
			// teammate, -2.0 from an opponent. Passes are ignored.
			Bid b = prevBids.get(x);
			
			if (!b.isPass())
			{
				Player prevBidPlayer = b.getPlayer();
				CardSuit prevBidSuit = b.getSuit();
				
				if (!prevBidPlayer.equals(this) &&
					bestBiddingSuit.equals(prevBidSuit))
				{
					//a partner bidding our best suit adds value, an opponent bidding it removes value
					if (getTeam().equals(prevBidPlayer.getTeam()))
						handValue += 1.1f;
					else
						handValue -= 2.0f;  
				}
			}
		}
		
		if (onlyPartnerBidding(prevBids, curBidValue))
		{
			// When the last three bids hold no real bid from the other side, 1.25 comes off. A
			// result of 7.5 or more with fewer than four tens is then pulled down to 7.0.
			handValue -= 1.25;

			if (handValue >= 7.5f && 
				tensInHand < 4)
			{
				handValue = 7.0f;
			}
		}
		
		// Nudges specific values so that Math.round lands differently in bid.
		handValue = adjustForBiddingDiff(handValue);
		
		// Caps: at 8.5 or more, two or three tens give 8.0, and any other count gives 5 plus the
		// number of tens (0 tens gives 5, 1 gives 6, 4 gives 9). From 7.5 to below 8.5 with fewer
		// than three tens, the value becomes 7.25.
		if (handValue >= 8.5f)
		{
			if (tensInHand == 3 || tensInHand == 2)
			{
				handValue = 8.0f;
			}
			else
				handValue = 9 - (4 - tensInHand);
		}
		else if (handValue >= 7.5f && 
				 tensInHand < 3)
		{
			handValue = 7.25f;
		}
		
		return handValue;
	}

	//short off suits add value
	private float addShortnessValue(CardSuit suit)
	{
		// 0.75 for a void, 0.25 for a singleton, nothing for two or more cards.
		int numCardsInSuit = getHand().getCardsInSuit(suit).size();
		float handValue = 0;
		
		if (numCardsInSuit == 0)
		{
			handValue += 0.75;
		}
		else if (numCardsInSuit == 1)
		{
			handValue += 0.25f;
		}
		
		return handValue;
	}
	
	private boolean onlyPartnerBidding(List<Bid> prevBids, int curBidValue)
	{
		//true if none of the last three bids is a real bid from the other team
		boolean onlyPartnerBidding = false;
		
		int numBids = prevBids.size();
		List<Bid> lastThreeBids;
		
		// Checked only with at least three earlier bids and a current bid above 4. Opposing passes
		// do not break the condition; only an opposing real bid does.
		if (numBids >= 3 && curBidValue > 4)
		{
			onlyPartnerBidding = true;
			lastThreeBids = prevBids.subList((numBids <= 3) ? 0 : numBids - 3, numBids);
			
			for (int x = 0; x < lastThreeBids.size(); x++)
			{
				Bid bid = lastThreeBids.get(x);
				
				if (!bid.getPlayer().getTeam().equals(getTeam()) && !bid.isPass())
					onlyPartnerBidding = false;
			}
		}
		
		return onlyPartnerBidding;
	}
	
	private int getNumCardValueX(int value)
	{
		// Counts cards of exactly this value that enoughCardsToCountThisVal accepts for their
		// suit.
		List<Card> cards = new ArrayList<Card>(myHand.getCards());  
		int numCardsWithValue = 0;

		for (int x = 0; x < cards.size(); x++)
		{
			Card card = cards.get(x);
			
			if (card.getIntValue() == value &&
				enoughCardsToCountThisVal(card.getSuit(), card.getValue().getValue()))
				numCardsWithValue++;
		}

		return numCardsWithValue;
	}
	
	private List<Card> getCardValueX(int value, CardSuit trump)
	{
		// Every non-trump card of exactly this value, whatever the suit length.
		List<Card> cards = new ArrayList<Card>();
		List<Card> myCards = new ArrayList<Card>(myHand.getCards());
		
		for (int x = 0; x < myCards.size(); x++)
		{
			Card card = myCards.get(x);
			
			if (card.getIntValue() == value && 
				!card.getSuit().equals(trump))
			{
				cards.add(card);
			}
		}

		return cards;
	}
	
	/* 
	 * if the value is a ten add the card to the calculated Value
	 * if the value is a nine and there are two cards in its suit, add the card to the calculated value
	 * if the value is an eight and there are three cards in its suit, add the card to the calculated value
	 * if the value is a seven and there are four cards in its suit, add the card to the calculated value
	 */  
	private boolean enoughCardsToCountThisVal(CardSuit suit, int val)
	{
		// Any other value is never counted, whatever the suit length.
		return val == 10 ||
  			   val == 9 && (getHand().getNumCardsInSuit(suit)) >= 2 ||
  			   val == 8 && (getHand().getNumCardsInSuit(suit)) >= 3 ||
  			   val == 7 && (getHand().getNumCardsInSuit(suit)) >= 4;
	}	
	
	/**
	 * Only bids from index 4 onward are examined. True when any of them is a pass by a player of
	 * this team, this player included.
	 */
	private boolean partnerPassed(List<Bid> prevBids)
	{
		boolean partnerPassed = false;
		
		for (int x = 4; x < prevBids.size(); x++) 
		{
			Bid bid = prevBids.get(x);
			
			if (bid.isPass() && 
				bid.getPlayer().getTeam().equals(getTeam()))
			{
				partnerPassed = true;
			}
		}
		
		return partnerPassed;
	}
	
	/**
	 * Third difficulty only, with no teammate pass seen, a minimum of 5 or more, and a bid three
	 * back that was not the partner's. The jump goes to the level the estimate supports: minimum 5
	 * and estimate 6.0 returns 6, and an estimate of 7.33 returns 7 when the minimum is at most 7.
	 */
	private int jumpBid(String difficulty, int nextHighestBidValue, List<Bid> prevBids, float calculatedMaxValue)
	{
		if (difficulty.equals(res.getStringArray(R.array.difficulties)[2]) && 
			!partnerPassed(prevBids))
		{
			if (nextHighestBidValue >= 5 && 
				prevBids.size() >= 3 &&
				!prevBids.get(prevBids.size() - 3).getPlayer().equals(curPartner))  //the bid three back wasn't our partner's
			{
				if (nextHighestBidValue <= 6 && calculatedMaxValue >= 5.5f && calculatedMaxValue < 7.25f)
				{
					return 6;
				}
				else if (nextHighestBidValue <= 7 && calculatedMaxValue >= 7.25f && calculatedMaxValue < 8.5f)
				{
					return 7;
				}
				else if (nextHighestBidValue <= 8 && calculatedMaxValue >= 8.5f && calculatedMaxValue < 9.5f)
				{
					return 8;
				}
				else if (nextHighestBidValue <= 9 && calculatedMaxValue >= 9.5f && calculatedMaxValue < 10.75)
				{
					return 9;
				}
				else if (nextHighestBidValue <= 10 && calculatedMaxValue >= 10.75)
				{
					return 10;
				}
			}
		}
		
		return 0;
	}

	/**
	 * Bids alone only with the alone preference on and the third difficulty. Every other seat's
	 * score is checked through gc, and any seat at or above the running highest score marks this
	 * player as not ahead.
	 */
	private boolean bidAlone(String difficulty, int bidValue, float calculatedMaxValue)
	{
		boolean bidAlone = false;
		boolean bidAloneUser = preferences.getBoolean(res.getString(R.string.alone), (res.getString(R.string.alone_default)).equals(true));
		int winningScore = Integer.valueOf(preferences.getString(res.getString(R.string.game_score), res.getString(R.string.game_score_default)));
		
		if (bidAloneUser &&
			difficulty.equals(res.getStringArray(R.array.difficulties)[2]))
		{
			int myScore = this.getScore();
			int highestScore = myScore;
			boolean playerAhead = true;
			
			if ((getId() != HUMAN_PLAYER_ID) && (gc.getPlayer(HUMAN_PLAYER_ID).getScore() >= highestScore))
			{
				highestScore = gc.getPlayer(HUMAN_PLAYER_ID).getScore();
				playerAhead = false;
			}

			if ((getId() != AI_PLAYER1_ID) && (gc.getPlayer(AI_PLAYER1_ID).getScore() >= highestScore))
			{
				highestScore = gc.getPlayer(AI_PLAYER1_ID).getScore();
				playerAhead = false;
			}
			if ((getId() != AI_PLAYER2_ID) && (gc.getPlayer(AI_PLAYER2_ID).getScore() >= highestScore))
			{
				highestScore = gc.getPlayer(AI_PLAYER2_ID).getScore();
				playerAhead = false;
			}
			if ((getId() != AI_PLAYER3_ID) && (gc.getPlayer(AI_PLAYER3_ID).getScore() >= highestScore))
			{
				highestScore = gc.getPlayer(AI_PLAYER3_ID).getScore();
				playerAhead = false;
			}
			boolean partnerAhead = getPartner().getScore() > myScore;
				
			//partner is ahead of this player and the top score is near the winning score
			if (!playerAhead && partnerAhead && 
				(winningScore - highestScore <= 60) &&
				((calculatedMaxValue - 1) >= bidValue) &&
				(bidValue >= 5))
			{
				bidAlone = true;
			}
		}
		
		return bidAlone;
	}

	/**
	 * Winners that aiUtil finds in each non-trump suit of this hand, ordered by
	 * sortCardsByPriority.
	 */
	private List<Card> getOffSuitWinners(CardSuit trump, boolean excludeCutCards)
	{
		List<Card> offSuitCards = new ArrayList<Card>();
		List<CardSuit> suits = CardSuit.getAllSuits();
		
		for (CardSuit s : suits)
		{
			if (!s.equals(trump))
			{
				List<Card> offSuitCardsInHand = myHand.getCardsInSuit(s);
				List<Card> offSuitWinningCardsInHand = aiUtil.getWinningCardsInSuit(s, offSuitCardsInHand);
				offSuitCards.addAll(offSuitWinningCardsInHand);
			}
		}
		
		return sortCardsByPriority(offSuitCards, trump, excludeCutCards);
	}
	
	/**
	 * Sorts the cards by Card's natural order, then buckets them. Cards the partner can cut but no
	 * enemy can come first, then cards nobody can cut. Cards an enemy can cut go last when
	 * excludeCutCards is true and are dropped otherwise. Each bucket is reordered by
	 * tieBreakCardPriority.
	 */
	private List<Card> sortCardsByPriority(List<Card> cards, CardSuit trump, boolean excludeCutCards)
	{
		List<Card> sortedCards = new ArrayList<Card>();
		List<Card> safeCards = new ArrayList<Card>();
		List<Card> cardsPartnerCanCut = new ArrayList<Card>();
		List<Card> cardsEnemyCanCut = new ArrayList<Card>();
		
		Collections.sort(cards);
		
		for (Card card : cards)
		{
			boolean partnerCanCutCard = aiUtil.isPlayerShort(this, curPartner, card.getSuit(), trump, true);   
			// An enemy can cut only while the enemy side is not entirely short of trump. Even
			// then, either some enemy must be short in the card's suit, or fewer than four cards
			// of the suit must remain beyond this hand.
			boolean enemyCanCutCard = !aiUtil.isEntireTeamShort(this, enemyTeam, trump, trump, false) && 
									  (aiUtil.isAtLeastOnePlayerOnTeamShort(this, enemyTeam, card.getSuit(), trump, true) || 
									   aiUtil.getNumCardsLeftInSuit(card.getSuit()) - getCardsInSuit(card.getSuit()).size() < 4);   
					
			if (partnerCanCutCard && !enemyCanCutCard)
			{ 
				cardsPartnerCanCut.add(card);
			}
			else if (!partnerCanCutCard && !enemyCanCutCard)
			{
				safeCards.add(card);
			}
			else if (excludeCutCards && enemyCanCutCard)  
			{
				cardsEnemyCanCut.add(card);
			}
		}
		
		List<Card> partnerCutCardsPriority = tieBreakCardPriority(cardsPartnerCanCut);
		List<Card> safeCardsPriority = tieBreakCardPriority(safeCards);
		List<Card> enemyCutCardsPriority = tieBreakCardPriority(cardsEnemyCanCut);
		
		sortedCards.addAll(partnerCutCardsPriority);
		sortedCards.addAll(safeCardsPriority);
		sortedCards.addAll(enemyCutCardsPriority);
		
		return sortedCards;
	}
	
	/**
	 * Moves a card to the front each time its suit has more cards out beyond this hand than any
	 * earlier card's; other cards are appended in arrival order. Suit counts 2, 1, 4 give the
	 * order third, first, second, and cards with a count of 0 always go to the back.
	 */
	private List<Card> tieBreakCardPriority(List<Card> cards)
	{
		List<Card> sortedCardList = new ArrayList<Card>();
		int bestSuitVal = 0;
		
		for (Card c : cards)
		{
			CardSuit cs = c.getSuit();
			int suitVal = aiUtil.getNumCardsLeftInSuit(cs) - 
						  getCardsInSuit(cs).size();
			
			if (suitVal > bestSuitVal)
			{
				sortedCardList.add(0, c);
				bestSuitVal = suitVal;
			}
			else
				sortedCardList.add(c);
		}
		
		return sortedCardList;
	}
	
	/**
	 * Loops over all suits, but only the trump suit passes the test, so the result is aiUtil's
	 * winners among the held trumps.
	 */
	private List<Card> getTrumpWinners(CardSuit trump)
	{
		List<Card> trumpCards = new ArrayList<Card>();

		List<CardSuit> suits = CardSuit.getAllSuits();
		
		for (CardSuit s : suits)
		{
			if (s.equals(trump))
			{
				List<Card> cardsInTrump = myHand.getCardsInSuit(s);
				List<Card> winningCardsInTrump = aiUtil.getWinningCardsInSuit(s, cardsInTrump);
				trumpCards.addAll(winningCardsInTrump);
			}
		}

		return trumpCards;
	}
	
	public boolean forcedToOpenBidding(List<Bid> prevBids)
	{
		// True only with exactly three earlier bids, all of them passes. Any other count, or any
		// real bid, gives false.
		boolean forcedToOpenBidding = false;
		
		//is this the final bid?
		if (prevBids.size() + 1 == 4)
		{
			boolean passed = true;
			
			for (Bid b : prevBids)
			{
				if (!b.isPass())
					passed = false;
			}
			
			//this is the final bid and everyone passed, this
			//player must open the bidding
			if (passed)
				forcedToOpenBidding = true; 
		}
		
		return forcedToOpenBidding;
	}		
	
	/**
	 * Enemies whose card is not yet in the trick, player1 before player2. Empty once both have
	 * played.
	 */
	private List<Player> getEnemyPlayersAfterMe(Trick trick)
	{
		List<Player> enemyPlayersAfterMe = new ArrayList<Player>();
		Player enemy1 = enemyTeam.getPlayer1();
		Player enemy2 = enemyTeam.getPlayer2();
		
		//have they played?
		if (!trick.getPlayers().contains(enemy1))
			enemyPlayersAfterMe.add(enemy1);
		
		if (!trick.getPlayers().contains(enemy2))
			enemyPlayersAfterMe.add(enemy2);
		
		return enemyPlayersAfterMe;
	}
	
	/**
	 * Compares against the partner set through setPartner, so it is false for every player before
	 * that is set. A null argument throws.
	 */
	public boolean isPartner(Player p)
	{
		return p.equals(curPartner);
	}
	
	/**
	 * Any team other than blue reads the red trick count.
	 */
	private int getTeamsCurTrickScore(Team t, RoundScore score)
	{	
		int currentTeamCurTrickCount = 0;
		
		if (t.equals(GameController.BLUE_TEAM))
			currentTeamCurTrickCount = score.getBlueTeamTricks();
		else
			currentTeamCurTrickCount = score.getRedTeamTricks();
		
		return currentTeamCurTrickCount;
	}

	/**
	 * Reverse score order: a higher-scoring player sorts first, and equal scores compare as 0.
	 */
	@Override
	public int compareTo(Player p)
	{
		int ret_val = 0;
		
		if (p.getScore() > getScore())
		    ret_val = 1;
		else if (p.getScore() < getScore())
		    ret_val = -1;
		
		return ret_val;
	}
	
	@Override
	public int hashCode()
	{
		// The seat id serves as the hash.
		return getId();
	}

	/**
	 * Remaps nine exact float values and leaves all others alone. The effect shows in Math.round:
	 * 7.5 would round to 8 but 7.33 rounds to 7, 7.75 would give 8 but 7.34 gives 7, and 4.25
	 * would round to 4 but 4.5 rounds to 5.
	 */
	private float adjustForBiddingDiff(float handValue)
	{
		float calculatedMaxValue = handValue;
		
		if (handValue == 4.25f)
		{
			calculatedMaxValue = 4.5f;
		}
		else if (handValue == 5.25f)
		{
			calculatedMaxValue = 5.5f;
		}
		else if (handValue == 6.5f)
		{
			calculatedMaxValue = 6.33f;
		}
		else if (handValue == 7.5f)
		{
			calculatedMaxValue = 7.33f;
		}
		else if (handValue == 7.75f)
		{
			calculatedMaxValue = 7.34f;
		}
		else if (handValue == 8.5f)
		{
			calculatedMaxValue = 8.33f;
		}
		else if (handValue == 8.75f)
		{
			calculatedMaxValue = 8.34f;
		}
		else if (handValue == 9.5f)
		{
			calculatedMaxValue = 9.33f;
		}
		else if (handValue == 9.75f)
		{
			calculatedMaxValue = 9.34f;
		}
		
		return calculatedMaxValue;
	}

	/**
	 * Adds to the running score that compareTo, bidAlone and the partner checks read; resetScore
	 * and setScore replace it outright.
	 */
	public void addToScore(int value) { this.score += value; }
	
	public Hand getHand() { return myHand; }

	public int getId() { return id; }
	
	public Player getPartner() { return curPartner; }
	
	public int getScore() { return score; }
	
	public Team getTeam() { return team; }

	public void resetScore() { score = 0; }
	
	/**
	 * aiUtil supplies all the unseen-card and shortness knowledge, and the deeper paths call it
	 * without a null check, so it must be set before play.
	 */
	public void setAIUtil(AIPlayerUtil aiUtil) { this.aiUtil = aiUtil; }

	public void setEnemyTeam(Team team) { enemyTeam = team; }

	public void setHand(Hand h) { myHand = h; }
	
	public void setPartner(Player partner) { curPartner = partner; }
	
	public void setScore(int score) { this.score = score; }
	
	public void setTeam(Team t) { team = t; }
}
