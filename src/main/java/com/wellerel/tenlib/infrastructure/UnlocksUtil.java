/*
 * Builds achievement list entries and their announcement texts from stored play statistics. Each
 * achievement has a get...Unlock method that reads the current statistic through
 * DatabaseAccessUtil and builds an Unlock from the localized name, requirement and reward strings,
 * an achieved flag, the current count capped at the requirement, and the requirement. Each
 * achievement also has an unlocking... method that returns a "name: reward" text when the
 * achievement is about to be earned, or null otherwise. The count-based unlocking methods compare
 * the stored count with one below the requirement, so they must run before the new win is saved.
 * Every method gets the database helper again from the passed context.
 */
package com.wellerel.tenlib.infrastructure;

import android.content.Context;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.model.Unlock;

public class UnlocksUtil {
    
    /**
     * Announced reward text has this word replaced by UNLOCKED. The replace is case-sensitive, and
     * reward strings without the word pass through unchanged.
     */
    private static final String UNLOCKS = "Unlocks";
    private static final String UNLOCKED = "Unlocked";
    
    public static final int COMEBACK_VALUE = 10*10;
    /**
     * Thresholds compared against the total win count are 1, 5, 10 and 25 wins. The comeback
     * target is 1 because a stored flag can give only 0 or 1 progress.
     */
    private static final int GETTING_STARTED_REQ = 1;
    private static final int MAKING_PROGRESS_REQ = 5;
    private static final int TEN_REQ = 10;
    private static final int IRL_REQ = 25;
    private static final int COMEBACK_REQ = 1;
    
    /**
     * Threshold of 80 for the stored high round score. High round uses a progress target of 1
     * taken from CLOSE_CALL_REQ, as domination does.
     */
    private static final int HIGH_ROUND_REQ = 8*10;
    private static final int CLOSE_CALL_REQ = 1;
    private static final int MORONIC_REQ = 1;
    /**
     * Domination is earned by a shortest win of at most 4 rounds; a stored value of 0 counts as no
     * recorded win.
     */
    private static final int DOMINATION_REQ = 4;
    
    /**
     * Number of wins at the third difficulty entry needed for expert.
     */
    private static final int EXPERT_REQ = 10;
    
    /**
     * Reads the total wins; progress is 0 until the single required win, then 1 of 1.
     */
    public static Unlock getGettingStartedUnlock(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int numWins = dbHelper.getTotalWins(context);
        Unlock unlock = new Unlock(context.getString(R.string.getting_started_name),
                context.getString(R.string.getting_started_req),
                context.getString(R.string.getting_started_reward),
                numWins >= GETTING_STARTED_REQ,
                numWins >= GETTING_STARTED_REQ ? GETTING_STARTED_REQ : 0,
                GETTING_STARTED_REQ);
        
        return unlock;
    }
    
    /**
     * Returns the announcement only when the stored total is exactly 0, so it announces the first
     * win only if called before that win is stored. Every other total returns null.
     */
    public static String unlockingGettingStarted(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int numWins = dbHelper.getTotalWins(context);
        
        if(numWins == GETTING_STARTED_REQ - 1) {
            // The reward text has "Unlocks" turned into "Unlocked", so "Unlocks X" is announced as
            // "Unlocked X".
            return context.getString(R.string.getting_started_name) + ": " + 
                context.getString(R.string.getting_started_reward).replace(UNLOCKS, UNLOCKED);
        } else {
            return null;
        }
    }
    
    /**
     * Achieved once the stored high round score is at least 80; progress is then 1 of 1, otherwise
     * 0 of 1.
     */
    public static Unlock getHighRoundUnlock(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int highScore = dbHelper.getHighRoundScore(context);
        
        Unlock unlock = new Unlock(context.getString(R.string.high_round_name),
                context.getString(R.string.high_round_req),
                context.getString(R.string.high_round_reward),
                highScore >= HIGH_ROUND_REQ,
                highScore >= HIGH_ROUND_REQ ? 1 : 0,
                CLOSE_CALL_REQ);
        
        return unlock;
    }
    
    /**
     * The passed numWins is compared with the 80-point round threshold. Text is returned only when
     * the stored high score is still below 80 and the passed value reaches 80: stored 75 with
     * passed 82 gives the text, while stored 85 gives null.
     */
    public static String unlockingHighRound(Context context, int numWins) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int highScore = dbHelper.getHighRoundScore(context);
        
