/*
 * Checks the tip flow from start to end. Tips shown at round start and on taps are recorded in the
 * database under their resource names. The Tips screen, opened from the game's menu, lists their
 * texts in the order they were recorded. A second test calls TipsUtil.displayTip from a separate
 * thread. With the show-tips preference off, nothing is recorded or toasted. With it on, the
 * record is written during the call and the toast appears once the main looper runs.
 */
package com.wellerel.tenlib.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellerel.tenlib.GameHarness;
import com.wellerel.tenlib.R;
import com.wellerel.tenlib.controller.GameController;
import com.wellerel.tenlib.view.HowToPlayScreen;
import com.wellerel.tenlib.view.MainGame;
import com.wellerel.tenlib.view.TipsScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Tips show, are recorded, and the Tips screen lists them. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    private final Context ctx = GameHarness.context();

    @After
    public void tearDown() {
        GameHarness.closeDatabase();
    }

    /**
     * The full resource name is the key under which a tip is recorded and looked up.
     */
    private String name(int tip) {
        return ctx.getResources().getResourceName(tip);
    }

    /**
     * Committed rather than applied, so the preference is stored before the next step reads it.
     */
    private void showTips(boolean on) {
        GameHarness.prefs().edit().putBoolean(GameHarness.string(R.string.show_tips), on).commit();
    }

    /**
     * Six rounds played on Easy with the first two eligible start-of-round tips already seen: a new
     * game shows the next one only; the trick count, contract and a score panel show theirs; the
     * game menu's Tips lists all of them in the order seen.
     */
    @Test
    public void tipsShowAtRoundStartAndOnTapsAndTheTipsScreenListsThem() {
        GameHarness.quickSettings();
        showTips(true);
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(ctx);
        db.initAllStats();
        // Six player rounds on the default difficulty give the round history that the
        // start-of-round tip choice reads.
        for (int i = 0; i < 6; i++) {
            db.incrementRoundsComplete(ctx, GameHarness.string(R.string.difficulty_default), true);
        }
        // Because these two are already recorded, the new game shows bid_low_tip; aces_low_tip
        // must stay unrecorded.
        int[] seen = { R.string.partner_change_tip3, R.string.save_tip };
        for (int tip : seen) {
            db.addTip(name(tip), GameHarness.string(tip));
        }
        MainGame game = GameHarness.startGame(true).get();
        GameController gc = GameHarness.controller(game);
        assumeTrue("an AI bid 10 before the player's turn", gc.getRoundScore().getBidPlayed() == null);
        assertTrue(ShadowToast.showedToast(GameHarness.string(R.string.bid_low_tip)));
        assertTrue(db.databaseContainsTip(name(R.string.bid_low_tip)));
        assertFalse(db.databaseContainsTip(name(R.string.aces_low_tip)));

        // Each of the three taps shows its own tip. Idling the main looper runs the posted work
        // before the toasts are checked.
        game.findViewById(R.id.trickView).performClick();
        game.findViewById(R.id.bidContractLayout).performClick();
        game.findViewById(R.id.player2View).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int[] tapped = { R.string.tricks_tip, R.string.bid_tip, R.string.player_tip };
        for (int tip : tapped) {
            assertTrue(ShadowToast.showedToast(GameHarness.string(tip)));
        }

        // onPrepareOptionsMenu fills the RoboMenu, and the Tips item is found by matching its
        // title text.
        RoboMenu menu = new RoboMenu(game);
        game.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(GameHarness.string(R.string.tipsMenu))) {
                game.onOptionsItemSelected(item);
            }
        }
        // The Intent that the Tips item started is passed to the built TipsScreen, so the list
        // comes from that Intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        ListAdapter list = ((ListView) Robolectric.buildActivity(TipsScreen.class, intent).setup().get()
                .findViewById(R.id.tipsList)).getAdapter();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            listed.add((String) list.getItem(i));
        }
        // The expected order is the two seeded tips, then the round-start tip, then the three
        // tapped tips, which is the order they were recorded.
        assertEquals(List.of(GameHarness.string(seen[0]), GameHarness.string(seen[1]), GameHarness.string(R.string.bid_low_tip),
                GameHarness.string(tapped[0]), GameHarness.string(tapped[1]), GameHarness.string(tapped[2])), listed);
    }

    /** GameController calls displayTip from its worker threads; the setting turns tips off entirely. */
    @Test
    public void displayTipFromAWorkerThreadRecordsAndToastsOnTheUiThreadOnlyWhenTipsAreOn() throws Exception {
        Activity activity = Robolectric.buildActivity(HowToPlayScreen.class).setup().get();
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(ctx);

        // With tips off, nothing is recorded. The looper is idled first, so any posted toast would
        // already have been counted.
        showTips(false);
        onWorker(() -> TipsUtil.displayTip(activity, db, activity, R.string.duck_tip));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(db.databaseContainsTip(name(R.string.duck_tip)));
        assertEquals(0, ShadowToast.shownToastCount());

        showTips(true);
        onWorker(() -> TipsUtil.displayTip(activity, db, activity, R.string.duck_tip));
        // The record is checked before idling: it is written on the worker thread during the call,
        // and the toast only shows after the main looper runs.
        assertTrue(db.databaseContainsTip(name(R.string.duck_tip)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(GameHarness.string(R.string.duck_tip)));
        assertEquals(List.of(GameHarness.string(R.string.duck_tip)), TipsUtil.getTips(db));
    }

    /**
     * Runs r on a new thread and joins it, so the call has fully returned before the test goes on.
     */
    private static void onWorker(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }
}
