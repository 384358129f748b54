/*
 * Represents one playing card as a suit and a value, with an integer id that keys cards in Hand
 * and decides equality. The id is a suit base plus the value, so sorting ids groups cards by suit.
 * The card also maps to its drawable image and to a "value suit" text that Hand writes and parses,
 * and it carries a free-form AI note string.
 */
package com.wellerel.tenlib.model;

import com.wellerel.tenlib.R;

public class Card implements Comparable<Card> {

    /**
     * Suit bases are spaced 100 apart, so with values below 100 each suit and value pair gets its
     * own id; for example, the seven of hearts is 307.
     */
    private static final int DIAMONDS_ID = 100;
    private static final int SPADES_ID = 200;
    private static final int HEARTS_ID = 300;
    private static final int CLUBS_ID = 400;
    
    private CardSuit suit = null;
    private CardValue value = null;
    private String aiNote = "";
    private int cardId = 0;
    
    /**
     * suit must be non-null. Any suit other than spades, clubs or diamonds gets the hearts base.
     */
    public Card(CardSuit newSuit, CardValue newValue) {
        value = newValue;
        suit = newSuit;
        if(suit.equals(CardSuit.SPADES)) {
            cardId = SPADES_ID + newValue.getValue();
        } else if(suit.equals(CardSuit.CLUBS)) {
            cardId = CLUBS_ID + newValue.getValue();
        } else if(suit.equals(CardSuit.DIAMONDS)) {
            cardId = DIAMONDS_ID + newValue.getValue();
        } else {
            cardId = HEARTS_ID + newValue.getValue();
        }
    }

    public int getIntValue() {
        return value.getValue();
    }
    
    /**
     * Uses CardValue.compareTo, which orders higher values first: comparing a 10 with a 3 gives
     * -1.
     */
    public int compareValue(Card otherCard) {
        return value.compareTo(otherCard.getValue());
    }
    
    public boolean compareSuit(Card otherCard) {
        return suit.equals(otherCard.getSuit());
    }
    
    /**
     * Equality is by id alone, so the AI note is ignored; the argument must be a Card.
     */
    @Override
    public boolean equals(Object otherCard) {
        return ((Card)otherCard).getCardId() == getCardId();
    }
    
    /**
     * Returns 0 for values outside ace to ten, such as the jack to joker constants in CardValue. A
     * suit that is not spades, clubs or diamonds uses the hearts images.
     */
    public int getResourceId() {
        // Big if statement for every card resource image
        if(suit.equals(CardSuit.SPADES)) {
            if(value.getValue() == CardValue.ACE) return R.drawable.cardas;
            if(value.getValue() == CardValue.TWO) return R.drawable.card2s;
            if(value.getValue() == CardValue.THREE) return R.drawable.card3s;
            if(value.getValue() == CardValue.FOUR) return R.drawable.card4s;
            if(value.getValue() == CardValue.FIVE) return R.drawable.card5s;
            if(value.getValue() == CardValue.SIX) return R.drawable.card6s;
            if(value.getValue() == CardValue.SEVEN) return R.drawable.card7s;
            if(value.getValue() == CardValue.EIGHT) return R.drawable.card8s;
            if(value.getValue() == CardValue.NINE) return R.drawable.card9s;
            if(value.getValue() == CardValue.TEN) return R.drawable.card10s;
        } else if(suit.equals(CardSuit.CLUBS)) {
            if(value.getValue() == CardValue.ACE) return R.drawable.cardac;
            if(value.getValue() == CardValue.TWO) return R.drawable.card2c;
            if(value.getValue() == CardValue.THREE) return R.drawable.card3c;
            if(value.getValue() == CardValue.FOUR) return R.drawable.card4c;
            if(value.getValue() == CardValue.FIVE) return R.drawable.card5c;
            if(value.getValue() == CardValue.SIX) return R.drawable.card6c;
            if(value.getValue() == CardValue.SEVEN) return R.drawable.card7c;
            if(value.getValue() == CardValue.EIGHT) return R.drawable.card8c;
            if(value.getValue() == CardValue.NINE) return R.drawable.card9c;
            if(value.getValue() == CardValue.TEN) return R.drawable.card10c;
        } else if(suit.equals(CardSuit.DIAMONDS)) {
            if(value.getValue() == CardValue.ACE) return R.drawable.cardad;
            if(value.getValue() == CardValue.TWO) return R.drawable.card2d;
            if(value.getValue() == CardValue.THREE) return R.drawable.card3d;
            if(value.getValue() == CardValue.FOUR) return R.drawable.card4d;
            if(value.getValue() == CardValue.FIVE) return R.drawable.card5d;
            if(value.getValue() == CardValue.SIX) return R.drawable.card6d;
            if(value.getValue() == CardValue.SEVEN) return R.drawable.card7d;
            if(value.getValue() == CardValue.EIGHT) return R.drawable.card8d;
            if(value.getValue() == CardValue.NINE) return R.drawable.card9d;
            if(value.getValue() == CardValue.TEN) return R.drawable.card10d;
        } else {
            if(value.getValue() == CardValue.ACE) return R.drawable.cardah;
            if(value.getValue() == CardValue.TWO) return R.drawable.card2h;
            if(value.getValue() == CardValue.THREE) return R.drawable.card3h;
            if(value.getValue() == CardValue.FOUR) return R.drawable.card4h;
            if(value.getValue() == CardValue.FIVE) return R.drawable.card5h;
            if(value.getValue() == CardValue.SIX) return R.drawable.card6h;
            if(value.getValue() == CardValue.SEVEN) return R.drawable.card7h;
            if(value.getValue() == CardValue.EIGHT) return R.drawable.card8h;
            if(value.getValue() == CardValue.NINE) return R.drawable.card9h;
            if(value.getValue() == CardValue.TEN) return R.drawable.card10h;
        }
        
        return 0;
    }
    
    /**
     * Value, then a space, then the suit letter, e.g. "7 H"; Hand.createHandFromString expects
     * this shape.
     */
    public String getStringVal() {
        return Integer.toString(value.getValue()) + " " + suit.getStringVal();
    }

    /**
     * Compares values only, highest first, so two cards of equal value in different suits compare
     * as 0 while equals reports them unequal.
     */
    @Override
    public int compareTo(Card otherCard) {
        return getValue().compareTo(otherCard.getValue());
    }
    
    /**
     * Always prefixed with a space, so an empty note comes back as " ".
     */
    public String getAINote() {
        return " " + aiNote;
    }

    public int getCardId() {
        return cardId;
    }
    
    public CardSuit getSuit() {
        return suit;
    }
    
    public CardValue getValue() {
        return value;
    }
    
    public void setAINote(String note) {
        aiNote = note;
    }
}