        if((highScore < HIGH_ROUND_REQ) && (numWins >= HIGH_ROUND_REQ)) {
            return context.getString(R.string.high_round_name) + ": " +
                context.getString(R.string.high_round_reward).replace(UNLOCKS, UNLOCKED);
        } else {
            return null;
        }
    }
    
    /**
     * Progress is the win total capped at 5: with 3 wins the entry shows 3 of 5 and not achieved,
     * and with 7 wins it shows 5 of 5 and achieved.
     */
    public static Unlock getMakingProgressUnlock(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int numWins = dbHelper.getTotalWins(context);
        Unlock unlock = new Unlock(context.getString(R.string.making_progress_name),
                context.getString(R.string.making_progress_req),
                context.getString(R.string.making_progress_reward),
                numWins >= MAKING_PROGRESS_REQ,
                numWins >= MAKING_PROGRESS_REQ ? MAKING_PROGRESS_REQ : numWins,
                MAKING_PROGRESS_REQ);
        
        return unlock;
    }
    
    /**
     * Fires only at exactly 4 stored wins, the win before the fifth.
     */
    public static String unlockingMakingProgress(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int numWins = dbHelper.getTotalWins(context);
        
        if(numWins == MAKING_PROGRESS_REQ - 1) {
            return context.getString(R.string.making_progress_name) + ": " + 
                context.getString(R.string.making_progress_reward).replace(UNLOCKS, UNLOCKED);
        } else {
            return null;
        }
    }
    
    /**
     * Close call is a stored flag, so progress is all or nothing against a target of 1.
     */
    public static Unlock getCloseCallUnlock(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        boolean closeCall = dbHelper.getCloseCall(context);
        
        Unlock unlock = new Unlock(context.getString(R.string.close_call_name),
                context.getString(R.string.close_call_req),
                context.getString(R.string.close_call_reward),
                closeCall,
                closeCall ? CLOSE_CALL_REQ : 0,
                CLOSE_CALL_REQ);
        
        return unlock;
    }
    
    /**
     * Returns the text whenever the stored flag is still false and does not itself look at the
     * current game, so the caller must call it only when a close call has just happened. Once the
     * flag is stored it returns null.
     */
    public static String unlockingCloseCall(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        boolean closeCall = dbHelper.getCloseCall(context);
        
        if(!closeCall) {
            return context.getString(R.string.close_call_name) + ": " + 
                context.getString(R.string.close_call_reward).replace(UNLOCKS, UNLOCKED);
        } else {
            return null;
        }
    }
    
    /**
     * Same capping as making progress with a requirement of 10 wins; for example, 12 wins shows 10
     * of 10.
     */
    public static Unlock getTenUnlock(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int numWins = dbHelper.getTotalWins(context);
        
        Unlock unlock = new Unlock(context.getString(R.string.ten_name),
                context.getString(R.string.ten_req),
                context.getString(R.string.ten_reward),
                numWins >= TEN_REQ,
                numWins >= TEN_REQ ? TEN_REQ : numWins,
                TEN_REQ);
        
        return unlock;
    }
    
    /**
     * Fires only at exactly 9 stored wins.
     */
    public static String unlockingTen(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int numWins = dbHelper.getTotalWins(context);
        
        if(numWins == TEN_REQ - 1) {
            return context.getString(R.string.ten_name) + ": " + 
                context.getString(R.string.ten_reward).replace(UNLOCKS, UNLOCKED);
        } else {
            return null;
        }
    }
    
    /**
     * The value read is the fewest rounds in any recorded win, and 0 is treated as no recorded
     * win. So 3 counts as achieved, while 0 and 6 do not.
     */
    public static Unlock getDominationUnlock(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int roundsPlayed = dbHelper.getShortestWin(context);
        
        boolean achieved = ((roundsPlayed <= DOMINATION_REQ) && (roundsPlayed != 0)) ? true : false;
        Unlock unlock = new Unlock(context.getString(R.string.domination_name),
                context.getString(R.string.domination_req),
                context.getString(R.string.domination_reward),
                achieved,
                achieved ? 1 : 0,
                CLOSE_CALL_REQ);
        
        return unlock;
    }
    
    /**
     * Text is returned when no qualifying shortest win is stored yet (0, or more than 4) and the
     * passed count is at most 4. For example, stored 6 with passed 4 gives the text, and stored 3
     * gives null.
     */
    public static String unlockingDomination(Context context, int numWins) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int roundsPlayed = dbHelper.getShortestWin(context);
        
        if((((roundsPlayed == 0) || (roundsPlayed > DOMINATION_REQ))) && (numWins <= DOMINATION_REQ)) {
            return context.getString(R.string.domination_name) + ": " + 
                context.getString(R.string.domination_reward).replace(UNLOCKS, UNLOCKED);
        } else {
            return null;
        }
    }
    
    /**
     * Counts only wins from the stats for the third entry of the difficulties string array, so
     * that array needs at least three entries or the indexing throws. Progress is capped at 10.
     */
    public static Unlock getExpertUnlock(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        String[] diffArray = context.getResources().getStringArray(R.array.difficulties);
        int numWins = dbHelper.getStats(context, diffArray[2], true).getWins();
        
        Unlock unlock = new Unlock(context.getString(R.string.expert_name),
                context.getString(R.string.expert_req),
                context.getString(R.string.expert_reward),
                numWins >= EXPERT_REQ,
                numWins >= EXPERT_REQ ? EXPERT_REQ : numWins,
                EXPERT_REQ);
        
        return unlock;
    }
    
    /**
     * Same lookup as getExpertUnlock; fires only at exactly 9 such wins.
     */
    public static String unlockingExpert(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        String[] diffArray = context.getResources().getStringArray(R.array.difficulties);
        int numWins = dbHelper.getStats(context, diffArray[2], true).getWins();
        
        if(numWins == EXPERT_REQ - 1) {
            return context.getString(R.string.expert_name) + ": " + 
                context.getString(R.string.expert_reward).replace(UNLOCKS, UNLOCKED);
        } else {
            return null;
        }
    }
    
    /**
     * Comeback is a stored flag, giving 0 or 1 progress against a target of 1.
     */
    public static Unlock getComebackUnlock(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        boolean comeback = dbHelper.getComeback(context);
        
        Unlock unlock = new Unlock(context.getString(R.string.comeback_name),
                context.getString(R.string.comeback_req),
                context.getString(R.string.comeback_reward),
                comeback,
                comeback ? COMEBACK_REQ : 0,
                COMEBACK_REQ);
        
        return unlock;
    }
    
    /**
     * Like unlockingCloseCall, returns the text whenever the comeback flag is false and leaves it
     * to the caller to check that a comeback just happened.
     */
    public static String unlockingComeback(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        boolean comeback = dbHelper.getComeback(context);
        
        if(!comeback) {
            return context.getString(R.string.comeback_name) + ": " + 
                context.getString(R.string.comeback_reward).replace(UNLOCKS, UNLOCKED);
        } else {
            return null;
        }
    }
    
    /**
     * Progress is the win total capped at 25; at exactly 25 both sides of the cap give 25.
     */
    public static Unlock getIRLUnlock(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int numWins = dbHelper.getTotalWins(context);
        
        Unlock unlock = new Unlock(context.getString(R.string.irl_name),
                context.getString(R.string.irl_req),
                context.getString(R.string.irl_reward),
                numWins >= IRL_REQ,
                numWins > IRL_REQ ? IRL_REQ : numWins,
                IRL_REQ);
        
        return unlock;
    }
    
    /**
     * Fires only at exactly 24 stored wins.
     */
    public static String unlockingIRL(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        int numWins = dbHelper.getTotalWins(context);
        
        if(numWins == IRL_REQ - 1) {
            return context.getString(R.string.irl_name) + ": " + 
                context.getString(R.string.irl_reward).replace(UNLOCKS, UNLOCKED);
        } else {
            return null;
        }
    }
    
    /**
     * Stored flag, giving 0 or 1 progress against a target of 1.
     */
    public static Unlock getMoronicUnlock(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        boolean moronic = dbHelper.getMoronic(context);
        
        Unlock unlock = new Unlock(context.getString(R.string.moronic_name),
                context.getString(R.string.moronic_req),
                context.getString(R.string.moronic_reward),
                moronic,
                moronic ? MORONIC_REQ : 0,
                MORONIC_REQ);
        
        return unlock;
    }
    
    /**
     * Returns the text whenever the stored flag is false; the caller decides when the event has
     * occurred.
     */
    public static String unlockingMoronic(Context context) {
        DatabaseAccessUtil dbHelper = DatabaseAccessUtil.getDatabase(context);
        boolean moronic = dbHelper.getMoronic(context);
        
        if(!moronic) {
            return context.getString(R.string.moronic_name) + ": " + 
                context.getString(R.string.moronic_reward).replace(UNLOCKS, UNLOCKED);
        } else {
            return null;
        }
    }
}
