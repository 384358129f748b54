/*
 * Builds WelcomeScreen at growing amounts of Easy progress and checks which buttons it shows and
 * which card drawables spell out the win count. It also checks what each button starts, and that
 * Clear Data wipes stats, tips and settings only after the player confirms. progress() adds to one
 * database across a test, and each open() builds a new screen from the current totals. Frame
 * callbacks are paused before each test, and the main looper is idled 100 ms after building, which
 * is enough for the toolbar menu to appear.
 */
package com.wellerel.tenlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.wellerel.tenlib.GameHarness;
import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.infrastructure.DatabaseUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The welcome screen, clearing data and the store pages. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    private final Context context = GameHarness.context();
    private final DatabaseUtil db = DatabaseAccessUtil.getDatabase(context);

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true); // the fancy moving cards hand their animation back and forth forever
    }

    @After
    public void tearDown() {
        GameHarness.closeDatabase();
    }

    private void progress(int rounds, int wins) {
        // The guard lets progress() be called several times in one test, each call adding to the
        // totals already stored: 3 wins, then 5, then 10.
        if (!db.hasStatsData(context)) {
            db.initAllStats();
        }
        for (int i = 0; i < rounds; i++) {
            db.incrementRoundsComplete(context, "Easy", true);
        }
        for (int i = 0; i < wins; i++) {
            db.incrementWins(context, "Easy", true);
        }
    }

    private static WelcomeScreen open() {
        WelcomeScreen screen = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a few frames, menu included
        return screen;
    }

    private static boolean shown(WelcomeScreen screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The drawables of the cards on the welcome screen (only the animated ones if asked). */
    private static List<Integer> cards(WelcomeScreen screen, boolean animatedOnly) {
        List<Integer> cards = new ArrayList<>();
        ViewGroup table = screen.findViewById(R.id.welcomeScreen);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Only ImageViews count as cards. With animatedOnly, cards with no Animation set are
            // skipped. getCreatedFromResId gives the drawable resource each card was made from.
            if (table.getChildAt(i) instanceof ImageView
                    && (!animatedOnly || table.getChildAt(i).getAnimation() != null)) {
                cards.add(shadowOf(((ImageView) table.getChildAt(i)).getDrawable()).getCreatedFromResId());
            }
        }
        return cards;
    }

    private Intent click(WelcomeScreen screen, View button) {
        // performClick returns true only when a click listener ran, so a button with no listener
        // fails here.
        assertTrue(button.performClick());
        return shadowOf(screen).getNextStartedActivity();
    }

    private String opened(WelcomeScreen screen, int buttonId) {
        return click(screen, screen.findViewById(buttonId)).getComponent().getClassName();
    }

    @Test
    public void buttonsAndScoreCardsFollowProgress() {
        WelcomeScreen screen = open();
        for (int id : new int[] { R.id.tips, R.id.settings, R.id.unlocks, R.id.rate, R.id.stats }) {
            // With no stats at all, the tips, settings, unlocks, rate and stats buttons are hidden
            // and no ace is laid out.
            assertFalse(shown(screen, id));
        }
        assertFalse(cards(screen, false).contains(R.drawable.cardad));

        // One round and three wins reveal every button but stats.
        progress(1, 3);
        screen = open();
        for (int id : new int[] { R.id.tips, R.id.settings, R.id.unlocks, R.id.rate }) {
            assertTrue(shown(screen, id));
        }
        assertFalse(shown(screen, R.id.stats));
        assertTrue(cards(screen, false).contains(R.drawable.card3s)); // the last digit shows from the first win
        assertFalse(cards(screen, false).contains(R.drawable.cardad));

        // Five wins in all now, and this is what makes the stats button appear.
        progress(0, 2);
        assertTrue(shown(open(), R.id.stats));

        progress(0, 5); // 10 wins: the tens card (an ace) and no units card
        List<Integer> cards = cards(open(), false);
        assertTrue(cards.contains(R.drawable.cardad));
        assertFalse(cards.contains(R.drawable.card5s));
        assertFalse(cards.contains(R.drawable.card2h)); // no moving cards at the default animations
    }

    @Test
    public void fancyAnimationsAddMovingCards() {
        // Stores the fourth anim_settings entry as the card_animations setting. With it the screen
        // adds the moving card2h, which is looked for among animated views only.
        GameHarness.prefs().edit().putString(context.getString(R.string.card_animations),
                context.getResources().getStringArray(R.array.anim_settings)[3]).commit();
        assertTrue(cards(open(), true).contains(R.drawable.card2h));
    }

    @Test
    public void buttonsOpenScreensAndStorePages() {
        // The Moronic difficulty makes the stats button open MoronicStatsScreen. The tip added
        // here should arrive as the first entry of the tips extra.
        progress(1, 5);
        GameHarness.prefs().edit().putString(context.getString(R.string.difficulty), "Moronic").commit();
        db.addTip("tip_name", "a tip seen");
        WelcomeScreen screen = open();
        assertEquals(HowToPlayScreen.class.getName(), opened(screen, R.id.howToPlay));
        Intent tips = click(screen, screen.findViewById(R.id.tips));
        assertEquals(TipsScreen.class.getName(), tips.getComponent().getClassName());
        assertEquals("a tip seen", tips.getStringArrayListExtra(context.getString(R.string.tips)).get(0));
        assertEquals(SettingsScreen.class.getName(), opened(screen, R.id.settings));
        assertEquals(UnlocksScreen.class.getName(), opened(screen, R.id.unlocks));
        assertEquals(MoronicStatsScreen.class.getName(), opened(screen, R.id.stats));

        Uri rate = click(screen, screen.findViewById(R.id.rate)).getData();
        assertEquals("market", rate.getScheme());
        assertEquals("details", rate.getHost());
        assertTrue(rate.getQueryParameter("id").startsWith("com.wellerel."));
        ArrayList<View> more = new ArrayList<>();
        // The More Games entry is found by its label text, searched across the whole window.
        screen.getWindow().getDecorView().findViewsWithText(more, context.getString(R.string.label_more_games), View.FIND_VIEWS_WITH_TEXT);
        Intent store = click(screen, more.get(0));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:wellerel", store.getDataString());

        // Start asks MainGame for a new game and finishes the welcome screen, whereas the launch
        // path resumes a save with START_NEW_GAME false.
        Intent start = click(screen, screen.findViewById(R.id.startGame));
        assertEquals(MainGame.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("START_NEW_GAME", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clearDataAsksThenClearsStatsTipsAndSettings() {
        // Twelve wins put the tens ace and the progress buttons on screen, so clearing has visible
        // things to undo.
        progress(3, 12);
        db.addTip("tip_name", "a tip seen");
        GameHarness.prefs().edit().putString(context.getString(R.string.game_score), "500").commit();
        WelcomeScreen screen = open();
        // Clear Data must be the first toolbar menu item. performIdentifierAction runs its handler
        // as a tap would.
        Menu menu = ((Toolbar) screen.findViewById(R.id.welcomeToolbar)).getMenu();
        assertEquals(context.getString(R.string.clearData), menu.getItem(0).getTitle().toString());
        assertTrue(menu.performIdentifierAction(menu.getItem(0).getItemId(), 0));

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals(12, db.getTotalWins(context)); // nothing cleared before the player confirms
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles after confirming, so work queued by the handler and its toast have run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(0, db.getTotalWins(context));
        assertEquals(0, db.getRoundsCompleted(context));
        assertTrue(db.getTips().isEmpty());
        assertFalse(GameHarness.prefs().contains(context.getString(R.string.game_score)));
        assertEquals(context.getString(R.string.dataCleared), ShadowToast.getTextOfLatestToast());
        // The same screen instance, without being reopened, hides the progress buttons again and
        // drops the ace.
        for (int id : new int[] { R.id.tips, R.id.settings, R.id.unlocks, R.id.stats }) {
            assertFalse(shown(screen, id));
        }
        assertFalse(cards(screen, false).contains(R.drawable.cardad));
    }
}
