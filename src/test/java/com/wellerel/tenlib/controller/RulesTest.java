/*
 * Checks the rules under the controller and its AI on a MainGame that is only created, so all
 * dealing, bidding and play is done by the test, which calls Player, GameController and
 * AIPlayerUtil directly. setUp puts the player on blue, has the controller form teams and sets
 * biddingOrPlaying to false. Each test then sets hands, trick counts and recorded tricks itself.
 * Cards are written as value and suit, and plays as seat, a dash and the card.
 */
package com.wellerel.tenlib.controller;

import static com.wellerel.tenlib.GameHarness.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.AIPlayerUtil;
import com.wellerel.tenlib.model.Bid;
import com.wellerel.tenlib.model.Card;
import com.wellerel.tenlib.model.CardSuit;
import com.wellerel.tenlib.model.Deck;
import com.wellerel.tenlib.model.Hand;
import com.wellerel.tenlib.model.RoundScore;
import com.wellerel.tenlib.model.Trick;
import com.wellerel.tenlib.view.MainGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The rules the game's controller and its AI rest on, on a MainGame that has not started play. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * util is the controller's own AIPlayerUtil, so tricks recorded on it feed the choices the AI
     * players make through the controller.
     */
    private GameController gc;
    private AIPlayerUtil util;

    @Before
    public void setUp() {
        // Only create runs: the activity is never resumed or focused.
        MainGame game = Robolectric.buildActivity(MainGame.class, new Intent(context(), MainGame.class)).create().get();
        gc = controller(game);
        util = ReflectionHelpers.getField(gc, "aiPlayerUtil");
        gc.getPlayer(1).setTeam(GameController.BLUE_TEAM);
        // setupTeams is private and is called by reflection only after the player's team is set.
        ReflectionHelpers.callInstanceMethod(gc, "setupTeams");
        ReflectionHelpers.setField(gc, "biddingOrPlaying", false);
    }

    @After
    public void tearDown() {
        closeDatabase();
    }

    @Test
    public void aiPlayersBidAndPlayOnlyLegallyAtEachDifficulty() {
        prefs().edit().putBoolean(string(R.string.alone), true).commit();
        // A fixed seed makes every deal, every score and every first bidder repeat from run to
        // run, so a failure can be reproduced.
        Random random = new Random(7);
        for (String difficulty : context().getResources().getStringArray(R.array.difficulties)) {
            prefs().edit().putString(string(R.string.difficulty), difficulty).commit();
            for (int round = 0; round < 25; round++) {
                List<Card> cards = cards();
                Collections.shuffle(cards, random);
                for (int id = 1; id <= 4; id++) {
                    gc.getPlayer(id).setHand(new Hand());
                    // Totals are random multiples of 10 from 0 to 290.
                    gc.getPlayer(id).setScore(10 * random.nextInt(30));
                }
                for (int i = 0; i < 40; i++) {
                    // Card i goes to seat i % 4 + 1, so each seat gets ten: cards 0, 4, 8 and so
                    // on go to seat 1.
                    gc.getPlayer(i % 4 + 1).getHand().addCard(cards.get(i));
                }
                // Resets util's tracking for the new deal against a full deck.
                util.roundComplete(fullDeck(), gc.getPlayer(1), gc.getPlayer(2), gc.getPlayer(3), gc.getPlayer(4));
                // The deal text is prefixed to every assertion message so a failure names the
                // hands.
                String deal = difficulty + " " + Arrays.toString(new Hand[] {gc.getPlayer(1).getHand(),
                        gc.getPlayer(2).getHand(), gc.getPlayer(3).getHand(), gc.getPlayer(4).getHand()});
                playRound(auction(deal, random.nextInt(4) + 1), deal);
            }
        }
    }

    private Bid auction(String deal, int seat) {
        List<Bid> bids = new ArrayList<>();
        // A zero bid with no player or suit stands as the high bid until someone bids.
        Bid high = new Bid(context(), null, true, 0, null, false);
        // Bidding ends after four passes in a row or once a bid reaches 10, and seat % 4 + 1 wraps
        // seat 4 back to 1. A bid resets the count, so bid, pass, pass, pass, pass ends on the
        // bidder's own pass.
        for (int passes = 0; passes < 4 && high.getBidValue() < 10; seat = seat % 4 + 1) {
            Player p = gc.getPlayer(seat);
            Bid bid = p.bid(high, bids);
            if (bid.isPass()) {
                // A pass is accepted only from a seat that is not forced to open.
                assertFalse(deal + bids, p.forcedToOpenBidding(bids));
                passes++;
            } else {
                // A bid must raise the high bid, stay at 10 or under and name a suit.
                assertTrue(deal + bids + bid, bid.getBidValue() > high.getBidValue() && bid.getBidValue() <= 10);
                assertNotNull(bid.getSuit());
                high = bid;
                passes = 0;
            }
            bids.add(bid);
        }
        return high;
    }

    private void playRound(Bid contract, String deal) {
        RoundScore score = gc.getRoundScore();
        score.resetScores();
        score.setBidPlayed(contract);
        CardSuit trump = contract.getSuit();
        // On a lone bid the partner sits out and the seat after the bidder, skipping the partner,
        // leads; otherwise the partner leads.
        Player out = contract.isAlone() ? contract.getPlayer().getPartner() : null;
        Player leader = contract.isAlone() ? gc.getNextPlayer(contract.getPlayer(), contract) : contract.getPlayer().getPartner();
        for (int t = 0; t < 10; t++) {
            Trick trick = new Trick();
            // A trick takes three cards when someone sits out and four otherwise; getNextPlayer
            // skips the seat that is out.
            for (Player p = leader; trick.getNumCards() < (out == null ? 4 : 3); p = gc.getNextPlayer(p, contract)) {
                assertNotEquals(out, p);
                Card card = p.playCard(contract.getTeam(), contract, score, trump, trick);
                String play = deal + " " + contract + " trick " + t + ": " + p.getId() + " plays " + card.getStringVal();
                // The played card must still be in the player's hand.
                assertNotNull(play, p.getHand().getCardById(card.getCardId()));
                // The first card sets the led suit; after that, a player may leave it only when
                // holding none of it.
                CardSuit led = trick.getNumCards() == 0 ? card.getSuit() : trick.getCards().get(0).getSuit();
                assertTrue(play, card.getSuit().equals(led) || p.getCardsInSuit(led).isEmpty());
                trick.addCard(card, p);
            }
            // The trick's winner takes it for its team and leads the next one.
            leader = trick.getWinningPlayer(trump);
            leader.getTeam().addTrick();
            util.recordTrick(trick.clone());
            // Cards leave the hands only after the whole trick, so each hand still held its card
            // during the checks above.
            for (int i = 0; i < trick.getNumCards(); i++) {
                trick.getPlayers().get(i).removeCardFromHand(trick.getCards().get(i));
            }
        }
    }

    @Test
    public void aiPlayerUtilKnowsWhatIsLeftAndWhoIsShortAndKeepsItThroughItsText() {
        // Round 1: blue is the player and AI2, red AI1 and AI3. Diamonds are trump; the player holds every club.
        gc.getPlayer(1).setHand(Hand.createHandFromString("3 C,4 C,5 C,6 C,7 C,8 C,9 C,10 C,"));
        for (int id = 2; id <= 4; id++) {
            gc.getPlayer(id).setHand(new Hand());
        }
        // Two tricks, each led by seat 2. Seat 4 played hearts on a spade lead and on a diamond
        // lead, and the player played clubs both times. Two cards of each suit are gone, which
        // leaves 8 of each, with 9 S the highest spade left.
        String played = "2-10 S,3-3 S,4-1 H,1-1 C,2-5 D,3-6 D,4-2 H,1-2 C,";
        record(util, played);
        assertEquals(played, util.tricksPlayedToDbString());
        assertEquals(8, util.getNumCardsLeftInSuit(CardSuit.SPADES));
        assertEquals("9 S", util.getHighCardLeftInSuit(CardSuit.SPADES).getStringVal());
        // From 9 S and 7 S, only 9 S wins, since it is the highest spade left.
        assertEquals(Arrays.asList(card("9 S")), util.getWinningCardsInSuit(CardSuit.SPADES, Arrays.asList(card("9 S"), card("7 S"))));
        String answers = answers(util);
        // Reading the answers: every club left is in the player's hand, so seats 2, 3 and 4 all
        // count as short in clubs. Seat 4 also counts as short in diamonds and spades, which gives
        // red the short suits DSC. Seat 4's partner, seat 2, last led diamonds.
        assertEquals("D8 S8 H8 C8 | tttf ffft ffft ttft | ffff ffft ffft ffff | DSC - - - D", answers);

        AIPlayerUtil resumed = fresh();
        // Rebuilding from the text without alone must give the same answers and write the same
        // text back.
        resumed.tricksPlayedFromDbString(gc, played, false);
        assertEquals(answers, answers(resumed));
        assertEquals(played, resumed.tricksPlayedToDbString());

        // Alone, tricks hold three cards: the second trick is led by AI2, the player's partner.
        String alone = "2-10 S,3-3 S,1-1 C,3-5 D,1-2 C,2-6 D,";
        AIPlayerUtil lone = fresh();
        // true reads the plays in threes, one trick for every three plays.
        lone.tricksPlayedFromDbString(gc, alone, true);
        assertEquals(alone, lone.tricksPlayedToDbString());
        // Player 1's partner, seat 3, last led 5 D. Player 1 played 2 C on it, so seat 2 counts
        // player 1 as short in diamonds.
        assertEquals(CardSuit.DIAMONDS, lone.getPartnerLastLead(gc.getPlayer(1), CardSuit.HEARTS));
        assertTrue(lone.isPlayerShort(gc.getPlayer(2), gc.getPlayer(1), CardSuit.DIAMONDS, CardSuit.HEARTS, false));
    }

    /** Cards left | isPlayerShort asked by the player, plain and able to cut | red's short suits, last leads. */
    private String answers(AIPlayerUtil u) {
        StringBuilder s = new StringBuilder();
        // Suits come in getAllSuits order, which the expected text shows as D, S, H, C.
        for (CardSuit suit : CardSuit.getAllSuits()) {
            s.append(' ').append(suit.getStringVal()).append(u.getNumCardsLeftInSuit(suit));
        }
        for (boolean cut : new boolean[] {false, true}) {
            s.append(" |");
            for (int id = 1; id <= 4; id++) {
                s.append(' ');
                for (CardSuit suit : CardSuit.getAllSuits()) {
                    // The asker is always the player, with diamonds as trump and cut as set by the
                    // outer loop.
                    s.append(u.isPlayerShort(gc.getPlayer(1), gc.getPlayer(id), suit, CardSuit.DIAMONDS, cut) ? 't' : 'f');
                }
            }
        }
        s.append(" | ");
        u.getTeamShortSuits(gc.getPlayer(1), GameController.RED_TEAM, CardSuit.DIAMONDS, false).forEach(x -> s.append(x.getStringVal()));
        for (int id = 1; id <= 4; id++) {
            // Last leads are read with hearts as trump.
            CardSuit lead = u.getPartnerLastLead(gc.getPlayer(id), CardSuit.HEARTS);
            s.append(' ').append(lead == null ? "-" : lead.getStringVal());
        }
        return s.toString().trim();
    }

    @Test
    public void aLoneBidSkipsThePartnerAndAPlayerMustFollowSuit() {
        for (int bidder = 1; bidder <= 4; bidder++) {
            Player partner = gc.getPlayer(bidder).getPartner();
            Bid alone = new Bid(context(), gc.getPlayer(bidder), false, 5, CardSuit.SPADES, true);
            Bid plain = new Bid(context(), gc.getPlayer(bidder), false, 5, CardSuit.SPADES, false);
            for (int seat = 1; seat <= 4; seat++) {
                Player next = gc.getPlayer(seat % 4 + 1);
                assertEquals(next, gc.getNextPlayer(gc.getPlayer(seat), plain));
                // On a lone bid, when the next seat is the partner, play goes on to the seat after
                // it, next.getId() % 4 + 1.
                assertEquals(next.equals(partner) ? gc.getPlayer(next.getId() % 4 + 1) : next,
                        gc.getNextPlayer(gc.getPlayer(seat), alone));
            }
        }

        // curTrick is empty, so any held card may lead.
        Trick trick = ReflectionHelpers.getField(gc, "curTrick");
        gc.getPlayer(1).setHand(Hand.createHandFromString("1 S,1 H,"));
        assertTrue(gc.isHumansSelectedCardValid(card("1 H")));
        // After a spade lead, a player holding 1 S must play it: 1 H is refused, and null is never
        // valid.
        trick.addCard(card("5 S"), gc.getPlayer(2));
        assertTrue(gc.isHumansSelectedCardValid(card("1 S")));
        assertFalse(gc.isHumansSelectedCardValid(card("1 H")));
        assertFalse(gc.isHumansSelectedCardValid(null));
        gc.getPlayer(1).setHand(Hand.createHandFromString("1 H,2 C,"));
        // With no spade in hand, 2 C may be played to the spade still in the trick.
        assertTrue(gc.isHumansSelectedCardValid(card("2 C")));
    }

    @Test
    public void hardAiDefenderDucksWhenTheBiddersNeedFewerTricksThanItsTeamCanStop() {
        // Difficulty index 2 is the level this test calls hard.
        prefs().edit().putString(string(R.string.difficulty), context().getResources().getStringArray(R.array.difficulties)[2]).commit();
        RoundScore score = gc.getRoundScore();
        Bid blue = new Bid(context(), gc.getPlayer(1), false, 7, CardSuit.HEARTS, false);
        // Round 1: red (AI1, AI3) has shown no hearts, and blue needs two more tricks of its 7 with six
        // trumps left, so red cannot set the bid: AI1 ducks rather than lead its winner.
        GameController.BLUE_TEAM.setTrickCount(5);
        GameController.RED_TEAM.setTrickCount(0);
        // The trick counts set above are independent of these two recorded tricks, which only tell
        // util which cards went and who played what.
        record(util, "1-1 H,2-1 S,3-2 H,4-2 S,1-3 H,2-3 S,3-4 H,4-4 S,");
        gc.getPlayer(2).setHand(Hand.createHandFromString("10 S,1 C,2 C,"));
        // The trick is empty, so AI1 is choosing a lead, and the expected choice is the low club
        // rather than 10 S.
        assertEquals("1 C", gc.getPlayer(2).playCard(GameController.BLUE_TEAM, blue, score, CardSuit.HEARTS, new Trick()).getStringVal());
    }

    private void record(AIPlayerUtil u, String plays) {
        Trick trick = new Trick();
        for (String play : plays.split(",")) {
            // Each play is a seat digit and a dash, then the card text from index 2: 2-10 S gives
            // seat 2 and 10 S. Every fourth play closes a trick, so a trailing incomplete trick is
            // never recorded.
            trick.addCard(card(play.substring(2)), gc.getPlayer(play.charAt(0) - '0'));
            if (trick.getNumCards() == 4) {
                u.recordTrick(trick);
                trick = new Trick();
            }
        }
    }

    private static Card card(String text) {
        // Parses one card through Hand's string format, which ends each card with a comma.
        return Hand.createHandFromString(text + ",").getCardByIndex(0);
    }

    private static List<Card> cards() {
        List<Card> cards = new ArrayList<>();
        for (CardSuit suit : CardSuit.getAllSuits()) {
            for (int value = 1; value <= 10; value++) {
                // All 40 cards: values 1 to 10 in each suit.
                cards.add(card(value + " " + suit.getStringVal()));
            }
        }
        return cards;
    }

    private AIPlayerUtil fresh() {
        // A separate AIPlayerUtil over a full deck and the same four players.
        return new AIPlayerUtil(fullDeck(), gc.getPlayer(1), gc.getPlayer(2), gc.getPlayer(3), gc.getPlayer(4));
    }

    private static Deck fullDeck() {
        Deck deck = new Deck();
        cards().forEach(deck::addCard);
        return deck;
    }
}
