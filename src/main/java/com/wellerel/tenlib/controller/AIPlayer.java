/*
 * AIPlayer gives seats 2 to 4 a player that hands its bidding and card play to the Player base
 * class under the given seat id, holding no state of its own.
 */
package com.wellerel.tenlib.controller;

import android.content.SharedPreferences;

import com.wellerel.tenlib.view.MainGame;

/**
 * A computer player at seats 2 to 4. It bids and plays through Player's own logic.
 */
public class AIPlayer extends Player
{
	/**
	 * The other three seats are passed in, some still null while GameController builds them. Play
	 * reads the partner and teams that GameController sets each round instead.
	 */
	public AIPlayer(GameController gc, MainGame mainGame, int id, Player player1, Player player2, 
			Player player3, SharedPreferences preferences)
	{
		// The id picks the seat, and the preferences go to Player unchanged; the three Player
		// arguments are not kept.
		super(gc, mainGame, id, preferences);
	}
}
