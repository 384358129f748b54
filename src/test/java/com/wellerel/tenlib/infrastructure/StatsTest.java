/*
 * Checks the per-difficulty statistics kept by DatabaseUtil. One test drives two rounds on Hard
 * through GameController and reads every figure off HardStatsScreen and EasyStatsScreen. Another
 * calls the setters directly to pin down which value each figure keeps and which rows feed the
 * overall figures. A third checks that clearing stats and tips empties them. Difficulty names come
 * from R.array.difficulties, used at index 0, 1 and 2 as moronic, easy and hard. The boolean on
 * each stat call picks the player's record (true) or the AIs' (false). Every test calls
 * initAllStats before it writes any figure.
 */
package com.wellerel.tenlib.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellerel.tenlib.GameHarness;
import com.wellerel.tenlib.R;
import com.wellerel.tenlib.controller.GameController;
import com.wellerel.tenlib.model.Bid;
import com.wellerel.tenlib.model.CardSuit;
import com.wellerel.tenlib.model.Stats;
import com.wellerel.tenlib.view.EasyStatsScreen;
import com.wellerel.tenlib.view.HardStatsScreen;
import com.wellerel.tenlib.view.MainGame;
import com.wellerel.tenlib.view.WelcomeScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stats and clearing data, data side, and the rules of the stored figures. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    private final Context ctx = GameHarness.context();
    /**
     * The names are read from the same resource that the difficulty preference is set from, so
     * stat rows and preference values use identical strings.
     */
    private final String[] diffs = ctx.getResources().getStringArray(R.array.difficulties);

    @After
    public void tearDown() {
        GameHarness.closeDatabase();
    }

    /**
     * Two rounds on Hard through GameController, ended as an auction and a last trick end them: the
     * player's team makes 6 exactly, then the other side bids 7 alone, is set, and the player wins
     * the game. The winning-bid counts differ (1 then 2 AI players), so the averages must weight them.
     */
    @Test
    public void aGameIsRecordedForItsDifficultyAndShownOnItsStatsScreen() {
        GameHarness.quickSettings();
        // Hard is committed before startGame, so the game plays on Hard and its figures land in
        // the Hard row.
        GameHarness.prefs().edit().putString(GameHarness.string(R.string.difficulty), diffs[2]).commit();
        DatabaseAccessUtil.getDatabase(ctx).initAllStats();
        MainGame game = GameHarness.startGame(true).get();
        GameController gc = GameHarness.controller(game);
        // If an AI's bid of 10 has already ended the auction, the forced bid below cannot be
        // placed, so the test is skipped rather than failed.
        assumeTrue("an AI bid 10 before the player's turn", gc.getRoundScore().getBidPlayed() == null);

        // Round 1: the player's partner (seat 3) wins with 6; the team takes 6: 60 to 0.
        gc.biddingComplete(new Bid(game, gc.getPlayer(3), false, 6, CardSuit.HEARTS, false), false);
        finishRound(gc, 6);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View bidding = game.findViewById(R.id.bidding_view);
        GameHarness.waitUntil(() -> bidding.getVisibility() == View.VISIBLE || gc.getRoundScore().getBidPlayed() != null);
        assumeTrue("an AI bid 10 before the player's turn", gc.getRoundScore().getBidPlayed() == null);

        // Round 2 (partner seat 2): seat 4 bids 7 alone and takes 6: 70 to 0, and the player wins.
        gc.getPlayer(1).setScore(260);
        gc.biddingComplete(new Bid(game, gc.getPlayer(4), false, 7, CardSuit.SPADES, true), false);
        finishRound(gc, 4);
        // The first win announces Getting Started as a toast: the name, a colon, and the reward
        // text with Unlocks turned into Unlocked.
        assertTrue(ShadowToast.showedToast(GameHarness.string(R.string.getting_started_name) + ": "
                + GameHarness.string(R.string.getting_started_reward).replace("Unlocks", "Unlocked")));

        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        welcome.statsClicked(null);
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        // With the difficulty preference on Hard, statsClicked routes to HardStatsScreen.
        assertEquals(HardStatsScreen.class.getName(), intent.getComponent().getClassName());
        // AI figures count each AI player: round 1 credits one AI (the partner) with the winning
        // bid of 6, and round 2 credits two AIs with the bid of 7. So the AI average bid is
        // (6+7+7)/3 = 20/3. The AIs were exact once (33%) and set twice (67%), and their
        // winning-bid score is (60+0+0)/3 = 20. For losing bids, the partner AI scored 70 in round
        // 2 and the two opponents scored 0 in round 1, which gives 70/3.
        assertShows(Robolectric.buildActivity(HardStatsScreen.class, intent).setup().get(), "_hard",
                "record", "1-0 (100%)", "ai_record", "0-3 (0%)",
                "winning_bid_percentage", "1-1 (50%)", "ai_winning_bid_percentage", "3-3 (50%)",
                "average_winning_bid", "6.0", "ai_average_winning_bid", Float.toString((float) (20.0 / 3)),
                "exact_bid", "1 (100%)", "over_bid", "0 (0%)", "set_bid", "0 (0%)",
                "ai_exact_bid", "1 (33%)", "ai_over_bid", "0 (0%)", "ai_set_bid", "2 (67%)",
                "average_score_winning_bid", "60.0", "ai_average_score_winning_bid", "20.0",
                "average_score_losing_bid", "70.0", "ai_average_score_losing_bid", Float.toString((float) (70.0 / 3)),
                "high_perfect_bid", "6", "ai_high_perfect_bid", "6", "high_round", "70", "ai_high_round", "70",
                "short_win", "2", "ai_short_win", "0");
        // EasyStatsScreen, built with no Intent, shows the untouched Easy row: counts of 0, and a
        // 0-0 record shown as 0%.
        assertShows(Robolectric.buildActivity(EasyStatsScreen.class).setup().get(), "_easy",
                "record", "0-0 (0%)", "winning_bid_percentage", "0-0 (0%)", "ai_winning_bid_percentage", "0-0 (0%)",
                "ai_average_score_losing_bid", "0.0", "high_round", "0");
    }

    /**
     * Sets the trick counts on the static team objects so that they sum to 10, then lets
     * roundComplete score the round without any cards being played. The short wait gives the
     * round-end work time to run before the test reads the results.
     */
    private static void finishRound(GameController gc, int blueTricks) {
        GameController.BLUE_TEAM.setTrickCount(blueTricks);
        GameController.RED_TEAM.setTrickCount(10 - blueTricks);
        gc.roundComplete();
        GameHarness.waitMillis(50);
    }

    /**
     * Takes alternating id bases and expected texts. Each base gets the screen's suffix (record
     * plus _hard gives record_hard) and is looked up by name, and the base serves as the failure
     * message.
     */
    private static void assertShows(Activity screen, String suffix, String... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            int id = screen.getResources().getIdentifier(idsAndTexts[i] + suffix, "id", screen.getPackageName());
            assertEquals(idsAndTexts[i], idsAndTexts[i + 1], ((TextView) screen.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void storedFiguresKeepTheirRules() {
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(ctx);
        db.initAllStats();
        String moronic = diffs[0], easy = diffs[1], hard = diffs[2];

        // Shortest win keeps the fewest rounds, 0 meaning none; the overall figure is the player's.
        assertEquals(0, db.getShortestWin(ctx));
        // Easy gets 6 and then 8 and keeps 6. Hard's 5 is the overall minimum, and the moronic 2
        // belongs to the AI, so it does not lower the overall figure below 5.
        db.setShortestWin(ctx, easy, 6, true);
        db.setShortestWin(ctx, easy, 8, true);
        db.setShortestWin(ctx, hard, 5, true);
        db.setShortestWin(ctx, moronic, 2, false);
        assertEquals(6, db.getStats(ctx, easy, true).getShortestWin());
        assertEquals(5, db.getShortestWin(ctx));

        // Highs keep the highest; the overall high round is the player's.
        db.setHighRoundScore(ctx, easy, 70, true);
        db.setHighRoundScore(ctx, easy, 40, true);
        db.setHighRoundScore(ctx, hard, 90, false);
        db.setHighPerfectBid(ctx, easy, 8, true);
        db.setHighPerfectBid(ctx, easy, 5, true);
        assertEquals(70, db.getStats(ctx, easy, true).getHighRoundScore());
        assertEquals(8, db.getStats(ctx, easy, true).getHighPerfectBid());
        assertEquals(70, db.getHighRoundScore(ctx));

        // Totals are the player's, summed over the difficulties.
        db.incrementWins(ctx, easy, true);
        db.incrementWins(ctx, hard, true);
        db.incrementWins(ctx, moronic, false);
        db.incrementRoundsComplete(ctx, moronic, true);
        db.incrementRoundsComplete(ctx, hard, true);
        db.incrementRoundsComplete(ctx, hard, false);
        assertEquals(2, db.getTotalWins(ctx));
        assertEquals(2, db.getRoundsCompleted(ctx));
        assertEquals(1, db.getRoundsCompleted(ctx, hard, false));

        // Close call, comeback and moronic count in any difficulty.
        assertFalse(db.getCloseCall(ctx) || db.getComeback(ctx) || db.getMoronic(ctx));
        db.setCloseCall(ctx, hard);
        db.setComeback(ctx, moronic);
        db.setMoronic(ctx, easy);
        assertTrue(db.getCloseCall(ctx) && db.getComeback(ctx) && db.getMoronic(ctx));

        // A round scored after its bid's count was cleared (data cleared while a game was saved)
        // must not leave the average stuck at nothing for every later round.
        db.updateAvgScoreWinningBid(ctx, moronic, 50, true, 1);
        db.incrementBidsWon(ctx, moronic, true, 1);
        db.updateAvgScoreWinningBid(ctx, moronic, 40, true, 1);
        assertEquals(40f, db.getStats(ctx, moronic, true).getAverageScoreWinningBid(), 0.001f);
    }

    @Test
    public void clearingDataZeroesStatsAndEmptiesTips() {
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(ctx);
        db.initAllStats();
        String easy = diffs[1];
        // Writes a win, a round, a bid and its average, a shortest win, a flag and a tip, so each
        // kind of stored figure has something for the clears to empty.
        db.incrementWins(ctx, easy, true);
        db.incrementRoundsComplete(ctx, easy, true);
        db.incrementBidsWon(ctx, easy, true, 1);
        db.updateAvgWinningBid(ctx, easy, 7, true, 1);
        db.setShortestWin(ctx, easy, 3, true);
        db.setCloseCall(ctx, easy);
        // Tips are keyed by their full resource name and stored together with their text.
        String tip = ctx.getResources().getResourceName(R.string.duck_tip);
        db.addTip(tip, GameHarness.string(R.string.duck_tip));

        db.clearStats(ctx);
        db.clearTips();

        assertEquals(0, db.getTotalWins(ctx));
        assertEquals(0, db.getRoundsCompleted(ctx));
        assertFalse(db.getCloseCall(ctx));
        Stats stats = db.getStats(ctx, easy, true);
        // Wins, bids won and shortest win must all be back at zero, so their sum is 0.
        assertEquals(0, stats.getWins() + stats.getBidsWon() + stats.getShortestWin());
        assertEquals(0f, stats.getAverageWinningBid(), 0f);
        assertTrue(db.getTips().isEmpty());
        assertFalse(db.databaseContainsTip(tip));
    }
}
