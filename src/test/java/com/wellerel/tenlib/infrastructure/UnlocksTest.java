/*
 * Checks UnlocksUtil against the stats kept by DatabaseUtil. Each unlocking method returns the
 * announcement only when the next win would meet its requirement, and returns null once the stored
 * stats already meet it. The get methods report progress and the unlocked state from the same
 * stats. The test writes wins and shortest wins directly and asks before and after each write.
 */
package com.wellerel.tenlib.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.wellerel.tenlib.GameHarness;
import com.wellerel.tenlib.R;
import com.wellerel.tenlib.model.Unlock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unlocks, data side: announcements come once, on the win that earns them; progress comes from the stats. */
@RunWith(RobolectricTestRunner.class)
public class UnlocksTest {

    private final Context ctx = GameHarness.context();
    private final String[] diffs = ctx.getResources().getStringArray(R.array.difficulties);

    @After
    public void tearDown() {
        GameHarness.closeDatabase();
    }

    /**
     * The expected announcement is the name, a colon, and the reward text with Unlocks replaced by
     * Unlocked.
     */
    private String announced(int name, int reward) {
        return GameHarness.string(name) + ": " + GameHarness.string(reward).replace("Unlocks", "Unlocked");
    }

    @Test
    public void unlocksAreAnnouncedOnTheWinThatEarnsThemAndShowProgressFromTheStats() {
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(ctx);
        db.initAllStats();
        String moronic = diffs[0], easy = diffs[1], hard = diffs[2];

        // The game asks before storing the win it reports.
        assertEquals(announced(R.string.getting_started_name, R.string.getting_started_reward),
                UnlocksUtil.unlockingGettingStarted(ctx));
        db.incrementWins(ctx, hard, true);
        // After one stored Hard win the requirement is already met, so nothing is announced and
        // the unlock reads as unlocked.
        assertNull(UnlocksUtil.unlockingGettingStarted(ctx));
        assertTrue(UnlocksUtil.getGettingStartedUnlock(ctx).isUnlocked());

        // Making Progress counts the player's wins in every difficulty, not the AI's.
        db.incrementWins(ctx, easy, true);
        db.incrementWins(ctx, moronic, true);
        db.incrementWins(ctx, easy, false);
        // The count is 3 player wins (hard, easy and moronic), without the AI's easy win, against
        // a requirement of 5.
        Unlock progress = UnlocksUtil.getMakingProgressUnlock(ctx);
        assertEquals(3, progress.getCurCount());
        assertEquals(5, progress.getRequirementCount());
        assertFalse(progress.isUnlocked());
        // At 3 stored wins the next win makes 4, still short of 5, so there is no announcement; at
        // 4 stored, the next one is announced.
        assertNull(UnlocksUtil.unlockingMakingProgress(ctx));
        db.incrementWins(ctx, easy, true);
        assertEquals(announced(R.string.making_progress_name, R.string.making_progress_reward),
                UnlocksUtil.unlockingMakingProgress(ctx));
        db.incrementWins(ctx, easy, true);
        // With 5 wins stored the unlock is already earned, so asking again returns null.
        assertNull(UnlocksUtil.unlockingMakingProgress(ctx));
        assertTrue(UnlocksUtil.getMakingProgressUnlock(ctx).isUnlocked());

        // Expert counts Hard wins only.
        assertEquals(1, UnlocksUtil.getExpertUnlock(ctx).getCurCount());

        // Domination reads a shortest win of 0 as no win yet.
        assertFalse(UnlocksUtil.getDominationUnlock(ctx).isUnlocked());
        // The argument is the rounds of the win about to be stored. With no shortest win yet, a
        // 4-round win would earn the unlock; once 4 is stored, a later ask returns null.
        assertNotNull(UnlocksUtil.unlockingDomination(ctx, 4));
        db.setShortestWin(ctx, easy, 4, true);
        assertTrue(UnlocksUtil.getDominationUnlock(ctx).isUnlocked());
        assertNull(UnlocksUtil.unlockingDomination(ctx, 3));
    }
}
