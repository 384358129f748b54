/*
 * Deck is an ordered list of cards: callers add cards, may shuffle them, and then deal from the
 * front.
 */
package com.wellerel.tenlib.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cards to deal, taken from the top in the order they were added or shuffled into.
 */
public class Deck {

    private List<Card> cards = new ArrayList<Card>();
    
    public Deck() {}
    
    public void addCard(Card card) {
        cards.add(card);
    }
    
    public void shuffle() {
        // Collections.shuffle with no Random uses its own default source, so each shuffle gives a
        // different order.
        Collections.shuffle(cards);
    }
    
    /**
     * Removes the top card and returns it.
     */
    public Card getNextCard() {
        // Removing index 0 shifts the rest forward; on an empty deck ArrayList throws
        // IndexOutOfBoundsException.
        return cards.remove(0);
    }
}
