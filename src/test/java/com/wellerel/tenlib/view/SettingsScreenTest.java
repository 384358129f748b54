/*
 * Drives SettingsScreen as a player would, tapping preference rows and picking from list dialogs.
 * It checks that locked settings refuse with a toast until their unlock is earned or the
 * tempUnlocksOverriden extra is set, and that How to Play quotes the chosen target score. choose()
 * clicks in the dialog that the previous tap() opened, so it must follow a tap on a
 * ListPreference. Both helpers idle the main looper so that dialogs and toasts have appeared
 * before the asserts.
 */
package com.wellerel.tenlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellerel.tenlib.GameHarness;
import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.infrastructure.DatabaseUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (locks and effect) and How to Play showing the chosen target score. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private final Context context = GameHarness.context();

    @After
    public void tearDown() {
        GameHarness.closeDatabase();
    }

    static SettingsScreen open(Intent intent) {
        return Robolectric.buildActivity(SettingsScreen.class, intent).setup().get();
    }

    /** Taps the setting's row in the settings list, as the player does. */
    static Preference tap(SettingsScreen screen, int keyId) {
        Preference pref = screen.findPreference(screen.getString(keyId));
        ListView list = screen.getListView();
        // The root adapter lists the preferences without the ListView's header rows, so each
        // position is shifted by getHeaderViewsCount before the click.
        ListAdapter adapter = screen.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == pref) {
                list.performItemClick(null, i + list.getHeaderViewsCount(), adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return pref;
            }
        }
        // Reached when the key's preference is not a row of the root screen.
        throw new AssertionError("no row for " + pref.getKey());
    }

    /** Picks an entry in the open list dialog of a list setting. */
    static void choose(ListPreference pref, String value) {
        AlertDialog dialog = (AlertDialog) pref.getDialog();
        assertTrue(dialog.isShowing());
        // findIndexOfValue maps a stored value such as "500" to its entry position. The dialog
        // lists entries in that order, so the index is also the row to click.
        int index = pref.findIndexOfValue(value);
        dialog.getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockedSettingRefusesUntilItsUnlockIsEarned() {
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(context);
        db.initAllStats();
        String locked = context.getString(R.string.setting_locked);

        SettingsScreen screen = open(new Intent(context, SettingsScreen.class));
        // With fresh stats the score setting is locked: the tap shows the locked toast and opens
        // no dialog at all.
        ListPreference score = (ListPreference) tap(screen, R.string.game_score);
        assertEquals(locked, ShadowToast.getTextOfLatestToast());
        assertNull(score.getDialog());
        assertNull(ShadowDialog.getLatestDialog());
        tap(screen, R.string.alone);
        // The alone tap is refused too, which gives a second toast, and the stored preference
        // stays false.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(GameHarness.prefs().getBoolean(context.getString(R.string.alone), false));

        db.setShortestWin(context, "Easy", 4, true); // Domination: a win in 4 rounds
        screen = open(new Intent(context, SettingsScreen.class));
        choose((ListPreference) tap(screen, R.string.game_score), "500");
        // The toast count is still two, so the score tap after the unlock was allowed and "500"
        // was stored.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("500", GameHarness.prefs().getString(context.getString(R.string.game_score), null));

        HowToPlayScreen howTo = Robolectric.buildActivity(HowToPlayScreen.class).setup().get();
        String rules = ((TextView) howTo.findViewById(R.id.howToPlayText)).getText().toString();
        // How to Play reads the stored game_score, so its rules must quote 500 points.
        assertTrue(rules, rules.contains("500 points"));
        // GameController ends the auction after four passes in a row: the rules must say so.
        assertTrue(rules, rules.contains(context.getResources().getStringArray(R.array.bid_passes_text)[1]));
        assertTrue(rules, rules.contains("four players in a row pass"));
    }

    @Test
    public void overriddenUnlocksLeaveLockedSettingsOpen() {
        DatabaseAccessUtil.getDatabase(context).initAllStats();
        SettingsScreen screen = open(new Intent(context, SettingsScreen.class).putExtra("tempUnlocksOverriden", true));
        tap(screen, R.string.alone);
        assertTrue(GameHarness.prefs().getBoolean(context.getString(R.string.alone), false));
        // With the override, difficulty opens its dialog and alone turns on with no toast, though
        // no unlock was earned.
        assertTrue(((ListPreference) tap(screen, R.string.difficulty)).getDialog().isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
