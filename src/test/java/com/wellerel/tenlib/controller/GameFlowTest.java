/*
 * End-to-end tests that drive a real MainGame and its GameController under Robolectric, with quick
 * settings before each test and the database closed after it. Each test either deals a new game or
 * writes a SaveGame and resumes it, then acts as the player would: choosing spinner items,
 * pressing Bid or Pass, touching cards and pressing dialog buttons. Seat ids are 1 for the player
 * and 2, 3, 4 for AI1, AI2, AI3, which is the order resume stores the hands in. Private controller
 * state is read and set by reflection. Every wait goes through GameHarness so the worker threads
 * and the main looper move on together.
 */
package com.wellerel.tenlib.controller;

import static com.wellerel.tenlib.GameHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.AIPlayerUtil;
import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.infrastructure.DatabaseUtil;
import com.wellerel.tenlib.model.Card;
import com.wellerel.tenlib.model.CardSuit;
import com.wellerel.tenlib.model.RoundScore;
import com.wellerel.tenlib.model.SaveGame;
import com.wellerel.tenlib.model.Trick;
import com.wellerel.tenlib.view.MainGame;
import com.wellerel.tenlib.view.WelcomeScreen;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A game from deal to game over, and saving and resuming it, played through MainGame and
 * GameController as the player meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    /** AI3 holds spades and hearts, the player two of each, AI2 none. */
    private static final String[] HANDS = {"1 S,2 S,1 H,2 H,1 D,2 D,3 D,1 C,2 C,3 C,",
            "3 S,4 S,5 S,3 H,4 H,5 H,4 D,4 C,5 C,6 C,", "5 D,6 D,7 D,8 D,9 D,10 D,7 C,8 C,9 C,10 C,",
            "6 S,7 S,8 S,9 S,10 S,6 H,7 H,8 H,9 H,10 H,"};

    @Before
    public void setUp() {
        quickSettings();
    }

    @After
    public void tearDown() {
        closeDatabase();
    }

    @Test
    public void newGameDealsSetsTeamsShowsHandAndABidOfTenEndsBidding() {
        // The alone setting is turned on before the game starts, so that the alone check box
        // ticked below can apply to the bid.
        prefs().edit().putBoolean(string(R.string.alone), true).commit();
        MainGame game = startGame(true).get();
        GameController gc = controller(game);
        // Every card id from the four hands goes into a set: 40 distinct ids across four hands of
        // ten means each card was dealt once, with no duplicates.
        Set<Integer> ids = new HashSet<>();
        for (int id = 1; id <= 4; id++) {
            assertEquals(10, gc.getPlayer(id).getHand().getNumCards());
            gc.getPlayer(id).getHand().getCards().forEach(c -> ids.add(c.getCardId()));
        }
        assertEquals(40, ids.size());
        assertNotNull(ReflectionHelpers.getField(gc, "dealer"));
        // In the first round the player is on blue with seat 3, AI2, as partner.
        assertEquals(GameController.BLUE_TEAM, gc.getPlayer(1).getTeam());
        assertEquals(gc.getPlayer(3), gc.getPlayer(1).getPartner());
        // Each child of myHand uses its card's id as its view id, so each one must name a card in
        // the player's hand.
        ViewGroup hand = game.findViewById(R.id.myHand);
        assertEquals(10, hand.getChildCount());
        for (int i = 0; i < 10; i++) {
            assertNotNull(gc.getPlayer(1).getHand().getCardById(hand.getChildAt(i).getId()));
        }
        for (int panel : new int[] {R.id.humanPlayerView, R.id.player1View, R.id.player2View, R.id.player3View}) {
            assertEquals(View.VISIBLE, game.findViewById(panel).getVisibility());
        }

        // Closed, the suit spinner shows the chosen suit's whole row, its icon inside it.
        Spinner suits = game.findViewById(R.id.bid_suit);
        // Position 3 is the suit whose clubsnone icon is checked below.
        suits.setSelection(3);
        // A zero wait still idles the main looper, so the spinner's pending layout runs before its
        // selected view is read.
        waitMillis(0);
        ImageView shown = suits.getSelectedView().findViewById(R.id.iconStart);
        assertEquals(suits.getSelectedView(), shown.getParent());
        assertEquals(R.drawable.clubsnone, shadowOf(shown.getDrawable()).getCreatedFromResId());
        ((CheckBox) game.findViewById(R.id.alone_check)).setChecked(true);
        // Ten is the highest bid the bidding allows, so nothing can follow it and bidding ends at
        // once.
        bid(game, 10, 3);
        // Waits for the contract to be set and for play to reach the player again; the following
        // second lets the screen update.
        waitUntil(() -> gc.getRoundScore().getBidPlayed() != null && gc.isHumansTurn());
        waitMillis(1000);
        assertEquals(10, gc.getRoundScore().getBidPlayed().getBidValue());
        // Alone, the partner (AI2) sits out and AI1 leads: a save before the first trick says so.
        gc.saveGame();
        // Seat 2, AI1, is the seat after the player, which is the next seat once AI2 is skipped.
        assertEquals(2, DatabaseAccessUtil.getDatabase(context()).getSaveGame().getTrickLeader());
        assertEquals("10", ((TextView) game.findViewById(R.id.bidContractValueView)).getText().toString());
    }

    @Test
    public void forcedOpenerBidsThenFourPassesMakeTheContract() {
        // Hard difficulty drives the AIs' bidding decisions in this deal.
        prefs().edit().putString(string(R.string.difficulty), "Hard").commit();
        // Dealer is the player, the three AIs (at most three cards a suit, no high cards) pass first.
        MainGame game = resume("", 1, 1, 0, 0, "10 D,10 S,10 H,10 C,9 D,9 S,9 H,9 C,8 D,8 S,",
                "1 D,2 D,3 D,1 S,2 S,1 H,2 H,3 H,1 C,8 C,", "4 D,5 D,3 S,4 S,4 H,5 H,6 H,2 C,3 C,4 C,",
                "6 D,7 D,5 S,6 S,7 S,7 H,8 H,5 C,6 C,7 C,");
        // Resumed with an empty bid and the player as dealer, so bidding is under way and the
        // three AIs' passes come first.
        GameController gc = controller(game);
        View pass = game.findViewById(R.id.pass_button);
        // Pass starts disabled: after three passes the dealer must open the bidding.
        assertFalse(pass.isEnabled());
        // Bids 4 at suit position 2, which the contract view below shows as hearts.
        bid(game, 4, 2);
        // Pass turns enabled again once bidding comes back to the player; the short wait that
        // follows lets the screen settle before the click.
        waitUntil(pass::isEnabled);
        waitMillis(300);
        pass.performClick();
        waitUntil(() -> gc.getRoundScore().getBidPlayed() != null && gc.isHumansTurn());
        waitMillis(1000);
        assertEquals("4", ((TextView) game.findViewById(R.id.bidContractValueView)).getText().toString());
        ImageView suit = game.findViewById(R.id.bidContractSuitView);
        assertEquals(R.drawable.hearts, shadowOf(suit.getDrawable()).getCreatedFromResId());
        // The contract is still the player's own 4 after everyone else passed.
        assertEquals(gc.getPlayer(1), gc.getRoundScore().getBidPlayed().getPlayer());
        // The partner (AI2) leads the first trick, whatever leader the save made during bidding held.
        gc.saveGame();
        assertEquals(3, DatabaseAccessUtil.getDatabase(context()).getSaveGame().getTrickLeader());
    }

    @Test
    public void touchPlaysOnlyALegalCardAndTheGameSavedAfterTheTrickResumesAsItWas() {
        // With gray-out on, cards that can't legally be played carry a color filter.
        prefs().edit().putBoolean(string(R.string.gray_out_cards), true).commit();
        // AI3 leads spades or hearts; the player must follow.
        MainGame game = resume("1-4 C", 4, 3, 0, 0, HANDS);
        // Resumed with bid 1-4 C, leader 4 and dealer 3, and no tricks taken yet. After the game
        // opens, AI3 leads a spade or a heart from HANDS, and the player holds both of those
        // suits.
        GameController gc = controller(game);
        // curTrick is the controller's live trick object, so its card count changes as play goes
        // on.
        Trick trick = ReflectionHelpers.getField(gc, "curTrick");
        CardSuit led = trick.getCards().get(0).getSuit();
        // The first held card of the led suit is legal. The first club is not, because the player
        // can follow the lead.
        Card legal = gc.getPlayer(1).getCardsInSuit(led).get(0);
        Card club = gc.getPlayer(1).getCardsInSuit(CardSuit.CLUBS).get(0);
        assertNotNull(cardView(game, club).getColorFilter());
        assertNull(cardView(game, legal).getColorFilter());

        // Touching an illegal card plays nothing: half a second later the trick still holds only
        // AI3's lead.
        touch(game, club);
        waitMillis(500);
        assertEquals(1, trick.getNumCards());

        touch(game, legal);
        // A save while the AIs play waits for the player's turn; once it saves, the next save may wait as long.
        waitUntil(() -> !gc.isHumansTurn());
        // The save is made while the AIs are still playing the rest of the trick.
        gc.saveGame();
        assertEquals(0, (int) ReflectionHelpers.getField(gc, "saveAttemptCount"));
        // Nine cards left and the player's turn again mean the first trick is complete and play
        // has come round once more.
        waitUntil(() -> gc.getPlayer(1).getHand().getNumCards() == 9 && gc.isHumansTurn());
        waitMillis(1500);
        assertNull(gc.getPlayer(1).getHand().getCardById(legal.getCardId()));
        RoundScore score = gc.getRoundScore();
        assertEquals(1, score.getBlueTeamTricks() + score.getRedTeamTricks());
        // The trick counter reads blue's tricks, a spaced dash, then red's.
        assertEquals(score.getBlueTeamTricks() + " - " + score.getRedTeamTricks(),
                ((TextView) game.findViewById(R.id.trickView)).getText().toString());

        DatabaseUtil db = DatabaseAccessUtil.getDatabase(context());
        // Both stored rows are cleared, so what the resumed game reads comes only from the save
        // below.
        db.clearSaveGame();
        db.clearTricksPlayed();
        gc.saveGame();
        String before = snapshot(gc);
        // AI2 holds no spades or hearts in HANDS, so after the first trick seat 3 must show as
        // short in the led suit.
        assertTrue(before, before.contains("short 3 " + led.getStringVal() + " true"));
        // A second MainGame resumed from that save must rebuild the same bid, hands, scores and AI
        // knowledge, down to the snapshot text.
        assertEquals(before, snapshot(controller(startGame(false).get())));
    }

    @Test
    public void autoPlayEndsTheRoundWhichIsScoredAndTheNextRoundRotates() {
        // Auto play is on, and an exact bonus of 20 is set for making the bid exactly.
        prefs().edit().putBoolean(string(R.string.auto_play_valid), true)
                .putString(string(R.string.exact_bonus), "20").commit();
        // Two tricks left: AI2 takes both, so blue makes its bid of 6 exactly.
        MainGame game = resume("1-6 H", 4, 3, 4, 4, "3 S,5 C,", "4 S,6 C,", "10 S,7 C,", "1 S,2 S,");
        // Trace with hearts trump and no hearts held: AI3 leads a spade and AI2's 10 S wins it;
        // AI2 then leads 7 C over 5 C and 6 C. Blue goes from 4 to 6 tricks and red stays at 4.
        GameController gc = controller(game);
        // The third round ends, so an ad shows first; one that fails to show still lets the next round start.
        ReflectionHelpers.setField(gc, "roundsPlayed", 1);
        // Keeps MainGame's real ad callback, then swaps in an ad whose show at once reports a
        // failure to that callback, so the failure path runs.
        FullScreenContentCallback adCallback = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "interstitial"), "callback");
        ReflectionHelpers.setField(game, "interstitial", new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                adCallback.onAdFailedToShowFullScreenContent(new AdError());
            }
        });
        // Once one card is left, auto_play_valid is switched off and auto_play_last on, so the
        // other setting plays the last card.
        waitUntil(() -> gc.getPlayer(1).getHand().getNumCards() == 1);
        prefs().edit().putBoolean(string(R.string.auto_play_valid), false)
                .putBoolean(string(R.string.auto_play_last), true).commit();
        // The round-complete dialog appearing marks that the round has been scored.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6, gc.getRoundScore().getBlueTeamTricks());
        // Both blue players get the round's 80, which takes in the 20 exact bonus shown in the
        // grid. Red's seat 2 stays at 0.
        assertEquals(80, gc.getPlayer(1).getScore());
        assertEquals(80, gc.getPlayer(3).getScore());
        assertEquals(0, gc.getPlayer(2).getScore());
        // The round dialog: bid, tricks, the bonus row and the scores, blue's column first.
        GridView round = ShadowDialog.getLatestDialog().findViewById(R.id.roundCompleteGridView);
        assertEquals(15, round.getAdapter().getCount());
        String[] cells = new String[15];
        for (int i = 0; i < 15; i++) {
            // Each cell is built through the adapter with no view to recycle, and its text is
            // trimmed before comparing.
            cells[i] = ((TextView) round.getAdapter().getView(i, null, round).findViewById(R.id.roundCompleteText)).getText().toString().trim();
        }
        assertEquals("[6, 6, 4, 20, 0, 80, 0]", Arrays.toString(new String[] {cells[4], cells[7], cells[8], cells[10], cells[11], cells[13], cells[14]}));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK on the dialog starts the next round, and the wait runs through the new deal up to the
        // player's turn.
        waitForHumansTurn(game);
        // The dealer moves from 3 to 4, and the teams rotate so that the player's partner is now
        // AI1, seat 2. The static BLUE_TEAM reflects the same change.
        assertEquals(gc.getPlayer(4), ReflectionHelpers.getField(gc, "dealer"));
        assertEquals(gc.getPlayer(2), gc.getPlayer(1).getPartner());
        assertEquals(gc.getPlayer(2), GameController.BLUE_TEAM.getPlayer2());
        assertEquals(10, gc.getPlayer(1).getHand().getNumCards());
        // The player's 80 carries over to the score view in the new round.
        assertEquals("80", ((TextView) game.findViewById(R.id.humanPlayerScoreView)).getText().toString());
    }

    @Test
    public void gameEndsWhenOnePlayerReachesTheTargetAndLeadsAll() {
        // The target score is 300.
        prefs().edit().putString(string(R.string.game_score), "300").commit();
        // Blue bid 3 hearts. Each case below writes totals and trick counts directly and calls
        // roundComplete, without any cards being played.
        MainGame game = resume("1-3 H", 1, 1, 0, 0, HANDS);
        GameController gc = controller(game);
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(context());
        // The stats are started fresh, so the win count begins at 0.
        db.initAllStats();
        // The player's partner this round is AI2; blue bid 3. Each case: partner's total, blue tricks,
        // exact-to-win, the player's wins after the round.
        Object[][] cases = {{250, 3, false, 1}, {280, 3, false, 1}, {250, 4, true, 1}, {250, 3, true, 2}};
        for (Object[] c : cases) {
            prefs().edit().putBoolean(string(R.string.exact_to_win), (Boolean) c[2]).commit();
            // All four totals are written on every pass, so an earlier case's result never carries
            // into the next.
            gc.getPlayer(1).setScore(280);
            gc.getPlayer(2).setScore(100);
            gc.getPlayer(3).setScore((Integer) c[0]);
            gc.getPlayer(4).setScore(100);
            // BLUE_TEAM and RED_TEAM are static, so their trick counts are set on them directly;
            // red takes the rest of the ten.
            GameController.BLUE_TEAM.setTrickCount((Integer) c[1]);
            GameController.RED_TEAM.setTrickCount(10 - (Integer) c[1]);
            gc.roundComplete();
            // getTotalWins is cumulative, so the expected values 1, 1, 1, 2 mean the first and
            // last cases each add a win. The second adds none, with the partner level with the
            // player at 280. The third adds none because exact-to-win is on and blue took 4 tricks
            // on a bid of 3.
            assertEquals(Arrays.toString(c), c[3], db.getTotalWins(context()));
        }
        // The game-over dialog ranks the four scores, the player first; Close opens WelcomeScreen.
        AlertDialog over = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = over.findViewById(R.id.gameCompleteGridView);
        assertEquals(string(R.string.human_player_name), ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.gameCompleteText)).getText().toString());
        // The checks compare positions 1 and 3, then 3 and 5, then 5 and 7, the score cells, so
        // the scores must run from highest to lowest.
        for (int i = 3; i < 8; i += 2) {
            assertTrue(cell(grid, i - 2) >= cell(grid, i));
        }
        over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A zero wait runs the work the click posted.
        waitMillis(0);
        assertEquals(WelcomeScreen.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        // The stored save reads dealer -1 once the game is over.
        assertEquals(-1, db.getSaveGame().getDealer());
    }

    /**
     * Reads a game-over cell as a number; a name cell would throw NumberFormatException, so only
     * score positions are passed.
     */
    private static int cell(GridView grid, int position) {
        View view = grid.getAdapter().getView(position, null, grid);
        return Integer.parseInt(((TextView) view.findViewById(R.id.gameCompleteText)).getText().toString());
    }

    /** What the game holds mid-round: bid, tricks, hands, scores, and what its AI knows of the play. */
    private static String snapshot(GameController gc) {
        // aiPlayerUtil is private to the controller and is read by reflection.
        AIPlayerUtil util = ReflectionHelpers.getField(gc, "aiPlayerUtil");
        RoundScore score = gc.getRoundScore();
        CardSuit trump = score.getBidPlayed().getSuit();
        String s = score.getBidPlayed().toDbString() + " " + score.getBlueTeamTricks() + "-" + score.getRedTeamTricks();
        for (int id = 1; id <= 4; id++) {
            Player p = gc.getPlayer(id);
            CardSuit lead = util.getPartnerLastLead(p, trump);
            // Each seat line holds its hand, its total and its partner's last lead with the
            // contract's trump, or a dash when there is none.
            s += "\n" + id + ": " + p.getHand() + " " + p.getScore() + " " + (lead == null ? "-" : lead.getStringVal());
            for (CardSuit suit : CardSuit.getAllSuits()) {
                // Shortness is always asked with seat 2 as the asker, for every seat and every
                // suit.
                s += "\nshort " + id + " " + suit.getStringVal() + " " + util.isPlayerShort(gc.getPlayer(2), p, suit, trump, false);
            }
        }
        for (CardSuit suit : CardSuit.getAllSuits()) {
            // For each suit, how many cards are left and the highest one still out.
            s += "\n" + util.cardsLeftInSuit(suit).size() + " " + util.getHighCardLeftInSuit(suit).getStringVal();
        }
        return s;
    }

    /** Stores a game as GameController.saveGame does, then opens MainGame to resume it. */
    private static MainGame resume(String bid, int leader, int dealer, int blue, int red, String... hands) {
        SaveGame save = new SaveGame();
        save.setCurBid(bid);
        save.setTrickLeader(leader);
        save.setDealer(dealer);
        save.setBlueTricks(blue);
        save.setRedTricks(red);
        // Hands are stored in seat order: player, AI1, AI2, AI3.
        save.setHCards(hands[0]);
        save.setAi1Cards(hands[1]);
        save.setAi2Cards(hands[2]);
        save.setAi3Cards(hands[3]);
        DatabaseUtil db = DatabaseAccessUtil.getDatabase(context());
        db.setSaveGame(save);
        // An empty played-tricks text means the round starts with nothing recorded.
        db.setTricksPlayed("");
        return startGame(false).get();
    }

    /** Picks a value and suit in the bidding view and presses Bid. */
    private static void bid(MainGame game, int value, int suitPosition) {
        Spinner values = game.findViewById(R.id.bid_value);
        // Picks the value entry whose text equals the number. If none matches, the spinner keeps
        // its current selection.
        for (int i = 0; i < values.getCount(); i++) {
            if (values.getItemAtPosition(i).equals(Integer.toString(value))) {
                values.setSelection(i);
            }
        }
        ((Spinner) game.findViewById(R.id.bid_suit)).setSelection(suitPosition);
        // The click handler is called directly, with the value spinner as its view argument.
        game.bidClickListener(game.findViewById(R.id.bid_value));
    }

    private static ImageView cardView(MainGame game, Card card) {
        return ((ViewGroup) game.findViewById(R.id.myHand)).findViewById(card.getCardId());
    }

    /** Puts a finger down on the card's visible edge and lifts it, as MainView's touch area reads it. */
    private static void touch(MainGame game, Card card) {
        View area = game.findViewById(R.id.myHandTouchArea);
        // The touch lands two pixels right of the card's left edge and two above the bottom of the
        // touch area.
        float x = cardView(game, card).getLeft() + 2;
        float y = area.getHeight() - 2;
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down, then up 10 ms later at the same point, makes a tap.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
