/*
 * Holds one player's bid, either a pass or a value with a trump suit and an optional alone flag,
 * and converts it to and from a compact text for storage. toDbString writes "<player id>-<value>
 * <suit letter>", with ":A" appended for alone bids, or "<player id>-<pass text>".
 * getBidFromDbString reads that form back and maps the id onto one of four supplied players.
 */
package com.wellerel.tenlib.model;

import android.content.Context;
import android.content.res.Resources;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.controller.Player;

public class Bid {

    private static final String DB_BID_SEPERATOR = "-";
    /**
     * Package-visible marker appended to alone bids, both in the stored form and in toString.
     */
    static final String DB_BID_ALONE = ":A";
   
    private Player player = null;
    private int bidValue = 0;
    private CardSuit suit = null;
    private boolean pass = false;
    private boolean alone = false;
    
    /**
     * Taken from the constructor's context so the localized pass text can be produced later.
     */
    private Resources res;

    /**
     * suit may be null for a pass; toDbString and toString only use the suit for non-pass bids.
     */
    public Bid(Context context, Player pl, boolean passBid, int bid, CardSuit newSuit, boolean aloneBid) {
        res = context.getResources();
        player = pl;
        bidValue = bid;
        suit = newSuit;
        pass = passBid;
        alone = aloneBid;
    }
    
    /**
     * Needs a non-null player.
     */
    public Team getTeam() {
        return player.getTeam();
    }
    
    /**
     * Example: player 2 bidding 7 in spades alone gives "2-7 S:A".
     */
    public String toDbString() {
        StringBuffer stringRep = new StringBuffer();
        if(!pass) {
            stringRep.append(player.getId());
            stringRep.append(DB_BID_SEPERATOR);
            stringRep.append(bidValue);
            stringRep.append(' ');
            stringRep.append(suit.getStringVal());
            if(isAlone()) {
                stringRep.append(DB_BID_ALONE);
            }
        } else {
            stringRep.append(player.getId());
            stringRep.append(DB_BID_SEPERATOR);
            stringRep.append(res.getString(R.string.pass));
        }
        return stringRep.toString();
    }
    
    /**
     * Returns null for a null or empty string. Only the first character is read as the player id,
     * so ids must be single digits, and an id that matches none of the three named ids maps to
     * player4. A pass is recognised by equality with the same pass resource that toDbString
     * writes. For "2-7 S:A" the value is 7, the suit is the single letter after the space, and
     * ":A" anywhere in the text sets alone.
     */
    public static Bid getBidFromDbString(Context context, String bidString, 
            Player player1, Player player2, Player player3, Player player4) {
        Bid newBid = null;
        
        if((bidString != null) && (!bidString.equals(""))) {
            Player player = null;
            
            int playerId = Integer.parseInt(bidString.substring(0, 1));
            
            if(playerId == Player.HUMAN_PLAYER_ID) {
                player = player1;
            } else if (playerId == Player.AI_PLAYER1_ID) {
                player = player2;
            } else if (playerId == Player.AI_PLAYER2_ID) {
                player = player3;
            } else {
                player = player4;
            }
            
            String bidStr = bidString.substring(bidString.indexOf(DB_BID_SEPERATOR) + 1, bidString.length());
            if(!bidStr.equals(context.getResources().getString(R.string.pass))) {
                int bidValue = Integer.parseInt(bidStr.substring(0, bidStr.indexOf(' ')));
                // Builds a suit from the one letter after the space, so it equals the suit
                // constants only if the letter case matches.
                CardSuit suit = new CardSuit(bidStr.substring(bidStr.indexOf(' ') + 1, bidStr.indexOf(' ') + 2));
                boolean alone = false;
                
                if(bidStr.indexOf(DB_BID_ALONE) != - 1) {
                    alone = true;
                }
                newBid = new Bid(context, player, false, bidValue, suit, alone);
            } else {
                newBid = new Bid(context, player, true, 0, null, false);
            }
        }
        return newBid;
    }
    
    /**
     * Same text as the stored form without the player prefix, e.g. "7 S:A" or the pass text.
     */
    @Override
    public String toString() {
        StringBuffer stringRep = new StringBuffer();
        if(!pass) {
            stringRep.append(bidValue);
            stringRep.append(' ');
            stringRep.append(suit.getStringVal());
            if(alone) {
                stringRep.append(DB_BID_ALONE);
            }
        } else {
            stringRep.append(res.getString(R.string.pass));
        }
        return stringRep.toString();
    }
    
    public int getBidValue() {
        return bidValue;
    }

    public Player getPlayer() {
        return player;
    }

    public CardSuit getSuit() {
        return suit;
    }
    
    public boolean isAlone() {
        return alone;
    }
    
    public boolean isPass() {
        return pass;
    }
    
}
