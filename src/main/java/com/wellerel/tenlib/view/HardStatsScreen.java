/*
 * Shows the stored hard-difficulty statistics for the player and the AI in two columns. onCreate
 * inflates the layout, sets up the toolbar and binds each static view field. It then fetches one
 * Stats per side from the database helper and hands both to displayStats as its last step.
 * displayStats only calls Stats getters and sets text, and it depends on every field having been
 * bound first. Ratios are printed as counts plus a rounded percentage, averages as raw floats, and
 * highs as plain integers.
 */
package com.wellerel.tenlib.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.infrastructure.DatabaseUtil;
import com.wellerel.tenlib.model.Stats;

/**
 * Because the views are held in static fields, all instances share them and each onCreate
 * overwrites them. That is what lets the static displayStats write to them.
 */
public class HardStatsScreen extends AppCompatActivity {
    // Main stats
    private static TextView myRecordView;
    private static TextView aiRecordView;

    // Bidding stats
    private static TextView myWinningBigPercentageView;
    private static TextView myAverageWinningBidView;
    private static TextView myMadeExactBidView;
    private static TextView myOverBidView;
    private static TextView mySetBidView;
    private static TextView aiWinningBigPercentageView;
    private static TextView aiAverageWinningBidView;
    private static TextView aiMadeExactBidView;
    private static TextView aiOverBidView;
    private static TextView aiSetBidView;

