/*
 * AIPlayerUtil keeps one round's card memory for the computer players. roundComplete fills
 * cardsLeft from a full deck and empties the trick and bid lists. recordTrick then removes each
 * finished trick's cards as play goes on, while recordBid appends bids. The queries count and rank
 * the cards left by suit and infer who is out of a suit from cardsLeft, tricksPlayed and the
 * asker's own hand. The recorded tricks can be written to a text form and read back to rebuild the
 * same state.
 */
package com.wellerel.tenlib.infrastructure;

import com.wellerel.tenlib.controller.GameController;
import com.wellerel.tenlib.controller.Player;
import com.wellerel.tenlib.model.Bid;
import com.wellerel.tenlib.model.Card;
import com.wellerel.tenlib.model.CardSuit;
import com.wellerel.tenlib.model.Deck;
import com.wellerel.tenlib.model.Hand;
import com.wellerel.tenlib.model.Team;
import com.wellerel.tenlib.model.Trick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Tracks what has been played this round for the AI. Cards count as played once their trick is
 * recorded, so the cards of a trick still on the table are left. A player is short in a suit when
 * known to hold none of it: it did not follow when the suit was led, or every card of the suit
 * left is in the asker's own hand. The asker knows its own hand outright.
 */
public class AIPlayerUtil {

    /**
     * Goes between a player id and its card text; it is searched with indexOf, so the id is
     * whatever comes before the first one.
     */
    private static final String DB_PLAYER_SEPERATOR = "-";
    /**
     * Ends each card entry, and doubles as the StringTokenizer delimiter when the text is read
     * back, so card text must never hold it.
     */
    private static final String DB_CARD_SEPERATOR = ",";

    /**
     * Holds every card not yet in a recorded trick, including those in the asker's own hand and
     * those still on the table.
     */
    private List<Card> cardsLeft = new ArrayList<Card>();
    /**
     * Kept in the order the tricks were recorded; the first card and player of each trick are the
     * lead and the leader.
     */
    private List<Trick> tricksPlayed = new ArrayList<Trick>();
    private List<Bid> bids = new ArrayList<Bid>();
    
    public AIPlayerUtil(Deck deck, Player human, Player ai1, Player ai2, Player ai3) {
        roundComplete(deck, human, ai1, ai2, ai3);
    }
    
    /**
     * Starts a fresh round from a full, unshuffled deck, which this takes all the cards from.
     */
    public void roundComplete(Deck deck, Player human, Player ai1, Player ai2, Player ai3) {
        // Clearing first keeps the previous round's cards, tricks and bids out of the new round.
        cardsLeft.clear();
        tricksPlayed.clear();
        bids.clear();
        // The deck must still hold at least DECK_SIZE cards, since getNextCard removes from index
        // 0 and throws on an empty list.
        for (int i = 0; i < GameController.DECK_SIZE; i++) {
            cardsLeft.add(deck.getNextCard());
        }
    }
    
    public void recordBid(Bid bid) {
        bids.add(bid);
    }
    
    public void recordTrick(Trick trick) {
        tricksPlayed.add(trick);
        // removeAll goes by Card.equals and drops every equal card, so a card leaves cardsLeft
        // only once its trick is recorded.
        cardsLeft.removeAll(trick.getCards());
    }
    
    public List<Card> cardsLeftInSuit(CardSuit suit) {
        // A new list is built on every call, so callers such as getWinningCardsInSuit and isShort
        // can remove from it without touching cardsLeft.
        List<Card> cards = new ArrayList<Card>();
        for (Card card : cardsLeft) {
            if (card.getSuit().equals(suit)) {
                cards.add(card);
            }
        }
        return cards;
    }
    
    public int getNumCardsLeftInSuit(CardSuit suit) {
        return cardsLeftInSuit(suit).size();
    }
    
    /**
     * Null when no card of the suit is left.
     */
    public Card getHighCardLeftInSuit(CardSuit suit) {
        return getHighCard(cardsLeftInSuit(suit));
    }
    
    /**
     * A card of the given ones wins when no card left outside them is higher, so holding the 10
     * and 9 with the 8 still out makes both winners.
     */
    public List<Card> getWinningCardsInSuit(CardSuit suit, List<Card> cards) {
        List<Card> otherCards = cardsLeftInSuit(suit);
        // What stays is the suit's cards still out with other players, which are the only ones
        // that can beat the given cards.
        otherCards.removeAll(cards);
        Card highOtherCard = getHighCard(otherCards);
        List<Card> winningCards = new ArrayList<Card>();
        for (Card card : cards) {
            // With nothing else of the suit left, every given card wins; otherwise a card must
            // rank ahead of the best other card.
            if (highOtherCard == null || card.compareValue(highOtherCard) < 0) {
                winningCards.add(card);
            }
        }
        return winningCards;
    }
    
    /**
     * Ties go to the earlier suit in the list.
     */
    public CardSuit getSuitWithMostCardsRemaining(List<CardSuit> suits) {
        CardSuit bestSuit = null;
        for (CardSuit suit : suits) {
            // The count is recomputed on each comparison. An empty list returns null.
            if (bestSuit == null || getNumCardsLeftInSuit(suit) > getNumCardsLeftInSuit(bestSuit)) {
                bestSuit = suit;
            }
        }
        return bestSuit;
    }
    
    /**
     * With canCut, the player must also not be known short in trump, so it may cut the suit.
     * Asking about trump itself with canCut is therefore always false.
     */
    public boolean isPlayerShort(Player asker, Player p, CardSuit suit, CardSuit trump, boolean canCut) {
        // For example, with canCut false this is just isShort. With canCut true, a player known to
        // hold neither the suit nor trump gives false, because it can neither follow nor cut.
        return isShort(asker, p, suit) && !(canCut && isShort(asker, p, trump));
    }
    
