/*
 * Checks that the launch intent starts LoadingScreen, which finishes at once and hands on to
 * WelcomeScreen when no game is saved, or to MainGame with START_NEW_GAME false once a save
 * exists. launch() resolves the launcher intent from the package manager, builds the activity and
 * returns the intent it started. The test calls it twice, before and after writing a save, so the
 * order of those steps is what the check depends on.
 */
package com.wellerel.tenlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wellerel.tenlib.GameHarness;
import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.model.SaveGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher the manifest names routes to the welcome screen or to the saved game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        // Runs after every test, because the tests write saves and stats through the database.
        GameHarness.closeDatabase();
    }

    private static Intent launch() {
        Context context = GameHarness.context();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoadingScreen.class.getName(), launcher.getComponent().getClassName());
        // setup() drives the activity from create through resume, so LoadingScreen has already
        // chosen its next screen when get() returns.
        Activity loading = Robolectric.buildActivity(LoadingScreen.class, launcher).setup().get();
        assertTrue(loading.isFinishing());
        return shadowOf(loading).getNextStartedActivity();
    }

    @Test
    public void launcherOpensWelcomeOrResumesSavedGame() {
        assertEquals(WelcomeScreen.class.getName(), launch().getComponent().getClassName());

        SaveGame save = new SaveGame();
        save.setDealer(2);
        // With a save stored, the second launch must resume it rather than open the welcome
        // screen.
        DatabaseAccessUtil.getDatabase(GameHarness.context()).setSaveGame(save);
        Intent next = launch();
        assertEquals(MainGame.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("START_NEW_GAME"));
        assertFalse(next.getBooleanExtra("START_NEW_GAME", true));
    }
}
