/*
 * Identifies a suit by a one-letter code; four shared constants cover the suits, and equality and
 * hashing follow the letter.
 */
package com.wellerel.tenlib.model;

import java.util.ArrayList;
import java.util.List;

public class CardSuit {
    
    private static final String SPADES_SHORT = "S";
    private static final String CLUBS_SHORT = "C";
    private static final String DIAMONDS_SHORT = "D";
    private static final String HEARTS_SHORT = "H";
    
    public static final int CARDS_PER_SUIT = 10;
    
    public static final CardSuit DIAMONDS = new CardSuit(DIAMONDS_SHORT);
    public static final CardSuit HEARTS = new CardSuit(HEARTS_SHORT);
    public static final CardSuit SPADES = new CardSuit(SPADES_SHORT);
    public static final CardSuit CLUBS = new CardSuit(CLUBS_SHORT);
    
    private String suit;
    /**
     * 1 to 4 for the four letters; any other string keeps 1, the same code as diamonds.
     */
    private int hashCode = 1;
    
    public CardSuit(String strSuit) {
        suit = strSuit;
        if(strSuit.equals(DIAMONDS_SHORT)) {
            hashCode = 1;
        }
        if(strSuit.equals(SPADES_SHORT)) {
            hashCode = 2;
        }
        if(strSuit.equals(HEARTS_SHORT)) {
            hashCode = 3;
        }
        if(strSuit.equals(CLUBS_SHORT)) {
            hashCode = 4;
        }
    }
    
    /**
     * Case-sensitive letter comparison, so "s" is not equal to SPADES; the argument must be a
     * CardSuit.
     */
    public boolean equals(Object obj) {
        return ((CardSuit)obj).getStringVal().equals(suit);
    }
    
    /**
     * Builds a new list on each call, in diamonds, spades, hearts, clubs order.
     */
    public static List<CardSuit> getAllSuits() {
        List<CardSuit> cardSuits = new ArrayList<CardSuit>();
        cardSuits.add(DIAMONDS);
        cardSuits.add(SPADES);
        cardSuits.add(HEARTS);
        cardSuits.add(CLUBS);
        
        return cardSuits;
    }
    
    /**
     * Ignores case, and returns CLUBS for any string that matches none of the other three,
     * including an empty one.
     */
    public static CardSuit getCardSuit(String strValue) {
        if(strValue.equalsIgnoreCase(DIAMONDS.getStringVal())) {
            return DIAMONDS;
        } else if(strValue.equalsIgnoreCase(SPADES.getStringVal())) {
            return SPADES;
        } else if(strValue.equalsIgnoreCase(HEARTS.getStringVal())) {
            return HEARTS;
        } else {
            return CLUBS;
        }
    }
    
    public String getStringVal() {
        return suit;
    }
    
    public int hashCode() {
        return hashCode;
    }

}
