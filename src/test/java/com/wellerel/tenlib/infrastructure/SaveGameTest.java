/*
 * Checks through Robolectric that the save record written by DatabaseUtil comes back field for
 * field, and that this record decides where LoadingScreen sends the next launch. An empty or
 * cleared record routes to WelcomeScreen, and a stored game routes to MainGame in resume mode. A
 * second test stores a trick string and a save, closes the shared database, and reads the data
 * through both an earlier handle and a freshly reopened one. Every test takes its handle from
 * DatabaseAccessUtil.getDatabase, and tearDown closes the database through GameHarness afterwards.
 */
package com.wellerel.tenlib.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.wellerel.tenlib.GameHarness;
import com.wellerel.tenlib.model.SaveGame;
import com.wellerel.tenlib.view.LoadingScreen;
import com.wellerel.tenlib.view.MainGame;
import com.wellerel.tenlib.view.WelcomeScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Saving, data side: the saved game and its tricks played, and the launch that reads them. */
@RunWith(RobolectricTestRunner.class)
public class SaveGameTest {

    private final Context ctx = GameHarness.context();

    /**
     * JUnit runs this after every test, pass or fail, so the database a test opened is always
     * closed before the next test opens it again.
     */
    @After
    public void tearDown() {
        GameHarness.closeDatabase();
    }

    /**
     * Builds and fully sets up a new LoadingScreen, then returns the Intent it started; the tests
     * tell the routing by that Intent's target class. The screen is built anew on each call, so it
     * reads the save record as it stands at that moment.
     */
    private static Intent launch() {
        return shadowOf(Robolectric.buildActivity(LoadingScreen.class).setup().get()).getNextStartedActivity();
    }

    @Test
    public void aSavedGameRoundTripsAndRoutesTheNextLaunch() {
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(ctx);
        // A dealer of -1 marks an empty save record, and later checks that the save is gone use
        // the same value.
        assertEquals(-1, db.getSaveGame().getDealer());
        db.initSaveGame();
        assertTrue(db.hasSaveGameData());
        // initSaveGame gives the table data, yet the launch still goes to WelcomeScreen, so having
        // a row on its own does not make the launch resume.
        assertEquals(WelcomeScreen.class.getName(), launch().getComponent().getClassName());

        // Fills every field with a non-default value, including a negative AI2 score, so a dropped
        // or swapped column shows up in the assertions below.
        SaveGame saved = new SaveGame();
        saved.setDealer(3);
        saved.setRoundEnding(0);
        saved.setTrickLeader(2);
        saved.setCurRound(3);
        saved.setHPlayerScore(120);
        saved.setAiPlayer1Score(90);
        saved.setAiPlayer2Score(-30);
        saved.setAiPlayer3Score(45);
        saved.setRoundsPlayed(7);
        saved.setOvertime(1);
        saved.setComeback(1);
        saved.setBlueTricks(4);
        saved.setRedTricks(3);
        saved.setCurBid("2-7 H:A");
        saved.setHCards("1 D,10 S,5 H,");
        saved.setAi1Cards("2 D,9 S,6 H,");
        saved.setAi2Cards("3 C,8 S,7 H,");
        saved.setAi3Cards("4 C,7 S,8 D,");
        db.setSaveGame(saved);

        SaveGame back = db.getSaveGame();
        assertEquals(3, back.getDealer());
        assertEquals(0, back.getRoundEnding());
        assertEquals(2, back.getTrickLeader());
        assertEquals(3, back.getCurRound());
        assertEquals(120, back.getHPlayerScore());
        assertEquals(90, back.getAiPlayer1Score());
        assertEquals(-30, back.getAiPlayer2Score());
        assertEquals(45, back.getAiPlayer3Score());
        assertEquals(7, back.getRoundsPlayed());
        assertEquals(1, back.getOvertime());
        assertEquals(1, back.getComeback());
        assertEquals(4, back.getBlueTricks());
        assertEquals(3, back.getRedTricks());
        assertEquals("2-7 H:A", back.getCurBid());
        assertEquals(saved.getHCards(), back.getHCards());
        assertEquals(saved.getAi1Cards(), back.getAi1Cards());
        assertEquals(saved.getAi2Cards(), back.getAi2Cards());
        assertEquals(saved.getAi3Cards(), back.getAi3Cards());
        // Hands are stored as comma-ended card strings; getAi3Hand parses the three entries back
        // into a Hand holding 3 cards.
        assertEquals(3, back.getAi3Hand().getNumCards());
        assertTrue(back.isSavedDataValid());
        // Bid alone, the bidder's partner (round 3: AI2) sits out with all ten cards; two such hands are broken.
        back.setAi2Cards("1 C,2 C,5 C,6 C,7 C,8 C,9 C,10 C,1 S,2 S,");
        assertTrue(back.isSavedDataValid());
        back.setAi3Cards(back.getAi2Cards());
        assertFalse(back.isSavedDataValid());

        // The launch reads the row that was written from saved, so the edits made to back above
        // were never stored and cannot block the resume.
        Intent resume = launch();
        assertEquals(MainGame.class.getName(), resume.getComponent().getClassName());
        assertFalse(resume.getBooleanExtra("START_NEW_GAME", true));

        // Clearing returns the record to its empty state, dealer -1, and the launch routes to
        // WelcomeScreen again.
        db.clearSaveGame();
        assertEquals(-1, db.getSaveGame().getDealer());
        assertEquals(WelcomeScreen.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void tricksPlayedRoundTripAndTheDatabaseReopensAfterClosing() {
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(ctx);
        db.initTricksPlayed();
        // A freshly initialised trick record reads back as an empty string, not null.
        assertEquals("", db.getTricksPlayed());
        // The test treats the trick string as opaque: it only has to come back unchanged.
        db.setTricksPlayed("1-5 S,2-6 S,3-1 S,4-9 S;");
        SaveGame saved = new SaveGame();
        saved.setDealer(2);
        db.setSaveGame(saved);

        // The close happens here, before tearDown, so the test can read both through the old
        // handle and through a handle reopened after the close.
        DatabaseAccessUtil.closeDatabase();
        // A handle kept from before (MainGame and GameController keep one) still reads.
        assertEquals("1-5 S,2-6 S,3-1 S,4-9 S;", db.getTricksPlayed());
        // The dealer of 2 written before the close shows that the reopened handle sees the same
        // stored data.
        DatabaseUtil reopened = DatabaseAccessUtil.getDatabase(ctx);
        assertEquals(2, reopened.getSaveGame().getDealer());
        reopened.clearTricksPlayed();
        assertEquals("", reopened.getTricksPlayed());
        db.close();
    }
}
