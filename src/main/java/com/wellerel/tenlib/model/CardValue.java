/*
 * Wraps a card rank as an int, with named constants from ace (1) to joker (14); the constructor
 * accepts any int.
 */
package com.wellerel.tenlib.model;

public class CardValue {

    public final static int JOKER = 14;
    public final static int KING = 13;
    public final static int QUEEN = 12;
    public final static int JACK = 11;
    public final static int TEN = 10;
    public final static int NINE = 9;
    public final static int EIGHT = 8;
    public final static int SEVEN = 7;
    public final static int SIX = 6;
    public final static int FIVE = 5;
    public final static int FOUR = 4;
    public final static int THREE = 3;
    public final static int TWO = 2;
    public final static int ACE = 1;
    
    private int value = 0;
    
    public CardValue(int newVal) {
        value = newVal;
    }
    
    public int getValue() {
        return value;
    }
    
    public int hashCode() {
        return value;
    }
    
    /**
     * Equal when compareTo gives 0; hashCode returns the same int, which keeps the two consistent.
     */
    public boolean equals(Object val) {
        return compareTo((CardValue)val) == 0;
    }
    
    /**
     * Reversed order: returns -1 when this value is higher, so sorting puts high values first; for
     * example, 9 against 4 gives -1.
     */
    public int compareTo(CardValue otherVal) {
        if(otherVal.getValue() < value) return -1;
        if(otherVal.getValue() > value) return 1;
        return 0;
    }

}