    // Game stats
    private static TextView myAverageScoreWinningBidView;
    private static TextView myAverageScoreLosingBidView;
    private static TextView myHighPerfectBidView;
    private static TextView myHighRoundScoreView;
    private static TextView myShortestWinView;
    private static TextView aiAverageScoreWinningBidView;
    private static TextView aiAverageScoreLosingBidView;
    private static TextView aiHighPerfectBidView;
    private static TextView aiHighRoundScoreView;
    private static TextView aiShortestWinView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hard_stats);

        // setup toolbar
        Toolbar toolbar = findViewById(R.id.hardStatsToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.icon);
        getSupportActionBar().setTitle("   " + getString(R.string.hard_stats_header));

        // The helper is obtained here and used only in the final line of onCreate, once all views
        // are bound.
        DatabaseUtil dbHelper = DatabaseAccessUtil.getDatabase(this);

        // Main stats
        myRecordView = findViewById(R.id.record_hard);
        aiRecordView = findViewById(R.id.ai_record_hard);

        // Bidding stats
        myWinningBigPercentageView = findViewById(R.id.winning_bid_percentage_hard);
        myAverageWinningBidView = findViewById(R.id.average_winning_bid_hard);
        myMadeExactBidView = findViewById(R.id.exact_bid_hard);
        myOverBidView = findViewById(R.id.over_bid_hard);
        mySetBidView = findViewById(R.id.set_bid_hard);
        aiWinningBigPercentageView = findViewById(R.id.ai_winning_bid_percentage_hard);
        aiAverageWinningBidView = findViewById(R.id.ai_average_winning_bid_hard);
        aiMadeExactBidView = findViewById(R.id.ai_exact_bid_hard);
        aiOverBidView = findViewById(R.id.ai_over_bid_hard);
        aiSetBidView = findViewById(R.id.ai_set_bid_hard);

        // Game stats
        myAverageScoreWinningBidView = findViewById(R.id.average_score_winning_bid_hard);
        myAverageScoreLosingBidView = findViewById(R.id.average_score_losing_bid_hard);
        myHighPerfectBidView = findViewById(R.id.high_perfect_bid_hard);
        myHighRoundScoreView = findViewById(R.id.high_round_hard);
        myShortestWinView = findViewById(R.id.short_win_hard);
        aiAverageScoreWinningBidView = findViewById(R.id.ai_average_score_winning_bid_hard);
        aiAverageScoreLosingBidView = findViewById(R.id.ai_average_score_losing_bid_hard);
        aiHighPerfectBidView = findViewById(R.id.ai_high_perfect_bid_hard);
        aiHighRoundScoreView = findViewById(R.id.ai_high_round_hard);
        aiShortestWinView = findViewById(R.id.ai_short_win_hard);

        // get game difficulty text from resources
        String[] difficulties = getResources().getStringArray(R.array.difficulties);
        // Index 2 of the difficulties array is the label used here. The same string goes to both
        // getStats calls, so both sides are read for one difficulty.
        String hardText = difficulties[2];
        
        // The boolean selects the side. true yields myStats for the player column, and false
        // yields aiStats for the AI column.
        displayStats(dbHelper.getStats(this, hardText, true), dbHelper.getStats(this, hardText, false));
    }

    /**
     * Reads each figure from both Stats objects into locals, then sets the texts section by
     * section. The player and AI blocks are formatted by matching expressions, so changing one
     * format means changing its twin.
     */
    private static void displayStats(Stats myStats, Stats aiStats) {
        // Main stats
        int myWins = myStats.getWins();
        int myLosses = myStats.getLosses();
        int aiWins = aiStats.getWins();
        int aiLosses = aiStats.getLosses();

        // Bidding stats
        int myNumBidsWon = myStats.getBidsWon();
        int myNumBidsLost = myStats.getBidsLost();
        float myAverageWinningBid = myStats.getAverageWinningBid();
        int myMadeBid = myStats.getMadeExactBid();
        int myOverBid = myStats.getOverBid();
        int mySetBid = myStats.getSetBid();

        int aiNumBidsWon = aiStats.getBidsWon();
        int aiNumBidsLost = aiStats.getBidsLost();
        float aiAverageWinningBid = aiStats.getAverageWinningBid();
        int aiMadeBid = aiStats.getMadeExactBid();
        int aiOverBid = aiStats.getOverBid();
        int aiSetBid = aiStats.getSetBid();

        // Game stats
        float myAverageScoreWinningBid = myStats.getAverageScoreWinningBid();
        float myAverageScoreLosingBid = myStats.getAverageScoreLosingBid();
        int myHighPerfectBid = myStats.getHighPerfectBid();
        int myHighRoundScore = myStats.getHighRoundScore();
        int myShortestWin = myStats.getShortestWin();

        float aiAverageScoreWinningBid = aiStats.getAverageScoreWinningBid();
        float aiAverageScoreLosingBid = aiStats.getAverageScoreLosingBid();
        int aiHighPerfectBid = aiStats.getHighPerfectBid();
        int aiHighRoundScore = aiStats.getHighRoundScore();
        int aiShortestWin = aiStats.getShortestWin();

        // Main stats
        myRecordView.setText(myWins + "-" + myLosses + " (" + Math.round((float) myWins / (float) (myWins + myLosses) * 100) + "%)");
        // Records read wins-losses and the rounded win rate: 2 wins and 1 loss give 2/3*100 =
        // 66.67, shown as 2-1 (67%). With no games, 0/0 in float is NaN, and Math.round maps NaN
        // to 0, giving 0-0 (0%).
        aiRecordView.setText(aiWins + "-" + aiLosses + " (" + Math.round((float) aiWins / (float) (aiWins + aiLosses) * 100) + "%)");

        // Bidding stats
        myWinningBigPercentageView.setText(myNumBidsWon + "-" + myNumBidsLost + " (" + Math.round((float) myNumBidsWon / (float) (myNumBidsWon + myNumBidsLost) * 100) + "%)");
        // Float.toString prints the average unrounded, so a value of 29/3 shows as 9.666667.
        myAverageWinningBidView.setText(Float.toString(myAverageWinningBid));
        // Summing into a float forces float division in the share lines below. With an int total,
        // 2/5 would truncate to 0.
        float totalBids = (float) (myMadeBid + myOverBid + mySetBid);
        // Shares are rounded separately and may not total 100: counts of 2, 2 and 2 give 33.33
        // each, shown as 33% three times. When every count is zero, each share is NaN and shows
        // 0%.
        myMadeExactBidView.setText(myMadeBid + " (" + Math.round(myMadeBid / totalBids * 100) + "%)");
        myOverBidView.setText(myOverBid + " (" + Math.round(myOverBid / totalBids * 100) + "%)");
        mySetBidView.setText(mySetBid + " (" + Math.round(mySetBid / totalBids * 100) + "%)");

        aiWinningBigPercentageView.setText(aiNumBidsWon + "-" + aiNumBidsLost + " (" + Math.round((float) aiNumBidsWon / (float) (aiNumBidsWon + aiNumBidsLost) * 100) + "%)");
        aiAverageWinningBidView.setText(Float.toString(aiAverageWinningBid));
        // The variable is reused, so it must be reset to the AI sum before the AI shares are
        // computed. Otherwise those shares would be divided by the player total.
        totalBids = (float) (aiMadeBid + aiOverBid + aiSetBid);
        aiMadeExactBidView.setText(aiMadeBid + " (" + Math.round(aiMadeBid / totalBids * 100) + "%)");
        aiOverBidView.setText(aiOverBid + " (" + Math.round(aiOverBid / totalBids * 100) + "%)");
        aiSetBidView.setText(aiSetBid + " (" + Math.round(aiSetBid / totalBids * 100) + "%)");

        // Game stats
        myAverageScoreWinningBidView.setText(Float.toString(myAverageScoreWinningBid));
        myAverageScoreLosingBidView.setText(Float.toString(myAverageScoreLosingBid));
        // Integer stats are printed as returned, without a percentage.
        myHighPerfectBidView.setText(Integer.toString(myHighPerfectBid));
        myHighRoundScoreView.setText(Integer.toString(myHighRoundScore));
        myShortestWinView.setText(Integer.toString(myShortestWin));

        aiAverageScoreWinningBidView.setText(Float.toString(aiAverageScoreWinningBid));
        aiAverageScoreLosingBidView.setText(Float.toString(aiAverageScoreLosingBid));
        aiHighPerfectBidView.setText(Integer.toString(aiHighPerfectBid));
        aiHighRoundScoreView.setText(Integer.toString(aiHighRoundScore));
        aiShortestWinView.setText(Integer.toString(aiShortestWin));
    }
}
