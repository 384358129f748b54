/*
 * Drives MainGame's toolbar menu in Robolectric. It checks the items and their order, the overflow
 * button, the screen each item starts and the extras it carries. It also checks that a Stats item
 * appears after five player wins and follows the difficulty preference. A play speed changed in
 * Settings must reach GameController on resume, and Quit must confirm before it clears the saved
 * game and finishes. The helpers rebuild the menu, pick items by title text, and return the Intent
 * the game started.
 */
package com.wellerel.tenlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.wellerel.tenlib.GameHarness;
import com.wellerel.tenlib.R;
import com.wellerel.tenlib.controller.GameController;
import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.infrastructure.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The in-game menu, Quit, and a setting changed in the game taking effect. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

    private final Context context = GameHarness.context();

    @After
    public void tearDown() {
        GameHarness.closeDatabase();
    }

    /**
     * invalidateOptionsMenu only asks for a rebuild; the zero wait lets it run, so the toolbar's
     * menu reflects current state, such as Stats appearing after wins.
     */
    private static Menu menu(MainGame game) {
        game.invalidateOptionsMenu();
        GameHarness.waitMillis(0);
        return ((Toolbar) game.findViewById(R.id.mainToolbar)).getMenu();
    }

    private static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /** Selects the item with this title from the game's menu and returns the screen it opens. */
    private Intent select(MainGame game, int titleId) {
        Menu menu = menu(game);
        int index = titles(menu).indexOf(context.getString(titleId));
        assertTrue(menu.performIdentifierAction(menu.getItem(index).getItemId(), 0));
        return shadowOf(game).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private ActivityController<MainGame> start() {
        // Stats rows are initialised and the quick settings applied before the game starts, so
        // every test begins from the same state.
        DatabaseAccessUtil.getDatabase(context).initAllStats();
        GameHarness.quickSettings();
        return GameHarness.startGame(true);
    }

    @Test
    public void menuOpensEachScreenAndStatsOnceUnlocked() {
        ActivityController<MainGame> controller = start();
        MainGame game = controller.get();
        // Stats is absent here because no wins are stored yet.
        assertEquals(List.of(context.getString(R.string.howToPlayMenu), context.getString(R.string.tipsMenu),
                context.getString(R.string.settingsMenu), context.getString(R.string.unlocksMenu),
                context.getString(R.string.quitGame)), titles(menu(game)));

        Toolbar toolbar = game.findViewById(R.id.mainToolbar);
        assertFalse(toolbar.isOverflowMenuShowing());
        ArrayList<View> button = new ArrayList<>();
        // The overflow button is found by its label_menu text, and clicking it must open the
        // overflow menu.
        game.getWindow().getDecorView().findViewsWithText(button, context.getString(R.string.label_menu), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(button.get(0).performClick());
        GameHarness.waitMillis(0);
        assertTrue(toolbar.isOverflowMenuShowing());
        toolbar.hideOverflowMenu();

        DatabaseUtil db = DatabaseAccessUtil.getDatabase(context);
        // The tip is recorded before Tips is chosen, so the Intent's extra lists it.
        db.addTip("tip_name", "a tip seen");
        assertEquals(HowToPlayScreen.class.getName(), screen(select(game, R.string.howToPlayMenu)));
        Intent tips = select(game, R.string.tipsMenu);
        assertEquals(TipsScreen.class.getName(), screen(tips));
        assertEquals(List.of("a tip seen"), tips.getStringArrayListExtra(context.getString(R.string.tips)));
        Intent settings = select(game, R.string.settingsMenu);
        assertEquals(SettingsScreen.class.getName(), screen(settings));
        // The default passed is true, so the assertion only passes if the game sends the extra
        // explicitly as false.
        assertFalse(settings.getBooleanExtra("tempUnlocksOverriden", true));
        assertEquals(UnlocksScreen.class.getName(), screen(select(game, R.string.unlocksMenu)));

        // Five Easy player wins make Stats appear. Pause and resume rebuild the menu, the way
        // returning from another screen would.
        for (int i = 0; i < 5; i++) {
            db.incrementWins(context, "Easy", true);
        }
        controller.pause().resume(); // back from another screen
        GameHarness.waitUntil(() -> titles(menu(game)).contains(context.getString(R.string.statsMenu)));
        assertEquals(EasyStatsScreen.class.getName(), screen(select(game, R.string.statsMenu)));
        // Changing the difficulty preference reroutes Stats to HardStatsScreen without restarting
        // the game.
        GameHarness.prefs().edit().putString(context.getString(R.string.difficulty), "Hard").commit();
        assertEquals(HardStatsScreen.class.getName(), screen(select(game, R.string.statsMenu)));
    }

    @Test
    public void playSpeedChangedFromTheGameTakesEffectOnReturn() {
        ActivityController<MainGame> controller = start();
        GameController gc = GameHarness.controller(controller.get());
        // The baseline animation time under the quick settings, to compare against after Slow is
        // chosen.
        int fast = gc.getAnimTime();
        SettingsScreen settings = SettingsScreenTest.open(select(controller.get(), R.string.settingsMenu));
        SettingsScreenTest.choose((ListPreference) SettingsScreenTest.tap(settings, R.string.ai_play_speed), "Slow");
        // The new speed is only checked after resume, which is when the game is expected to pick
        // it up.
        controller.pause().resume();
        assertTrue(gc.getAnimTime() > fast);
    }

    @Test
    public void quitAsksThenClearsTheSavedGameAndLeaves() {
        ActivityController<MainGame> controller = start();
        MainGame game = controller.get();
        // Saving first gives a dealer other than -1, so the later -1 shows that Quit cleared the
        // save.
        GameHarness.controller(game).saveGame();
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(context);
        assertNotEquals(-1, db.getSaveGame().getDealer());

        // Quit starts no screen; it shows a confirmation dialog, and the game stays open until the
        // positive button is pressed.
        assertNull(select(game, R.string.quitGame));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals(context.getString(R.string.quitGame), shadowOf(confirm).getTitle().toString());
        assertFalse(game.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHarness.waitMillis(0);
        assertTrue(game.isFinishing());
        // The activity goes through pause, stop and destroy before the save is read, and the
        // record must then be empty with dealer -1.
        controller.pause().stop().destroy();
        assertEquals(-1, DatabaseAccessUtil.getDatabase(context).getSaveGame().getDealer());
    }
}
