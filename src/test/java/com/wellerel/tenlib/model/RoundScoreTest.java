/*
 * Checks trick winning and round scoring on four Player seats built without an activity, with
 * seats 1 and 3 on blue and seats 2 and 4 on red. Trick cases parse one card per seat and compare
 * the winner with the expected seat. Scoring cases vary the exact-bonus preference and blue's
 * trick count against one fixed blue bid of 6 in hearts.
 */
package com.wellerel.tenlib.model;

import static com.wellerel.tenlib.GameHarness.*;
import static org.junit.Assert.assertEquals;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.controller.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Who takes a trick, and what a round scores. */
@RunWith(RobolectricTestRunner.class)
public class RoundScoreTest {

    private final Player[] seats = new Player[4];
    private final Team blue = new Team(Team.BLUE_TEAM);
    private final Team red = new Team(Team.RED_TEAM);

    @Before
    public void setUp() {
        for (int i = 0; i < 4; i++) {
            // An empty anonymous subclass builds each Player with no game. Seat numbers run from 1
            // to 4 while the array indices run from 0 to 3.
            seats[i] = new Player(null, context(), i + 1, prefs()) {
            };
            // Even indices, which are seats 1 and 3, go to blue.
            seats[i].setTeam(i % 2 == 0 ? blue : red);
        }
    }

    @Test
    public void theTrickGoesToTheHighestCardOfTheSuitLedOrTheHighestTrump() {
        // Diamonds are trump; each trick is played by seats 1 to 4 and the last number is the winner.
        String[][] tricks = {
                {"3 S", "2 S", "10 H", "9 S", "4"},   // an off-suit ten cannot win
                {"1 S", "2 S", "1 H", "1 C", "2"},    // the ace is low
                {"10 S", "1 D", "9 S", "3 D", "4"},   // a trump cuts, a higher trump over-cuts
                {"5 D", "10 S", "4 D", "6 D", "4"},   // trump led
        };
        for (String[] plays : tricks) {
            Trick trick = new Trick();
            for (int i = 0; i < 4; i++) {
                // A one-card hand string keeps its trailing comma, and the card is taken from
                // index 0.
                trick.addCard(Hand.createHandFromString(plays[i] + ",").getCardByIndex(0), seats[i]);
            }
            assertEquals(String.join(" ", plays), seats[Integer.parseInt(plays[4]) - 1],
                    trick.getWinningPlayer(CardSuit.DIAMONDS));
        }
    }

    @Test
    public void aRoundScoresTheBidMadeOrSetWithTheExactBonusSetting() {
        RoundScore score = new RoundScore(context(), blue, red, prefs());
        score.setBidPlayed(new Bid(context(), seats[0], false, 6, CardSuit.HEARTS, false));
        // Blue bid 6. Each case: exact bonus setting, blue tricks, blue score, red score.
        Object[][] cases = {{"0", 6, 60, 0}, {"20", 6, 80, 0}, {"20", 8, 40, 0}, {"20", 5, 0, 60}, {"20", 4, 0, 70}};
        for (Object[] c : cases) {
            // The same RoundScore reads the preference on each getter call, so rewriting it per
            // case changes the result without building a new score.
            prefs().edit().putString(string(R.string.exact_bonus), (String) c[0]).commit();
            blue.setTrickCount((Integer) c[1]);
            red.setTrickCount(10 - (Integer) c[1]);
            assertEquals(c[0] + " " + c[1], c[2], score.getBlueTeamScore());
            assertEquals(c[0] + " " + c[1], c[3], score.getRedTeamScore());
        }
    }
}
