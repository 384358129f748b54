/*
 * Records the cards of one trick in play order next to the player of each, so index i of the card
 * list matches index i of the player list. Winner lookups scan that order against the trump suit,
 * and clone rebuilds both lists pair by pair.
 */
package com.wellerel.tenlib.model;

import com.wellerel.tenlib.controller.Player;

import java.util.ArrayList;
import java.util.List;

public class Trick implements Cloneable {
	public static final int CARDS_PER_TRICK = 4;
	
	private List<Card> cards = new ArrayList<Card>();
	private List<Player> players = new ArrayList<Player>();
	
	/**
	 * Appends to both lists so the card and its player share an index.
	 */
	public void addCard(Card card, Player player) {
		cards.add(card);
		synchronized (players) {
			players.add(player);
		}
	}
	
	public int getNumCards() {
		return cards.size();
	}
	
	/**
	 * Returns the card at the player's index, or null if that player has not played.
	 */
	public Card getCardPlayed(Player player) {
		Card played = null;
		int index = players.indexOf(player);
		
		if (index != -1) {
			played = cards.get(index);
		}
		return played;
	}
	
	/**
	 * Starts from the led card and switches the leader when a card follows its suit with
	 * compareValue -1, or when the leader is not trump and the card is. With hearts led and spades
	 * trump, a later spade takes over; then only a spade scoring -1 beats it. Reads index 0, so at
	 * least one card is needed.
	 */
	public Player getWinningPlayer(CardSuit trump) {
		Card winningCard = cards.get(0);
		Player winner = players.get(0);
		// Higher card of the same suit wins; trump beats a non-trump card
		for(int i = 1; i < cards.size(); i++) {
			Card curCard = cards.get(i);
			if (winningCard.getSuit().equals(trump)) {
				if (curCard.compareSuit(winningCard) && (curCard.compareValue(winningCard) == -1)) {
					winningCard = curCard;
				}
			} else {
				if ((curCard.compareSuit(winningCard) && (curCard.compareValue(winningCard) == -1))
						|| curCard.getSuit().equals(trump)) {
					winningCard = curCard;
				}
			}
			// Maps the winning card back to its player through the shared index.
			winner = players.get(cards.indexOf(winningCard));
		}
		
		return winner;
	}
	
	/**
	 * Same rules as getWinningPlayer, but returns the card.
	 */
	public Card getCurWinningCard(CardSuit trump) {
		Card winningCard = cards.get(0);
		// Higher card of the same suit wins; trump beats a non-trump card
		for(int i = 1; i < cards.size(); i++) {
			Card curCard = cards.get(i);
			if (winningCard.getSuit().equals(trump)) {
				if (curCard.compareSuit(winningCard) && (curCard.compareValue(winningCard) == -1)) {
					winningCard = curCard;
				}
			} else {
				if ((curCard.compareSuit(winningCard) && (curCard.compareValue(winningCard) == -1))
						|| curCard.getSuit().equals(trump)) {
					winningCard = curCard;
				}
			}
		}
		
		return winningCard;
	}
	
	public boolean isHumanCardPlayed() {
		boolean isHumanPlayed = false;
		for (int i = 0; i < players.size(); i++) {
			// the human player has id 1
			if (players.get(i).getId() == Player.HUMAN_PLAYER_ID) {
				isHumanPlayed = true;
			}
		}
		return isHumanPlayed;
	}
	
	public void clear() {
		cards.clear();
		synchronized (players) {
			players.clear();
		}
	}
	
	@Override
	public Trick clone() {
		// Replays each pair through addCard, so the copy gets new lists holding the same Card and
		// Player objects.
		Trick newTrick = new Trick();
		List<Player> oldPlayers = this.getPlayers();
		List<Card> oldCards = this.getCards();
		for (int i = 0; i < this.getPlayers().size(); i++) {
			newTrick.addCard(oldCards.get(i), oldPlayers.get(i));
		}
		
		return newTrick;
	}
	
	/**
	 * Returns the live list, so changes to it change the trick.
	 */
	public List<Card> getCards() {
		return cards;
	}
	
	public List<Player> getPlayers() {
		return players;
	}

}
