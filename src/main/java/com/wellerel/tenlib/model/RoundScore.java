package com.wellerel.tenlib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

import com.wellerel.tenlib.R;

/**
 * Scores one round for the two teams from the single bid played. Call resetScores between rounds
 * so the bid and the trick counts from the last round do not carry over.
 */
public class RoundScore {
	
	// Points per trick and penalty for set
	private static final int POINT_PER_TRICK = 10;
	// Keep track of resources for translation purposes
	private Resources res;
	private Team redTeam;
	private Team blueTeam;
	
	private SharedPreferences preferences;
	
	// Bid played this round
	private Bid bidPlayed;
	
	public RoundScore(Context context, Team blueTeam, Team redTeam, SharedPreferences preferences) {
		res = context.getResources();
		this.blueTeam = blueTeam;
		this.redTeam = redTeam;
		this.preferences = preferences;
	}
	
	/**
	 * Get a descriptive string detailing blue team's bid
	 * 
	 * @return the bid if blue team made it, otherwise outbid message
	 */
	public String getBlueBid() {
		// Requires a bid to have been set with setBidPlayed, since bidPlayed is read without a
		// null check.
		if (bidPlayed.getTeam().equals(blueTeam)) {
			return bidPlayed.toString();
		} else {
			return res.getString(R.string.outbid);
		}
	}
	
	/**
	 * Get a descriptive string detailing red team's bid
	 * 
	 * @return the bid if red team made it, otherwise outbid message
	 */
	public String getRedBid() {
		// Requires a bid to have been set with setBidPlayed, since bidPlayed is read without a
		// null check.
		if (bidPlayed.getTeam().equals(redTeam)) {
			return bidPlayed.toString();
		} else {
			return res.getString(R.string.outbid);
		}
	}
	
	/**
	 * Gets blue team's tricks taken this round
	 * 
	 * @return number of tricks blue team taken this round
	 */
	public int getBlueTeamTricks() {
		return blueTeam.getTricksInRound();
	}
	
	/**
	 * Gets red team's tricks taken this round
	 * 
	 * @return number of tricks red team taken this round
	 */
	public int getRedTeamTricks() {
		return redTeam.getTricksInRound();
	}
	
	/**
	 * Determines blue team score for the round based on contract bid and tricks taken
	 * 
	 * @return blue team score for the round
	 */
	public int getBlueTeamScore() {
		return getTeamScore(blueTeam, redTeam);
	}
	
	/**
	 * Determines red team score for the round based on contract bid and tricks taken
	 * 
	 * @return red team score for the round
	 */
	public int getRedTeamScore() {
		return getTeamScore(redTeam, blueTeam);
	}
	
	/**
	 * Determine a team's round score. If made contract, points are ten times the bid value,
	 * less ten points for each trick over contract, plus the exact bonus if made exactly.
	 * If the other team is set, points are awarded to the defending team.
	 * 
	 * @param team current team score is being calculated for
	 * @param otherTeam other team playing this round
	 * @return score for team
	 */
	private int getTeamScore(Team team, Team otherTeam) {
		int score = 0;
		// With no bid set, both teams score 0 for the round.
		if (bidPlayed != null) {
			Team bidTeam = bidPlayed.getTeam();
			int bidValue = bidPlayed.getBidValue();
			if (bidTeam.equals(team)) {
				// A bidding team that falls short scores 0 here. The points for the set go to the
				// other team through the else branch.
				if(team.getTricksInRound() >= bidValue) {
					int tricksOver = team.getTricksInRound() - bidValue;
					// Each trick over the bid costs ten points. For example, bid 6 and take 8
					// gives 10 * (6 - 2) = 40, while taking exactly 6 gives 60 plus the bonus.
					score = POINT_PER_TRICK * (bidValue - tricksOver);
					
					if (tricksOver == 0) {
						score += getExactBonus();
					}
				} 
			} else {
				if (otherTeam.getTricksInRound() < bidValue) {
					// Each trick short beyond the first adds ten points for the defenders. For
					// example, bid 6 and the bidders take 4 gives 6 - 4 - 1 = 1, so 10 * (6 + 1) =
					// 70. If the bidders take 5, the defenders get 60.
					int tricksUnder = bidValue - otherTeam.getTricksInRound() - 1;
					score = POINT_PER_TRICK * (bidValue + tricksUnder);			
				}
			}
		} 
		return score;
	}

	/**
	 * Clear the bid played and reset trick counts for both teams
	 */
	public void resetScores() {
		bidPlayed = null;
		redTeam.resetTrickCount();
		blueTeam.resetTrickCount();
	}
	
	/**
	 * Get a html formatted string of the current trick total
	 * 
	 * @return a string used for display of tricks
	 */
	public Spanned getScoresInHtml() {
		// Renders the blue count, a white dash, then the red count.
		return Html.fromHtml("<font color=\"#0000FF\">" + getBlueTeamTricks() + "</font>" +
				"<font color=\"#FFFFFF\"> - </font>" + "<font color=\"#FF0000\">" +
				getRedTeamTricks() + "</font>");
	}
	
	/**
	 * Determines if the exact bid bonus setting differs from its default
	 * 
	 * @return true if the exact bid bonus is enabled, false otherwise
	 */
	public boolean isBonusEnabled() {
		String exactBonusDefaultVal = res.getString(R.string.exact_bonus_default);
		// Enabled means the stored string differs from the default string. The value is compared
		// as text and is not parsed.
		return !preferences.getString(res.getString(R.string.exact_bonus), exactBonusDefaultVal)
				.equals(exactBonusDefaultVal);
	}
	
	/**
	 * Determines extra points to add for making bid exactly
	 * 
	 * @return extra points value from settings
	 */
	public int getExactBonus() {
		String exactBonusDefaultVal = res.getString(R.string.exact_bonus_default);
		String exactBonusVal = preferences.getString(res.getString(R.string.exact_bonus), exactBonusDefaultVal);
		
		int returnVal = 0;
		try {
			// A stored value that is not an integer gives a bonus of 0.
			returnVal = Integer.parseInt(exactBonusVal);
		} catch (NumberFormatException ex) {
			// nothing if parse error
		}
		return returnVal;
	}
	
	/**
	 * @return the bidPlayed
	 */
	public Bid getBidPlayed() {
		return bidPlayed;
	}

	/**
	 * @param bidPlayed the bid to set
	 */
	public void setBidPlayed(Bid bidPlayed) {
		this.bidPlayed = bidPlayed;
	}
}
