/*
 * Keeps a player's cards in a map sorted by card id, so iteration runs diamonds, spades, hearts,
 * clubs, each from low to high value. toString writes each card as "value suit," and
 * createHandFromString reads that text back into a new hand.
 */
package com.wellerel.tenlib.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class Hand {

    /**
     * Keyed by card id; adding a card whose id is already present replaces the earlier entry.
     */
    private SortedMap<Integer, Card> cards = new TreeMap<Integer, Card>();
    
    public static final int MAX_CARDS = 10;
    
    public Hand() {}
    
    /**
     * Every branch does the same put, keyed by the card id.
     */
    public void addCard(Card card) {
        if(card.getSuit().equals(CardSuit.SPADES)) {
            cards.put(card.getCardId(), card);
        } else if(card.getSuit().equals(CardSuit.CLUBS)) {
            cards.put(card.getCardId(), card);
        } else if(card.getSuit().equals(CardSuit.DIAMONDS)) {
            cards.put(card.getCardId(), card);
        } else {
            cards.put(card.getCardId(), card);
        }
    }
    
    public void removeAllCards() {
        cards.clear();
    }
    
    public Card removeCard(Card card) {
        return cards.remove(card.getCardId());
    }
    
    /**
     * Returns the map's live values view, in id order.
     */
    public Collection<Card> getCards() {
        return cards.values();
    }
    
    public Card getCardById(int cardId) {
        return cards.get(cardId);
    }
    
    /**
     * Copies the values into an array on each call; an index outside 0 to size minus 1 throws.
     */
    public Card getCardByIndex(int index) {
        return (Card) cards.values().toArray()[index];
    }
    
    public int getNumCards() {
        return cards.size();
    }
    
    public List<Card> getCardsInSuit(CardSuit suit) {
        List<Card> cardsToReturn = new ArrayList<Card>();
        if(suit != null) {
            List<Card> cardList = new ArrayList<Card>(cards.values());
            for(int i = 0; i < cardList.size(); i++) {
                Card card = cardList.get(i);
                if(card.getSuit().equals(suit)) {
                    cardsToReturn.add(card);
                }
            }
        }
        return cardsToReturn;
    }
    
    public int getNumCardsInSuit(CardSuit suit) {
        return getCardsInSuit(suit).size();
    }
    
    /**
     * Each card must end with a comma, as toString writes it. Text after the last comma is
     * ignored, and an empty string gives an empty hand. Trace for "7 H,10 S,": the first card runs
     * from 0 to the comma at 3 and parses as the 7 of hearts. The next starts at 4 and gives the
     * 10 of spades, and then no comma remains and the loop stops.
     */
    public static Hand createHandFromString(String str) {
        Hand hand = new Hand();
        int currentCardIdx = -1;
        
        while(true) {
            currentCardIdx++;
            
            if(str.indexOf(',', currentCardIdx) == -1) {
                break;
            }
            
            int nextCardIdx = str.indexOf(',', currentCardIdx);
            String cardStr = str.substring(currentCardIdx, nextCardIdx);
            int seperatorIdx = cardStr.indexOf(' ');
            
            // The suit goes through getCardSuit, so an unrecognised letter becomes clubs.
            CardSuit suit = CardSuit.getCardSuit(cardStr.substring(seperatorIdx + 1, seperatorIdx + 2));
            CardValue value = new CardValue(Integer.parseInt(
                    cardStr.substring(0, seperatorIdx)));
            Card newCard = new Card(suit, value);
            
            hand.addCard(newCard);
            currentCardIdx = nextCardIdx;
        }
        return hand;
    }
    
    public String toString() {
        StringBuffer stringRep = new StringBuffer();
        List<Card> cardList = new ArrayList<Card>(cards.values());
        for(int i = 0; i < cardList.size(); i++) {
            Card card = cardList.get(i);
            stringRep.append(card.getStringVal());
            stringRep.append(",");
        }
        return stringRep.toString();
    }
}
