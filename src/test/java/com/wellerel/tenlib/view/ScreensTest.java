/*
 * Opens the Tips, Unlocks and per-difficulty stats screens directly and checks what they show,
 * either from their intent extras or from stats written through DatabaseUtil. Each test seeds its
 * data first, with initAllStats and then wins or losses, and builds the activity only afterwards,
 * so the data is in place before the screen exists. record() builds one stats screen and returns
 * the text of its record view.
 */
package com.wellerel.tenlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellerel.tenlib.GameHarness;
import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.infrastructure.DatabaseUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Tips, Unlocks and stats screens as the menus open them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context context = GameHarness.context();

    @After
    public void tearDown() {
        GameHarness.closeDatabase();
    }

    @Test
    public void tipsScreenListsTheTipsInItsExtras() {
        ArrayList<String> tips = new ArrayList<>(Arrays.asList("first tip", "second tip"));
        // The extra's key is the R.string.tips string, the same key WelcomeScreen puts the seen
        // tips under when it opens this screen.
        Intent intent = new Intent(context, TipsScreen.class).putStringArrayListExtra(context.getString(R.string.tips), tips);
        Activity screen = Robolectric.buildActivity(TipsScreen.class, intent).setup().get();
        ListAdapter list = ((ListView) screen.findViewById(R.id.tipsList)).getAdapter();
        assertEquals(2, list.getCount());
        assertEquals("second tip", list.getItem(1));
    }

    @Test
    public void unlocksScreenListsTenWithProgressAndTellsEarnedOnesApart() {
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(context);
        db.initAllStats();
        // Five Easy wins earn the Making Progress unlock in full (5 / 5) but are only half of the
        // ten that the Ten unlock asks for (5 / 10).
        for (int i = 0; i < 5; i++) {
            db.incrementWins(context, "Easy", true);
        }
        Activity screen = Robolectric.buildActivity(UnlocksScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.unlocksList);
        assertEquals(10, list.getAdapter().getCount());
        int earnedColor = 0;
        int lockedColor = 0;
        for (int i = 0; i < 10; i++) {
            // Passing a null convertView makes the adapter build a fresh row each time. Only the
            // two rows recognised by name are checked.
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(android.R.id.text1);
            String details = ((TextView) row.findViewById(android.R.id.text2)).getText().toString();
            if (name.getText().toString().equals(context.getString(R.string.making_progress_name))) {
                assertTrue(details, details.contains(context.getString(R.string.making_progress_reward)));
                assertTrue(details, details.endsWith("5 / 5"));
                earnedColor = name.getCurrentTextColor();
            } else if (name.getText().toString().equals(context.getString(R.string.ten_name))) {
                assertTrue(details, details.endsWith("5 / 10"));
                lockedColor = name.getCurrentTextColor();
            }
        }
        // A colour still at 0 means that row was never matched. The last assert tells an earned
        // unlock from a locked one only by name text colour.
        assertNotEquals(0, earnedColor);
        assertNotEquals(0, lockedColor);
        assertNotEquals(earnedColor, lockedColor);
    }

    @Test
    public void eachStatsScreenShowsItsDifficulty() {
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(context);
        db.initAllStats();
        // One Hard win and one Easy loss should give Moronic 0-0, Easy 0-1 and Hard 1-0, wins
        // first. So each screen must read only its own difficulty.
        db.incrementWins(context, "Hard", true);
        db.incrementLosses(context, "Easy", true, 1);
        assertTrue(record(MoronicStatsScreen.class, R.id.record_moronic).startsWith("0-0"));
        assertTrue(record(EasyStatsScreen.class, R.id.record_easy).startsWith("0-1"));
        assertTrue(record(HardStatsScreen.class, R.id.record_hard).startsWith("1-0"));
    }

    private String record(Class<? extends Activity> screen, int recordId) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return ((TextView) activity.findViewById(recordId)).getText().toString();
    }
}
