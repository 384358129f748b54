/*
 * Holds a named team's two players and the tricks it has taken this round; addTrick counts up one
 * at a time, while resetTrickCount and setTrickCount set the count directly.
 */
package com.wellerel.tenlib.model;

import com.wellerel.tenlib.controller.Player;

public class Team {
	public static final String BLUE_TEAM = "Blue";
	public static final String RED_TEAM = "Red";

	private String teamName;
	private Player player1;
	private Player player2;
	private int tricksInRound = 0;
	
	public Team(String teamName) {
		this.teamName = teamName;
	}
	
	/**
	 * Two teams are equal when their names match, so separate instances built with the same name
	 * compare equal.
	 */
	public boolean equals(Object other) {
		Team otherTeam = (Team) other;
		return otherTeam.teamName.equals(this.teamName);
	}
	
	/**
	 * Equal names always give the same hash: 1 for the blue name, 0 for any other name.
	 */
	public int hashCode() {
		boolean isBlueTeam = teamName.equals(BLUE_TEAM);
		return isBlueTeam ? 1 : 0; 
	}
	
	public void addTrick() {
		tricksInRound++;
	}
	
	public Player getPlayer1() {
		return player1;
	}

	public Player getPlayer2() {
		return player2;
	}
	
	public int getTricksInRound() {
		return tricksInRound;
	}

	public void resetTrickCount() {
		this.tricksInRound = 0;
	}
	
	public void setPlayers(Player p1, Player p2) {
		player1 = p1;
		player2 = p2;
	}
	
	/**
	 * A count above ten, such as 11, stores 0 instead.
	 */
	public void setTrickCount(int count) {
		if (count <= 10) {
			this.tricksInRound = count;
		} else {
			// invalid count specified, just set back to 0
			this.tricksInRound = 0;
		}
		
	}
	
	public String toString() {
		return teamName;
	} 
	
}
