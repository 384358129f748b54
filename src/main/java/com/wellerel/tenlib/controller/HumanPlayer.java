/*
 * HumanPlayer gives seat 1 a player whose card comes from the screen and is passed straight back,
 * while the rest of its state lives in the Player base class.
 */
package com.wellerel.tenlib.controller;

import android.content.SharedPreferences;

import com.wellerel.tenlib.model.Card;
import com.wellerel.tenlib.view.MainGame;

/**
 * The player at seat 1. Cards and bids are chosen on screen, not by Player's AI logic.
 */
public class HumanPlayer extends Player
{
	public HumanPlayer(GameController gc, MainGame mainGame, SharedPreferences preferences)
	{
		// HUMAN_PLAYER_ID is Player's constant for seat 1, so every human player sits in that
		// seat.
		super(gc, mainGame, HUMAN_PLAYER_ID, preferences);
	}
	
	/**
	 * Hands on the card the player chose. GameController takes it out of the hand when the trick
	 * is complete.
	 */
	public Card playCard(Card card)
	{
		return card;
	}
}