    public boolean isEntireTeamShort(Player asker, Team team, CardSuit suit, CardSuit trump, boolean canCut) {
        return isPlayerShort(asker, team.getPlayer1(), suit, trump, canCut)
                && isPlayerShort(asker, team.getPlayer2(), suit, trump, canCut);
    }
    
    public boolean isAtLeastOnePlayerOnTeamShort(Player asker, Team team, CardSuit suit, CardSuit trump, boolean canCut) {
        return isPlayerShort(asker, team.getPlayer1(), suit, trump, canCut)
                || isPlayerShort(asker, team.getPlayer2(), suit, trump, canCut);
    }
    
    /**
     * The suits at least one player of the team is short in, since one player is enough to cut a
     * lead.
     */
    public List<CardSuit> getTeamShortSuits(Player asker, Team team, CardSuit trump, boolean canCut) {
        List<CardSuit> shortSuits = new ArrayList<CardSuit>();
        for (CardSuit suit : CardSuit.getAllSuits()) {
            if (isAtLeastOnePlayerOnTeamShort(asker, team, suit, trump, canCut)) {
                shortSuits.add(suit);
            }
        }
        return shortSuits;
    }
    
    /**
     * The suit of the asker's partner's latest lead other than trump, or null if it has led none.
     */
    public CardSuit getPartnerLastLead(Player asker, CardSuit trump) {
        // The loop walks back from the newest trick, so the first match is the partner's latest
        // lead.
        for (int i = tricksPlayed.size() - 1; i >= 0; i--) {
            Trick trick = tricksPlayed.get(i);
            CardSuit leadSuit = trick.getCards().get(0).getSuit();
            // Player 0 of a trick is its leader. Trump leads are skipped, so a partner who led
            // only trump gives null.
            if (trick.getPlayers().get(0).equals(asker.getPartner()) && !leadSuit.equals(trump)) {
                return leadSuit;
            }
        }
        return null;
    }
    
    /**
     * Each card played is written as "<player id>-<value> <suit>," in playing order, e.g.
     * "2-10 S,3-4 S,". Tricks follow one another without a mark, so reading them back needs to
     * know whether the round is played alone (three cards a trick) or not (four).
     */
    public String tricksPlayedToDbString() {
        StringBuffer stringRep = new StringBuffer();
        for (Trick trick : tricksPlayed) {
            // getNumCards is used instead of a fixed count, so an alone round's three-card tricks
            // are written whole.
            for (int i = 0; i < trick.getNumCards(); i++) {
                stringRep.append(trick.getPlayers().get(i).getId());
                stringRep.append(DB_PLAYER_SEPERATOR);
                stringRep.append(trick.getCards().get(i).getStringVal());
                stringRep.append(DB_CARD_SEPERATOR);
            }
        }
        return stringRep.toString();
    }
    
    public void tricksPlayedFromDbString(GameController gc, String str, boolean alone) {
        // Cards left at the end of the text that do not fill a trick are never recorded, matching
        // the rule that only finished tricks count.
        Trick trick = new Trick();
        StringTokenizer cardStrs = new StringTokenizer(str, DB_CARD_SEPERATOR);
        while (cardStrs.hasMoreTokens()) {
            String cardStr = cardStrs.nextToken();
            int seperatorIdx = cardStr.indexOf(DB_PLAYER_SEPERATOR);
            // Hand reads the "<value> <suit>," form that Card.getStringVal writes.
            Card card = Hand.createHandFromString(cardStr.substring(seperatorIdx + 1) + DB_CARD_SEPERATOR).getCardByIndex(0);
            // gc.getPlayer turns the stored id back into the seat's Player, so the ids written by
            // tricksPlayedToDbString must match GameController's seat ids.
            trick.addCard(card, gc.getPlayer(Integer.parseInt(cardStr.substring(0, seperatorIdx))));
            // For example, in an alone round a trick is closed after CARDS_PER_TRICK - 1 cards, so
            // four saved cards would make one trick plus a leftover card.
            if (trick.getNumCards() == (alone ? Trick.CARDS_PER_TRICK - 1 : Trick.CARDS_PER_TRICK)) {
                // recordTrick also removes the cards from cardsLeft, so this must follow
                // roundComplete with a full deck for the counts to come out right.
                recordTrick(trick);
                trick = new Trick();
            }
        }
    }
    
    private boolean isShort(Player asker, Player p, CardSuit suit) {
        // The asker sees its own hand, so its answer comes from the hand alone and is not
        // inferred.
        if (asker.equals(p)) {
            return asker.getCardsInSuit(suit).isEmpty();
        }
        // For someone else, the player is short when every card of the suit still out is in the
        // asker's hand. For example, if the last two spades are both the asker's, everyone else is
        // short in spades.
        List<Card> otherCards = cardsLeftInSuit(suit);
        otherCards.removeAll(asker.getCardsInSuit(suit));
        boolean isShort = otherCards.isEmpty();
        for (Trick trick : tricksPlayed) {
            Card card = trick.getCardPlayed(p);
            // A player who did not follow a led suit holds none of it, and the flag is never reset
            // for the rest of the round.
            if (card != null && trick.getCards().get(0).getSuit().equals(suit) && !card.getSuit().equals(suit)) {
                isShort = true;
            }
        }
        return isShort;
    }
    
    /**
     * CardValue orders higher values first, so the least card is the highest.
     */
    private static Card getHighCard(List<Card> cards) {
        // Collections.min throws on an empty list, which is why the empty case is checked first.
        // It relies on Card's natural ordering.
        return cards.isEmpty() ? null : Collections.min(cards);
    }
}
