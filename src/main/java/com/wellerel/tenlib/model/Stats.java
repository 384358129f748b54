package com.wellerel.tenlib.model;

/**
 * Holds the stats for one difficulty. It does no computation or checks, so the averages and counts
 * are stored exactly as given.
 */
public class  Stats {
	/**
	 *  Stores all the stats of a particular difficulty
	 */
	private String difficulity;
	private int myWins;
	private int myLosses;
	private int bidsWon;
	private int bidsLost;
	private float averageWinningBid;
	
	private int madeExactBidCount;
	private int overBidCount;
	private int setBidCount;
	
	private float averageScoreWinningBid;
	private float averageScoreLosingBid;
	
	private int highPerfectBid;
	private int highRoundScore;
	
	private int shortestWin;
	
	/**
	 * Many int arguments sit side by side, so a swapped order still compiles. The arguments made,
	 * over and set fill madeExactBidCount, overBidCount and setBidCount.
	 */
	public Stats(String difficulity, int myWins, int myLosses, int bidsWon,
			int bidsLost, float averageWinningBid, int made, int over, int set,
			float averageScoreWinningBid, float averageScoreLosingBid,
			int highPerfectBid, int highRoundScore, int shortestWin) {
		this.difficulity = difficulity;
		this.myWins = myWins;
		this.myLosses = myLosses;
		this.bidsWon = bidsWon;
		this.bidsLost = bidsLost;
		this.averageWinningBid = averageWinningBid;
		
		this.madeExactBidCount = made;
		this.overBidCount = over;
		this.setBidCount = set;
		
		this.averageScoreWinningBid = averageScoreWinningBid;
		this.averageScoreLosingBid = averageScoreLosingBid;
		
		this.highPerfectBid = highPerfectBid;
		this.highRoundScore = highRoundScore;
		
		this.shortestWin = shortestWin;
	}
	
	/**
	 * @return the averageScoreLosingBid
	 */
	public float getAverageScoreLosingBid() {
		return averageScoreLosingBid;
	}

	/**
	 * @return the averageScoreWinningBid
	 */
	public float getAverageScoreWinningBid() {
		return averageScoreWinningBid;
	}

	/**
	 * @return the averageWinningBid
	 */
	public float getAverageWinningBid() {
		return averageWinningBid;
	}

	/**
	 * @return the bidsLost
	 */
	public int getBidsLost() {
		return bidsLost;
	}

	/**
	 * @return the bidsWon
	 */
	public int getBidsWon() {
		return bidsWon;
	}

	/**
	 * @return the difficulity
	 */
	public String getDifficulity() {
		return difficulity;
	}

	/**
	 * @return the highPerfectBid
	 */
	public int getHighPerfectBid() {
		return highPerfectBid;
	}

	/**
	 * @return the highRoundScore
	 */
	public int getHighRoundScore() {
		return highRoundScore;
	}

	/**
	 * @return the myLosses
	 */
	public int getLosses() {
		return myLosses;
	}

	/**
	 * @return the madeExactBidCount
	 */
	public int getMadeExactBid() {
		return madeExactBidCount;
	}

	/**
	 * @return the overBidCount
	 */
	public int getOverBid() {
		return overBidCount;
	}

	/**
	 * @return the setBidCount
	 */
	public int getSetBid() {
		return setBidCount;
	}

	/**
	 * @return the shortestWin
	 */
	public int getShortestWin() {
		return shortestWin;
	}

	/**
	 * @return the myWins
	 */
	public int getWins() {
		return myWins;
	}
	

	/**
	 * @param averageScoreLosingBid the averageScoreLosingBid to set
	 */
	public void setAverageScoreLosingBid(float averageScoreLosingBid) {
		this.averageScoreLosingBid = averageScoreLosingBid;
	}

	/**
	 * @param averageScoreWinningBid the averageScoreWinningBid to set
	 */
	public void setAverageScoreWinningBid(float averageScoreWinningBid) {
		this.averageScoreWinningBid = averageScoreWinningBid;
	}

	/**
	 * @param averageWinningBid the averageWinningBid to set
	 */
	public void setAverageWinningBid(float averageWinningBid) {
		this.averageWinningBid = averageWinningBid;
	}

	/**
	 * @param bidsLost the bidsLost to set
	 */
	public void setBidsLost(int bidsLost) {
		this.bidsLost = bidsLost;
	}

	/**
	 * @param bidsWon the bidsWon to set
	 */
	public void setBidsWon(int bidsWon) {
		this.bidsWon = bidsWon;
	}

	/**
	 * @param difficulity the difficulity to set
	 */
	public void setDifficulity(String difficulity) {
		this.difficulity = difficulity;
	}

	/**
	 * @param highPerfectBid the highPerfectBid to set
	 */
	public void setHighPerfectBid(int highPerfectBid) {
		this.highPerfectBid = highPerfectBid;
	}

	/**
	 * @param highRoundScore the highRoundScore to set
	 */
	public void setHighRoundScore(int highRoundScore) {
		this.highRoundScore = highRoundScore;
	}

	/**
	 * @param myLosses the myLosses to set
	 */
	public void setLosses(int myLosses) {
		this.myLosses = myLosses;
	}

	/**
	 * @param madeExactBidCount the madeExactBidCount to set
	 */
	public void setMadeExactBidPercentage(int madeExactBidCount) {
		// Despite the name, this stores into the count that getMadeExactBid returns and the
		// constructor's made argument fills.
		this.madeExactBidCount = madeExactBidCount;
	}

	/**
	 * @param overBidCount the overBidCount to set
	 */
	public void setOverBidPercentage(int overBidCount) {
		// Stores into the count that getOverBid returns and the constructor's over argument fills.
		this.overBidCount = overBidCount;
	}

	/**
	 * @param setBidCount the setBidCount to set
	 */
	public void setSetPercentage(int setBidCount) {
		// Stores into the count that getSetBid returns and the constructor's set argument fills.
		this.setBidCount = setBidCount;
	}

	/**
	 * @param shortestWin the shortestWin to set
	 */
	public void setShortestWin(int shortestWin) {
		this.shortestWin = shortestWin;
	}

	/**
	 * @param myWins the myWins to set
	 */
	public void setWins(int myWins) {
		this.myWins = myWins;
	}

}
