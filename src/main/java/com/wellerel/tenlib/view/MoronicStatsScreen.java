/*
 * Shows a side-by-side statistics table for the player and the AI at the first difficulty listed
 * in R.array.difficulties. onCreate inflates the layout, sets up the toolbar, binds each TextView
 * into static fields, loads two Stats objects from the database helper and passes them to
 * displayStats. displayStats formats every value and writes it into those static fields, so it
 * only works after onCreate has assigned them. Counts appear as a record with a rounded
 * percentage, averages through Float.toString, and highs and the shortest win through
 * Integer.toString.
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

public class MoronicStatsScreen extends AppCompatActivity {

    /**
     * Static, so these views are shared by every instance of the activity; each onCreate reassigns
     * them to its newly inflated layout before displayStats writes to them.
     */
    private static TextView myRecordView, myWinningBigPercentageView, myAverageWinningBidView,
            aiRecordView, aiWinningBigPercentageView, aiAverageWinningBidView, myAverageScoreWinningBidView,
            aiAverageScoreWinningBidView, myAverageScoreLosingBidView, aiAverageScoreLosingBidView,
            myHighPerfectBidView, aiHighPerfectBidView, myHighRoundScoreView, aiHighRoundScoreView,
            myShortestWinView, aiShortestWinView, myMadeExactBidView, myOverBidView, mySetBidView,
            aiMadeExactBidView, aiOverBidView, aiSetBidView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.moronic_stats);

        Toolbar toolbar = findViewById(R.id.moronicStatsToolbar);
        // setSupportActionBar must come first, because getSupportActionBar returns null until a
        // toolbar is installed and the logo and title calls below would fail.
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.icon);
        // Three leading spaces put a gap between the logo and the title text.
        getSupportActionBar().setTitle("   " + getString(R.string.moronic_stats_header));

        DatabaseUtil databaseUtil = DatabaseAccessUtil.getDatabase(this);

        // Views prefixed my receive values from myStats and views prefixed ai from aiStats; all
        // must be assigned here before displayStats runs.
        myRecordView = findViewById(R.id.record_moronic);
        aiRecordView = findViewById(R.id.ai_record_moronic);
        myWinningBigPercentageView = findViewById(R.id.winning_bid_percentage_moronic);
        myAverageWinningBidView = findViewById(R.id.average_winning_bid_moronic);
        myMadeExactBidView = findViewById(R.id.exact_bid_moronic);
        myOverBidView = findViewById(R.id.over_bid_moronic);
        mySetBidView = findViewById(R.id.set_bid_moronic);
        aiWinningBigPercentageView = findViewById(R.id.ai_winning_bid_percentage_moronic);
        aiAverageWinningBidView = findViewById(R.id.ai_average_winning_bid_moronic);
        aiMadeExactBidView = findViewById(R.id.ai_exact_bid_moronic);
        aiOverBidView = findViewById(R.id.ai_over_bid_moronic);
        aiSetBidView = findViewById(R.id.ai_set_bid_moronic);
        myAverageScoreWinningBidView = findViewById(R.id.average_score_winning_bid_moronic);
        myAverageScoreLosingBidView = findViewById(R.id.average_score_losing_bid_moronic);
        myHighPerfectBidView = findViewById(R.id.high_perfect_bid_moronic);
        myHighRoundScoreView = findViewById(R.id.high_round_moronic);
        myShortestWinView = findViewById(R.id.short_win_moronic);
        aiAverageScoreWinningBidView = findViewById(R.id.ai_average_score_winning_bid_moronic);
        aiAverageScoreLosingBidView = findViewById(R.id.ai_average_score_losing_bid_moronic);
        aiHighPerfectBidView = findViewById(R.id.ai_high_perfect_bid_moronic);
        aiHighRoundScoreView = findViewById(R.id.ai_high_round_moronic);
        aiShortestWinView = findViewById(R.id.ai_short_win_moronic);

        // Index 0 of the difficulties array picks whose records are loaded, and both queries use
        // the same key; the third argument is true for the record shown in the my views and false
        // for the one shown in the ai views.
        String difficulty = this.getResources().getStringArray(R.array.difficulties)[0];
        Stats myStats = databaseUtil.getStats(this, difficulty, true);
        Stats aiStats = databaseUtil.getStats(this, difficulty, false);
        displayStats(myStats, aiStats);
    }

    /**
     * Reads every figure first, then sets each view's text. Percentages divide by a float sum, so
     * a zero total gives 0/0f = NaN, which Math.round turns into 0 and shows as 0%.
     */
    private static void displayStats(Stats myStats, Stats aiStats) {
        int myWins = myStats.getWins();
        int myLosses = myStats.getLosses();
        int aiWins = aiStats.getWins();
        int aiLosses = aiStats.getLosses();
        int myBigBidsWon = myStats.getBidsWon();
        int myBigBidsLost = myStats.getBidsLost();
        float myAverageWinningBid = myStats.getAverageWinningBid();
        int myMadeExactBid = myStats.getMadeExactBid();
        int myOverBid = myStats.getOverBid();
        int mySetBid = myStats.getSetBid();
        int aiBigBidsWon = aiStats.getBidsWon();
        int aiBigBidsLost = aiStats.getBidsLost();
        float aiAverageWinningBid = aiStats.getAverageWinningBid();
        int aiMadeExactBid = aiStats.getMadeExactBid();
        int aiOverBid = aiStats.getOverBid();
        int aiSetBid = aiStats.getSetBid();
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

        // Record text is wins-losses with the win share rounded to a whole percent: 7 wins and 3
        // losses give 7 / 10f * 100 = 70, shown as "7-3 (70%)". The float cast stops integer
        // division from truncating the share to 0 or 1.
        myRecordView.setText(myWins + "-" + myLosses + " (" + Math.round(myWins / (float) (myLosses + myWins) * 100)
                + "%)");
        aiRecordView.setText(aiWins + "-" + aiLosses + " (" + Math.round(aiWins / (float) (aiLosses + aiWins) * 100)
                + "%)");
        // Same format for bids won against bids lost: 3 won and 1 lost give 3 / 4f * 100 = 75,
        // shown as "3-1 (75%)".
        myWinningBigPercentageView.setText(myBigBidsWon + "-" + myBigBidsLost + " ("
                + Math.round(myBigBidsWon / (float)(myBigBidsLost + myBigBidsWon) * 100) + "%)");
        myAverageWinningBidView.setText(Float.toString(myAverageWinningBid));
        // Exact, over and set outcomes share one denominator but are rounded separately: 2, 1 and
        // 1 show 50%, 25% and 25%, while 1, 1 and 1 show 33% three times.
        myMadeExactBidView.setText(myMadeExactBid + " ("
                + Math.round(myMadeExactBid / (float) (myMadeExactBid + myOverBid + mySetBid) * 100) + "%)");
        myOverBidView.setText(myOverBid + " ("
                + Math.round(myOverBid / (float) (myMadeExactBid + myOverBid + mySetBid) * 100) + "%)");
        mySetBidView.setText(mySetBid + " ("
                + Math.round(mySetBid / (float) (myMadeExactBid + myOverBid + mySetBid) * 100) + "%)");
        aiWinningBigPercentageView.setText(aiBigBidsWon + "-" + aiBigBidsLost + " ("
                + Math.round(aiBigBidsWon / (float)(aiBigBidsLost + aiBigBidsWon) * 100) + "%)");
        aiAverageWinningBidView.setText(Float.toString(aiAverageWinningBid));
        aiMadeExactBidView.setText(aiMadeExactBid + " ("
                + Math.round(aiMadeExactBid / (float) (aiMadeExactBid + aiOverBid + aiSetBid) * 100) + "%)");
        aiOverBidView.setText(aiOverBid + " ("
                + Math.round(aiOverBid / (float) (aiMadeExactBid + aiOverBid + aiSetBid) * 100) + "%)");
        aiSetBidView.setText(aiSetBid + " ("
                + Math.round(aiSetBid / (float) (aiMadeExactBid + aiOverBid + aiSetBid) * 100) + "%)");
        // Float.toString prints as many digits as Java emits, for example 12.333333, with no fixed
        // decimal places.
        myAverageScoreWinningBidView.setText(Float.toString(myAverageScoreWinningBid));
        myAverageScoreLosingBidView.setText(Float.toString(myAverageScoreLosingBid));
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
