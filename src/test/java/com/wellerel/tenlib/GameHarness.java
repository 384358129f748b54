/*
 * Gathers the helpers the game tests share under Robolectric: the application context and its
 * default preferences, settings that make play fast, and starting MainGame the way a launch would.
 * The game takes its turns on other threads and posts screen work to the main looper. Every wait
 * therefore sleeps in real time and then moves the paused main looper on by the same span.
 * waitUntil polls a condition that way, with a one-minute limit.
 */
package com.wellerel.tenlib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.wellerel.tenlib.controller.GameController;
import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.view.MainGame;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the app's context and settings, a game started as the player starts one,
 * and waiting for the game's worker threads while the main looper runs what they post.
 */
public final class GameHarness {

    private GameHarness() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    public static String string(int id) {
        return context().getString(id);
    }

    /** Fast play, no card animations and no tips, so that a game moves quickly. */
    public static void quickSettings() {
        prefs().edit()
                .putString(string(R.string.ai_play_speed), "Fast")
                .putString(string(R.string.card_animations), context().getResources().getStringArray(R.array.anim_settings)[0])
                .putBoolean(string(R.string.show_tips), false)
                .commit();
    }

    /** Opens MainGame as Start game does, gives it focus, and waits for the player's first turn. */
    public static ActivityController<MainGame> startGame(boolean newGame) {
        // The tests pass true to deal a new game and false to resume whatever SaveGame they stored
        // just before.
        Intent intent = new Intent(context(), MainGame.class).putExtra("START_NEW_GAME", newGame);
        ActivityController<MainGame> game = Robolectric.buildActivity(MainGame.class, intent).setup();
        // The window is given focus explicitly, as a window shown on a device would get it.
        game.windowFocusChanged(true);
        waitForHumansTurn(game.get());
        return game;
    }

    public static GameController controller(MainGame game) {
        // Reads MainGame's private field gc by reflection; ReflectionHelpers throws if the field
        // is not there.
        return ReflectionHelpers.getField(game, "gc");
    }

    /** Waits until the game asks the player to bid or play, and the screen shows it. */
    public static void waitForHumansTurn(MainGame game) {
        waitUntil(() -> controller(game).isHumansTurn());
        // The extra second of looper time lets the work posted around the turn change run before
        // tests read the views.
        waitMillis(1000);
    }

    /** Runs the main looper, with the clock, while the game's threads work, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 60 seconds of wall-clock time, after which the loop fails with
        // AssertionError.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            waitMillis(50);
        }
        // A final idle runs whatever a worker posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // idleFor moves the looper clock forward by the slept span, so delayed posts that fall due
        // within it run. With 0 it only runs what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Closes the app's database, so the next test opens its own. */
    public static void closeDatabase() {
        // Getting the database first makes sure there is an open one to close, even when the test
        // never used it.
        DatabaseAccessUtil.getDatabase(context());
        DatabaseAccessUtil.closeDatabase();
    }
}
