/*
 * Runs one game of a four-seat, 40-card trick-taking game between a human and three AI players: it
 * deals, runs the auction, plays tricks, scores rounds and keeps statistics and a save slot.
 * Control enters through startGame, or through startRound for later rounds, then moves from
 * startBidding through startNextBid and bidSubmitted until biddingComplete. Play then passes
 * through setPlayersTurn, playCard and playCardComplete until ten tricks reach roundComplete.
 * These calls run on worker threads that block with Thread.sleep between steps, while every view
 * change is posted with runOnUiThread. Partnerships rotate on a three-round cycle held in
 * curRound, and saveGame with resumeGame stores and rebuilds that state through DatabaseUtil.
 */
package com.wellerel.tenlib.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.AIPlayerUtil;
import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.infrastructure.DatabaseUtil;
import com.wellerel.tenlib.infrastructure.TipsUtil;
import com.wellerel.tenlib.infrastructure.ToastUtil;
import com.wellerel.tenlib.infrastructure.ToastUtil.ToastType;
import com.wellerel.tenlib.infrastructure.UnlocksUtil;
import com.wellerel.tenlib.model.Bid;
import com.wellerel.tenlib.model.Card;
import com.wellerel.tenlib.model.CardSuit;
import com.wellerel.tenlib.model.CardValue;
import com.wellerel.tenlib.model.Deck;
import com.wellerel.tenlib.model.Hand;
import com.wellerel.tenlib.model.RoundScore;
import com.wellerel.tenlib.model.SaveGame;
import com.wellerel.tenlib.model.Team;
import com.wellerel.tenlib.model.Trick;
import com.wellerel.tenlib.view.MainGame;
import com.wellerel.tenlib.view.MainView;
import com.wellerel.tenlib.view.WelcomeScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Controller for handling all game logic for 10.
 */
public class GameController {
	
	/**
	 * Returned by isPaidApp.
	 */
	public static final boolean PAID_APP = false;//changed to true for paid app.
	public static final boolean LOGGING = false;//changed to true for logging.
	
	/**
	 * Every timing constant here is a number of milliseconds for waitInMilliSecs, which blocks the
	 * calling game thread; each SLOW/MEDIUM/FAST triple is chosen from the ai_play_speed
	 * preference.
	 */
	private static final int DISPLAY_ENTIRE_TRICK_WAIT = 500;
	private static final int TIME_BETWEEN_TRICKS_SLOW = 1750;
	private static final int TIME_BETWEEN_TRICKS_MEDIUM = 1250;
	private static final int TIME_BETWEEN_TRICKS_FAST = 750;
	/**
	 * Card animation lengths; updateAnimSettings copies one of them into curAnimTime, which the
	 * view reads through getAnimTime.
	 */
	private static final int PLAY_CARD_ANIM_LENGTH_SLOW = 400;
	private static final int PLAY_CARD_ANIM_LENGTH_MEDIUM = 275;
	private static final int PLAY_CARD_ANIM_LENGTH_FAST = 200;
	/**
	 * Four suits of values 1 to 10, as createDeck builds it; deal hands out
	 * DECK_SIZE/CARDS_PER_TRICK = 10 cards per seat, which matches NUM_TRICKS.
	 */
	public static final int DECK_SIZE = 40;
	public static final int NUM_TRICKS = 10;
	/**
	 * Also serves as the number of seats in a deal pass and as the count of consecutive passes
	 * that closes the auction.
	 */
	public static final int CARDS_PER_TRICK = 4;
	private static final int DEALING_WAIT = 333;
	private static final int DEALING_WAIT_FANCY = 1500;
	private static final int TIME_BETWEEN_CARDS_SLOW = 1500;
	private static final int TIME_BETWEEN_CARDS_MEDIUM = 1250;
	private static final int TIME_BETWEEN_CARDS_FAST = 800;
	private static final int HUMAN_WAIT_BIDDING = 625;
	private static final int ROUND_COMPLETE_WAIT = 400;
	private static final int ROUND_START_WAIT = 750;
	
	public static final boolean TESTING = false;
	
	/**
	 * Static team objects shared by the whole process; setupTeams reassigns their members every
	 * round, and the human is put on BLUE_TEAM in every case.
	 */
	public static final Team BLUE_TEAM = new Team("Blue");
	public static final Team RED_TEAM = new Team("Red");
	
	private MainView mainView;
	private MainGame mainGame;
	
	private DatabaseUtil mDbHelper;
	private SharedPreferences preferences;
	private Resources res;
	
	private Deck myDeck;

	/**
	 * getNextPlayer applies the skip-the-partner rule for alone bids only while this is false, so
	 * it must be cleared before the first player of a round is chosen.
	 */
	private boolean biddingOrPlaying = true;//true=bidding, false=playing.
	private int curRound = 1;
	/**
	 * Raised to one above the last non-pass bid in startNextBid and reset to 1 by roundComplete;
	 * after a bid of 6 the human is offered 7 or more.
	 */
	private int nextMinBidVal = 1;
	/**
	 * Every bid of the current auction, passes included, in order; the AI bid logic and
	 * forcedToOpenBidding read it, and biddingComplete clears it.
	 */
	private List<Bid> bids = new ArrayList<Bid>();
	/**
	 * Incremented only inside isBiddingComplete and reset by a non-pass bid in bidSubmitted or at
	 * the end of bidding.
	 */
	private int consecutivePasses = 0;
	/**
	 * Holds a placeholder at the start of an auction, then the highest non-pass bid, and during
	 * play the bid being played.
	 */
	private Bid curWinningBid;	
	private int winningBidVal = 0;
	private CardSuit trumpSuit = null;
	private Team callingTeam = null;
	private Player currentPlayer;
	/**
	 * Winner of the last completed trick in this round; saveGame stores it as the trick leader,
	 * and while it is null it works the leader out from the bid.
	 */
	private Player lastTrickWonBy = null;

	/**
	 * saveGame writes a save only while this is true or a round is ending, so it must reflect
	 * whether the game is waiting on the human.
	 */
	private boolean humansTurn = false;
	private Player dealer;
	private Trick curTrick = new Trick();
	private int roundsPlayed = 0;

	/**
	 * Both flags stay set for the rest of the game once raised after a round that did not end the
	 * game; they feed the close-call and comeback statistics and unlocks.
	 */
	private boolean overtime = false;
	private boolean comeback = false;
	
	/**
	 * Counts how many times saveGame has retried while it waits for an AI move to finish.
	 */
	private int saveAttemptCount = 0;
	
	/**
	 * Set by roundComplete and stored in the save, so a resumed game shows the round summary or
	 * game end instead of restarting play.
	 */
	private boolean roundEnding = false;

	/**
	 * Copied from the preferences by updateAnimSettings; no more than one of the three flags can
	 * be true, since each compares the same preference string with a different entry.
	 */
	private int curAnimTime = 0;
	private boolean basicAnim = false;
	private boolean standardAnim = false;//standard plus fancy animations
	private boolean fancyAnim = false;
	
	private AIPlayerUtil aiPlayerUtil;
	
	private HumanPlayer hPlayer;
	private AIPlayer aiPlayer1;
	private AIPlayer aiPlayer2;
	private AIPlayer aiPlayer3;

	private RoundScore roundScore;
	
	/**
	 * Messages from the unlock helpers, set on the game thread in displayUnlock; the UI thread
	 * shows each one that is not null and then clears it.
	 */
	private String closeCallUnlock, dominationUnlock, comebackStrUnlock,
		gettingStartedUnlock, makingProgressUnlock, tenUnlock, irlUnlock,
		expertUnlock, moronicUnlock, highRoundUnlock;
	
	/**
	 * Reads preferences, resources and the database, then builds the scores and the four players.
	 * AIPlayerUtil is built from a fresh ordered deck and then handed to each player, so it must
	 * exist before the setAIUtil calls. mainView is not set here: setMainView has to run before
	 * startGame, because both startNewGame and resumeGame call mainView.init.
	 */
	public GameController(MainGame mainGame) {
		this.mainGame = mainGame;
		
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.mainGame);
		this.res = this.mainGame.getResources();
		this.mDbHelper = DatabaseAccessUtil.getDatabase(mainGame);
		
		this.roundScore = new RoundScore(this.mainGame, BLUE_TEAM, RED_TEAM, this.preferences);
		this.hPlayer = new HumanPlayer(this, this.mainGame, this.preferences);
		
		this.aiPlayer1 = new AIPlayer(this, this.mainGame, Player.AI_PLAYER1_ID, this.hPlayer, this.aiPlayer2, this.aiPlayer3, this.preferences);
		this.aiPlayer2 = new AIPlayer(this, this.mainGame, Player.AI_PLAYER2_ID, this.hPlayer, this.aiPlayer1, this.aiPlayer3, this.preferences);
		this.aiPlayer3 = new AIPlayer(this, this.mainGame, Player.AI_PLAYER3_ID, this.hPlayer, this.aiPlayer1, this.aiPlayer2, this.preferences);
		
		// startRound gives AIPlayerUtil a new deck again at the start of every round through
		// roundComplete.
		this.aiPlayerUtil = new AIPlayerUtil(createDeck(), hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
		//set these references.
		this.hPlayer.setAIUtil(this.aiPlayerUtil);
		this.aiPlayer1.setAIUtil(this.aiPlayerUtil);
		this.aiPlayer2.setAIUtil(this.aiPlayerUtil);
		this.aiPlayer3.setAIUtil(this.aiPlayerUtil);
	}
	
	/**
	 * With newGame false, a missing or invalid save falls back to a new game. For a valid save, a
	 * stored bid (present only when the save was made during play) is restored into roundScore
	 * first, because resumeGame reads roundScore.getBidPlayed when it resumes play.
	 */
	public void startGame(boolean newGame) {
		if(newGame == true) {
			startNewGame();
		} else {
			SaveGame saveGame = mDbHelper.getSaveGame();
			if(saveGame != null && saveGame.isSavedDataValid() == true) {
				// All four players are passed so the stored bid can be tied back to one of these
				// player objects.
				Bid tempBid = Bid.getBidFromDbString(this.mainGame, saveGame.getCurBid(), hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
				if(tempBid != null) {
					roundScore.setBidPlayed(tempBid);
					// Replays the recorded tricks into AIPlayerUtil so the AI's memory of played
					// cards matches the resumed round; alone rounds have three-card tricks (see
					// playCard), so the bid's alone flag travels with the stored string.
					aiPlayerUtil.tricksPlayedFromDbString(this, mDbHelper.getTricksPlayed(), roundScore.getBidPlayed().isAlone());
				}
				resumeGame(saveGame);
			} else {
				startNewGame();
			}
		}
	}
	
	/**
	 * The face-card preference falls back to the string resource compared with "true".
	 * roundsPlayed is reset to 0 so that startRound takes the startFirstRound path; dealer is not
	 * reset here, and gameComplete is what clears it.
	 */
	private void startNewGame() {
		//load preferences
		boolean displayFaceCards = preferences.getBoolean(res.getString(R.string.face_cards), res.getString(R.string.face_cards_default).equals("true"));
		String selectBidString = res.getString(R.string.selectBid);
		String selectSuitString = res.getString(R.string.selectSuit);
		
		updateAnimSettings();
		
		mainView.init(true, displayFaceCards, selectBidString, selectSuitString);
		hPlayer.setTeam(BLUE_TEAM);
		//initialize variables
		this.roundsPlayed = 0;
		this.overtime = false;
		this.comeback = false;
		
		//start the game by dealing the cards
		startRound();
	}
	
	/**
	 * Picks the phase from the saved bid: a bid string that is neither empty nor the localized
	 * pass text means play was under way, and anything else restarts the auction. Scores, the
	 * dealer and all four hands are restored before either branch continues.
	 */
	public void resumeGame(SaveGame saveGame) {
		if(saveGame != null) {
			//load preferences
			boolean displayFaceCards = preferences.getBoolean(res.getString(R.string.face_cards), res.getString(R.string.face_cards_default).equals("true"));
			String selectBidString = res.getString(R.string.selectBid);
			String selectSuitString = res.getString(R.string.selectSuit);
			
			updateAnimSettings();
			
			//set instance variables from the saved game.
			
			//if not playing yet, we are bidding.
			if(saveGame != null && saveGame.getCurBid() != null
					&& !saveGame.getCurBid().equals("") && !saveGame.getCurBid().equals(res.getString(R.string.pass))) {
				biddingOrPlaying = false;
			} else {
				biddingOrPlaying = true;
			}
			mainView.init(this.biddingOrPlaying, displayFaceCards, selectBidString, selectSuitString);
			hPlayer.setTeam(BLUE_TEAM);
			this.roundsPlayed = saveGame.getRoundsPlayed();
			this.overtime = saveGame.getOvertime() == 1?true:false;
			this.comeback = saveGame.getComeback() == 1?true:false;
			this.lastTrickWonBy = getPlayer(saveGame.getTrickLeader());
			
			//set current round
			this.curRound = saveGame.getCurRound();
			
			hPlayer.setScore(saveGame.getHPlayerScore());
			aiPlayer1.setScore(saveGame.getAiPlayer1Score());
			aiPlayer2.setScore(saveGame.getAiPlayer2Score());
			aiPlayer3.setScore(saveGame.getAiPlayer3Score());
			
			// Any stored id other than the human, AI 1 or AI 2 ids falls through to aiPlayer3.
			int dealer = saveGame.getDealer();
			if(dealer == Player.HUMAN_PLAYER_ID) {
				this.dealer = hPlayer;
			} else if(dealer == Player.AI_PLAYER1_ID) {
				this.dealer = aiPlayer1;
			} else if(dealer == Player.AI_PLAYER2_ID) {
				this.dealer = aiPlayer2;
			} else {
				this.dealer = aiPlayer3;
			}
			
			//set hands
			hPlayer.setHand(saveGame.getHHand());
			
			aiPlayer1.setHand(saveGame.getAi1Hand());
			aiPlayer2.setHand(saveGame.getAi2Hand());
			aiPlayer3.setHand(saveGame.getAi3Hand());
			
		}
		
		if(biddingOrPlaying == false) {
			//playing
			if(saveGame != null) {
				// setupTeams uses the restored curRound, so partners are correct before the player
				// sections are drawn.
				setupTeams();//set team m/c up before update player sections.
				mainView.updatePlayerSections(true, roundsPlayed, hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
				
				// With isResumed true, biddingComplete only restores the trump suit, calling team
				// and play phase; it does not pick a leader, sleep, show a tip or write bid
				// statistics.
				biddingComplete(roundScore.getBidPlayed(), true);
				
				// The saved trick counts are applied after biddingComplete and then pushed to the
				// view through roundScore.
				BLUE_TEAM.setTrickCount(saveGame.getBlueTricks());
				RED_TEAM.setTrickCount(saveGame.getRedTricks());
				mainView.setTrickScore(roundScore);
				mainView.addCardsToHumanHand(hPlayer.getHand());
				
				this.roundEnding = saveGame.getRoundEnding() == 1?true:false;
				// Cards of an unfinished trick are removed from hands only in trickComplete, so
				// the saved hands still hold them and play restarts that trick from its stored
				// leader.
				this.currentPlayer = getPlayer(saveGame.getTrickLeader());
			}
			
			// A round that was ending shows the game end or the round summary rather than handing
			// out a turn.
			if(this.roundEnding == true) {
				//round ending.
				if(isGameOver()) {
					mainView.gameEnding();
				} else {
					this.mainGame.roundComplete(roundScore);
				}
			} else if(saveGame != null){
				setPlayersTurn(this.currentPlayer);
			}
		} else {
			//bidding
			if(saveGame != null) {
				// The auction starts over with the restored hands; startBidding gives the first
				// bid to the seat after the restored dealer.
				mainView.addCardsToHumanHand(hPlayer.getHand());
				//set player teams. for each round.
				setupTeams();
				mainView.updatePlayerSections(true, roundsPlayed, hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
				startBidding();
			}
		}
	}
	
	/**
	 * This method sets up the teams for the round and deals the cards
	 */
	public void startRound() {
		// Cleared first so that saves made from here on are not treated as end-of-round saves.
		// After that the order is: reset AI memory and round scores, assign teams for curRound,
		// refresh the view, rotate the dealer, deal, show a tip, then bid.
		this.roundEnding = false;
		aiPlayerUtil.roundComplete(createDeck(), hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
		roundScore.resetScores();
		setupTeams();//populate human and ai player partner/team
		if(this.roundsPlayed == 0) {
			this.mainView.startFirstRound(hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
		} else {
			this.mainView.roundComplete();
			this.mainView.updatePlayerSections(false, roundsPlayed, hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
		}
		
		// Must run before deal, which passes the new dealer to the view.
		dealer = getNextDealer();
		deal();		
		
		displayStartRoundTip(curRound);
		
		//start bidding
		startBidding();
	}
	
	/**
	 * With no dealer yet (a new game, or after gameComplete cleared it), a random seat is chosen.
	 * Otherwise the deal moves one seat along the fixed order human, AI 1, AI 2, AI 3 and back to
	 * the human.
	 */
	private Player getNextDealer() {
		Player nextDealer;
		
		if(this.dealer == null) {
			//randomly choose the first dealer
			Random generator = new Random(System.currentTimeMillis());
			// The value is a seat index from 0 to 3, seeded from the current time.
			int chosenTeam = generator.nextInt(4);
			if(chosenTeam == 0) {
				nextDealer = hPlayer;
			} else if(chosenTeam == 1) {
				nextDealer = aiPlayer1;
			} else if(chosenTeam == 2) {
				nextDealer = aiPlayer2;
			} else {
				nextDealer = aiPlayer3;
			}
		} else {
			//determine next dealer
			if(this.dealer.equals(hPlayer)) {
				nextDealer = aiPlayer1;
			} else if(this.dealer.equals(aiPlayer1)) {
				nextDealer = aiPlayer2;
			} else if(this.dealer.equals(aiPlayer2)) {
				nextDealer = aiPlayer3;
			} else {
				nextDealer = hPlayer;
			}
		}
		return nextDealer;
	}
	
	/**
	 * This method deals cards.
	 */
	private void deal() {
		//create hands for each player
		final Hand humanHand = new Hand();
		// One fresh hand per seat; the human's is final so the UI Runnable below can capture it.
		Hand aiHand1 = new Hand();
		Hand aiHand2 = new Hand();
		Hand aiHand3 = new Hand();
		//create new deck
		myDeck = createDeck();
		//shuffle the deck
		myDeck.shuffle();
		//deal the cards
		for(int i=0; i<DECK_SIZE; i+=CARDS_PER_TRICK) {
			// The loop runs 40/4 = 10 times, and each pass gives one card to the human, AI 1, AI 2
			// and AI 3 in that order, so every hand ends with 10 cards and the shuffled deck is
			// used up.
			humanHand.addCard(myDeck.getNextCard());
			aiHand1.addCard(myDeck.getNextCard());
			aiHand2.addCard(myDeck.getNextCard());
			aiHand3.addCard(myDeck.getNextCard());
		}
		// Only the human hand and the dealer are handed to the UI thread; the AI hands are set on
		// this thread afterwards.
		hPlayer.setHand(humanHand);
		
		mainGame.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mainView.addCardsToHumanHand(humanHand);
				mainView.deal(dealer);
			}
		});
		
		aiPlayer1.setHand(aiHand1);
		aiPlayer2.setHand(aiHand2);
		aiPlayer3.setHand(aiHand3);
	}
		
	/**
	 * The human is always on blue, and the partner rotates from AI 2 in round 1 to AI 1 in round 2
	 * and AI 3 in round 3. Each branch sets team, team members, partner and enemy team for all
	 * four seats. A curRound outside 1 to 3 leaves the previous assignment in place, although
	 * setNextRoundId keeps it within that range.
	 */
	private void setupTeams() {
		if(curRound == 1) {
			aiPlayer1.setTeam(RED_TEAM);
			aiPlayer2.setTeam(BLUE_TEAM);
			aiPlayer3.setTeam(RED_TEAM);
			
			BLUE_TEAM.setPlayers(hPlayer, aiPlayer2);
			RED_TEAM.setPlayers(aiPlayer1, aiPlayer3);
			
			hPlayer.setPartner(aiPlayer2);
			hPlayer.setEnemyTeam(RED_TEAM);
			
			aiPlayer1.setPartner(aiPlayer3);
			aiPlayer1.setEnemyTeam(BLUE_TEAM);
			
			aiPlayer2.setPartner(hPlayer);
			aiPlayer2.setEnemyTeam(RED_TEAM);
			
			aiPlayer3.setPartner(aiPlayer1);
			aiPlayer3.setEnemyTeam(BLUE_TEAM);
		} else if(curRound == 2) {
			aiPlayer1.setTeam(BLUE_TEAM);
			aiPlayer2.setTeam(RED_TEAM);
			aiPlayer3.setTeam(RED_TEAM);
			
			BLUE_TEAM.setPlayers(hPlayer, aiPlayer1);
			RED_TEAM.setPlayers(aiPlayer2, aiPlayer3);
			
			hPlayer.setPartner(aiPlayer1);
			hPlayer.setEnemyTeam(RED_TEAM);
			
			aiPlayer1.setPartner(hPlayer);
			aiPlayer1.setEnemyTeam(RED_TEAM);
			
			aiPlayer2.setPartner(aiPlayer3);
			aiPlayer2.setEnemyTeam(BLUE_TEAM);
			
			aiPlayer3.setPartner(aiPlayer2);
			aiPlayer3.setEnemyTeam(BLUE_TEAM);
		} else if(curRound == 3) {
			aiPlayer1.setTeam(RED_TEAM);
			aiPlayer2.setTeam(RED_TEAM);
			aiPlayer3.setTeam(BLUE_TEAM);
			
			BLUE_TEAM.setPlayers(hPlayer, aiPlayer3);
			RED_TEAM.setPlayers(aiPlayer1, aiPlayer2);
			
			hPlayer.setPartner(aiPlayer3);
			hPlayer.setEnemyTeam(RED_TEAM);
			
			aiPlayer1.setPartner(aiPlayer2);
			aiPlayer1.setEnemyTeam(BLUE_TEAM);
			
			aiPlayer2.setPartner(aiPlayer1);
			aiPlayer2.setEnemyTeam(BLUE_TEAM);
			
			aiPlayer3.setPartner(hPlayer);
			aiPlayer3.setEnemyTeam(RED_TEAM);
		}
	}

	/**
	 * Shows at most one tip per round, the first entry in this chain whose threshold of completed
	 * rounds is met and whose tip is not yet recorded in the database. Example: with 5 rounds
	 * completed, on round 1, and the partner and save tips already seen, the chain skips to
	 * bid_low_tip.
	 */
	private void displayStartRoundTip(int curRound) {
		if(this.preferences.getBoolean(res.getString(R.string.show_tips), res.getString(R.string.show_tips_default).equals("true"))) {
			// Here the difficulty falls back to the first entry of the difficulties array, not to
			// difficulty_default as elsewhere.
			int numRoundsCompleted = mDbHelper.getRoundsCompleted(this.mainGame, preferences.getString(res.getString(R.string.difficulty), res.getStringArray(R.array.difficulties)[0]), true);
			if(numRoundsCompleted >= 1 && curRound == 2
					&& mDbHelper.databaseContainsTip(res.getResourceName(R.string.partner_change_tip1)) == false) {
				TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.partner_change_tip1);
			} else if(numRoundsCompleted >= 2 && curRound == 3
					&& mDbHelper.databaseContainsTip(res.getResourceName(R.string.partner_change_tip2)) == false) {
				TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.partner_change_tip2);
			} else if(numRoundsCompleted >= 3 && curRound == 1
					&& mDbHelper.databaseContainsTip(res.getResourceName(R.string.partner_change_tip3)) == false) {
				TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.partner_change_tip3);
			} else if(numRoundsCompleted >= 4 && mDbHelper.databaseContainsTip(res.getResourceName(R.string.save_tip)) == false) {
				TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.save_tip);
			} else if(numRoundsCompleted >= 5 && mDbHelper.databaseContainsTip(res.getResourceName(R.string.bid_low_tip)) == false) {
				TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.bid_low_tip);
			} else if(numRoundsCompleted >= 6 && mDbHelper.databaseContainsTip(res.getResourceName(R.string.aces_low_tip)) == false) {
				TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.aces_low_tip);
			} else if(numRoundsCompleted >= 7 && mDbHelper.databaseContainsTip(res.getResourceName(R.string.bid_high_tip)) == false) {
				TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.bid_high_tip);
			} else if(numRoundsCompleted >= 8 && mDbHelper.databaseContainsTip(res.getResourceName(R.string.find_tips_tip)) == false) {
				TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.find_tips_tip);
			} else if(numRoundsCompleted >= 9 && mDbHelper.databaseContainsTip(res.getResourceName(R.string.progress_tip)) == false) {
				TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.progress_tip);
			} else if(numRoundsCompleted >= 10 && mDbHelper.databaseContainsTip(res.getResourceName(R.string.duck_tip)) == false) {
				TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.duck_tip);
			} else if(numRoundsCompleted >= 11 && UnlocksUtil.getTenUnlock(this.mainGame).isUnlocked()
					&& mDbHelper.databaseContainsTip(res.getResourceName(R.string.how_to_hard_tip)) == false) {
				TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.how_to_hard_tip);
			}
		}
	}
	
	/**
	 * Create and initialize bids. Start bidding with whoever is playing first.
	 */
	private void startBidding() {
		// No trick of this round is won yet, so saveGame takes the first leader from the bid.
		lastTrickWonBy = null;
		// The auction runs on its own thread because startNextBid sleeps and then chains straight
		// through the AI bids. The chain stops when the human must bid or when bidding completes,
		// so this thread may also carry on into play.
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				biddingOrPlaying = true;
				
				final String tricksString = res.getString(R.string.tricks);
				final String bidString = res.getString(R.string.bid);
				
				mainGame.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						mainView.startBidding(tricksString, bidString);
					}
				});
				
				// Starts the round with a fresh placeholder so AI bidders have a current winning
				// bid to compare against before anyone has bid.
				curWinningBid = new Bid(mainGame, null, true, 0, null, false);
				// Passing the dealer as the previous player makes the seat after the dealer bid
				// first; a null lastBid means getNextPlayer uses plain seat order.
				startNextBid(null, dealer, true);
			}
		});
		t.start();
	}

	/**
	 * This method calculates which player will bid. If it is the AI's turn, it requests a bid.
	 */
	private void startNextBid(Bid lastBid, Player lastPlayer, boolean firstBid) {
		//get next player.
		Player nextPlayer = getNextPlayer(lastPlayer, lastBid);
		// During bidding biddingOrPlaying is true, so getNextPlayer ignores any alone bid and
		// returns the next seat in order.
		currentPlayer = nextPlayer;
		
		// get next minimum bid
		if(lastBid != null && lastBid.isPass() == false) {
			// A pass leaves the minimum as it was: after a bid of 5 and then a pass, the minimum
			// is still 6.
			nextMinBidVal = lastBid.getBidValue() + 1;
		}
		
		// The first bid waits for the deal animation: 1500 ms when the fourth anim_settings entry
		// (fancy) is selected, otherwise 333 ms.
		if(firstBid) {
			//wait a bit initially
			if(this.preferences.getString(this.res.getString(R.string.card_animations), this.res.getString(R.string.card_animations_default)).equals(this.res.getStringArray(R.array.anim_settings)[3])) {
				//fancy
				waitInMilliSecs(DEALING_WAIT_FANCY);
			} else {
				waitInMilliSecs(DEALING_WAIT);
			}
		}
		
		if(nextPlayer.getId() == Player.HUMAN_PLAYER_ID) {
			// Sets the flag, waits 625 ms unless this is the first bid, then shows the bid
			// controls starting at nextMinBidVal; the second argument is the negation of
			// lastPlayer.forcedToOpenBidding(bids). The thread then returns, and the auction
			// resumes only when bidSubmitted receives the human's bid.
			humansTurn = true;
			//wait a bit, then display UI for human to bid
			if(!firstBid) {
				humanWait(false);
			}
			
			this.mainGame.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mainView.humansTurnToBid(nextMinBidVal, !lastPlayer.forcedToOpenBidding(bids), isStandardPlusAnim());
				}
			});
		} else {//get the id of the player and return bid
			// An AI bid is decided at once, but it is submitted only after the between-cards
			// delay; the first bid skips that delay because it already waited for the deal.
			Bid newBid = nextPlayer.bid(curWinningBid, bids);
			if(!firstBid) {
				waitInMilliSecs(getAIWaitTime(true));
			}
			bidSubmitted(newBid);//start next bid if bidding is not complete
		}
	}
	
	//get next player according to clockwise direction.
	public Player getNextPlayer(Player player, Bid currentBid) {
		// The partner-skip branch applies only during play and only for an alone bid. It steps to
		// the next seat in the order human, AI 1, AI 2, AI 3, and skips the alone bidder's partner
		// if that seat is next. Example: AI 3 bids alone with AI 1 as partner; after the human
		// plays, AI 1 would be next, so AI 2 is returned.
		if(currentBid != null && currentBid.isAlone() == true && biddingOrPlaying == false) {
			//next player in clockwise direction unless partner is due to play.
			Player leaderOfPlay = currentBid.getPlayer();
			if(player.getId() == Player.HUMAN_PLAYER_ID) {
				if(leaderOfPlay.getPartner().getId() == Player.AI_PLAYER1_ID) {
					return this.aiPlayer2;
				} else {
					return this.aiPlayer1;
				}
			} else if(player.getId() == Player.AI_PLAYER1_ID) {
				if(leaderOfPlay.getPartner().getId() == Player.AI_PLAYER2_ID) {
					return this.aiPlayer3;
				} else {
					return this.aiPlayer2;
				}
			} else if(player.getId() == Player.AI_PLAYER2_ID) {
				if(leaderOfPlay.getPartner().getId() == Player.AI_PLAYER3_ID) {
					return this.hPlayer;
				} else {
					return this.aiPlayer3;
				}
			} else {
				if(leaderOfPlay.getPartner().getId() == Player.HUMAN_PLAYER_ID) {
					return this.aiPlayer1;
				} else {
					return this.hPlayer;
				}
			}
		} else {
			//next player in clockwise direction.
			if(player.getId() == Player.HUMAN_PLAYER_ID) {
				return this.aiPlayer1;
			} else if(player.getId() == Player.AI_PLAYER1_ID) {
				return this.aiPlayer2;
			} else if(player.getId() == Player.AI_PLAYER2_ID) {
				return this.aiPlayer3;
			} else {
				return this.hPlayer;
			}
		}		
	}
	
	/**
	 * This method is invoked after the bid is submitted.
	 * @param b the submitted bid
	 */
	public void bidSubmitted(final Bid b) {
		// The human's turn flag is cleared as soon as the human bid arrives. Every bid, passes
		// included, is recorded before completion is tested, because the AI logic reads the full
		// list. isBiddingComplete changes consecutivePasses, so it is called exactly once per bid.
		if(b.getPlayer().getId() == Player.HUMAN_PLAYER_ID) {
			this.humansTurn = false;
		}
		bids.add(b);
		
		//for playing intelligent ai
		aiPlayerUtil.recordBid(b);
		
		boolean biddingComplete = isBiddingComplete(b);
		if(!biddingComplete) {
			// display the latest bid
			final boolean paused = this.mainGame.isPaused();
			mainGame.runOnUiThread(new Runnable() {			
				@Override
				public void run() {
					mainView.bidSubmitted(b, biddingComplete, paused, isBasicPlusAnim(), isStandardPlusAnim());
				}
			});
			
			// Only a non-pass bid becomes the current winner and resets the pass streak; a bid of
			// 10 never reaches this branch because it completes the auction.
			if (b.isPass() == false) {// update current maximum bid value
				this.curWinningBid = b;
				consecutivePasses = 0;
			}
		} else {
			// Example: A bids 4, then B, C and D pass and A passes too; that makes four passes in
			// a row, and A's 4 is played.
			if(consecutivePasses >= CARDS_PER_TRICK) {//four consecutive passes
				biddingComplete(curWinningBid, false);
			} else if(b.getBidValue() == NUM_TRICKS) {//10 bid
				biddingComplete(b, false);
			}
		}
		
		if(!biddingComplete) {
			// Continues the chain on this thread, which recurses through the remaining AI bids.
			startNextBid(b, b.getPlayer(), false);
		}
	}
	
	/**
	 * Has a side effect: it counts passes, and consecutivePasses reaching CARDS_PER_TRICK ends
	 * bidding. A non-pass bid below 10 returns false and leaves the counter for bidSubmitted to
	 * reset.
	 */
	private boolean isBiddingComplete(Bid b) {
		boolean biddingComplete = false;
		
		if(b.getBidValue() == NUM_TRICKS) {
			biddingComplete = true;
		} else if(b.isPass()) {
			consecutivePasses++;
			if(consecutivePasses >= CARDS_PER_TRICK) {
				biddingComplete = true;
			}
		}
		
		return biddingComplete;
	}
	
	/**
	 * Bidding is complete, begin play.
	 */
	public void biddingComplete(final Bid b, boolean isResumed) {
		// The phase flag is set first so that getNextPlayer applies the alone rule when it picks
		// who plays first.
		biddingOrPlaying = false;
		curWinningBid = b;
		
		mainGame.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mainView.biddingComplete(b, isResumed, hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
			}
		});		
		
		// Trump, bid value and calling team come from the winning bid, and recording it in
		// roundScore is what lets playCard and playCardComplete see that a round is in play.
		trumpSuit = b.getSuit();
		winningBidVal = b.getBidValue();
		callingTeam = b.getPlayer().getTeam();
		this.roundScore.setBidPlayed(b);
		
		if(isResumed == false) {
			// The bidder's partner plays first normally; for an alone bid it is the seat after the
			// bidder, skipping the partner. An AI first player waits 750 ms. setPlayersTurn can
			// chain through AI plays until the human's turn, so the tip and bid statistics below
			// are written only after it returns.
			if(b.isAlone() == false) {
				currentPlayer = b.getPlayer().getPartner();
			} else {
				currentPlayer = getNextPlayer(b.getPlayer(), b);
			}
			if(currentPlayer.equals(this.hPlayer) == false) {
				waitInMilliSecs(ROUND_START_WAIT);
			}
			setPlayersTurn(currentPlayer);
			
			displayBidCompleteTip(b);
			
			saveBiddingDbInfo();
		}
		
		// Clears the auction state on both the new and the resumed path, so the next round's
		// auction starts empty.
		bids.clear();		
		consecutivePasses = 0;
	}
	
	/**
	 * The first round of a game always offers play_card_tip. Later rounds choose by who won the
	 * bid: the human, the human's partner on blue, or the red team.
	 */
	private void displayBidCompleteTip(Bid b) {
		if(this.roundsPlayed == 0) {
			TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.play_card_tip);
		} else if(b.getPlayer().equals(hPlayer)) {
			TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.overtricks_tip);
		} else if(callingTeam.equals(BLUE_TEAM) && !b.getPlayer().equals(hPlayer)) {
			TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.leading_tip);
		} else if(callingTeam.equals(RED_TEAM)) {
			TipsUtil.displayTip(this.mainGame, this.mDbHelper, this.mainGame, R.string.set_tip);
		}					
	}
	
	/**
	 * The preference key is the difficulty resource string, and its value is the stored
	 * difficulty. In both branches the true-flag count written is 1 and the false-flag counts sum
	 * to 3; the average winning bid is updated with the same per-flag counts as the wins.
	 */
	private void saveBiddingDbInfo() {
		//save bids won
		String curDifficulty = res.getString(R.string.difficulty);
		String defaultDifficulty = res.getString(R.string.difficulty_default);
		//save calling team
		if(callingTeam.equals(BLUE_TEAM)) {
			//save both
			mDbHelper.incrementBidsWon(mainGame, preferences.getString(curDifficulty, defaultDifficulty), true, 1);
			mDbHelper.incrementBidsWon(mainGame, preferences.getString(curDifficulty, defaultDifficulty), false, 1);
			mDbHelper.incrementBidsLost(mainGame, preferences.getString(curDifficulty, defaultDifficulty), false, 2);
			//update new average for this round
			mDbHelper.updateAvgWinningBid(mainGame, preferences.getString(curDifficulty, defaultDifficulty), winningBidVal, true, 1);
			mDbHelper.updateAvgWinningBid(mainGame, preferences.getString(curDifficulty, defaultDifficulty), winningBidVal, false, 1);
		} else {
			//save winner and loser
			mDbHelper.incrementBidsWon(mainGame, preferences.getString(curDifficulty, defaultDifficulty), false, 2);
			mDbHelper.incrementBidsLost(mainGame, preferences.getString(curDifficulty, defaultDifficulty), true, 1);
			mDbHelper.incrementBidsLost(mainGame, preferences.getString(curDifficulty, defaultDifficulty), false, 1);
			//update new average for both bids played
			mDbHelper.updateAvgWinningBid(mainGame, preferences.getString(curDifficulty, defaultDifficulty), winningBidVal, false, 2);
		}
	}

	/**
	 * This method is used to set the players turn.
	 * It will identify trick suit, the avail plays, and let the player request a card.
	 * @param p Player
	 */
	public void setPlayersTurn(Player p) {
		// For the human, the led suit is the first card of curTrick, or null when the human leads,
		// and it is passed with the two auto-play preferences. Unless the game is paused, the
		// method sleeps the card delay, asks the view to auto-play and returns; play continues
		// when humanPlaysCard is called. While paused nothing is posted and humansTurn stays true.
		if (p.getId() == Player.HUMAN_PLAYER_ID) {
			humansTurn = true;
			
			CardSuit trickSuit = null;
			if(curTrick.getCards().size() > 0) {
				trickSuit = curTrick.getCards().get(0).getSuit();
			}
			boolean isLast = false;
			boolean isValid = false;
			if(this.preferences.getBoolean(res.getString(R.string.auto_play_last), res.getString(R.string.auto_play_last_default).equals("true"))) {
				isLast = true;
			}
			if(this.preferences.getBoolean(res.getString(R.string.auto_play_valid), res.getString(R.string.auto_play_valid_default).equals("true"))) {
				isValid = true;
			}
			
			if(this.mainGame.isPaused() == false) {
				humanWait(true);

				final boolean auto = isLast;
				final boolean autoValid = isValid;
				final CardSuit tSuit = trickSuit;
				final Player playRef = p;

				mainGame.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						mainView.autoPlayCard(auto, autoValid, playRef.getHand(), tSuit);
					}
				});
			}
		} else {
			// Every seat other than the human is one of the three AIPlayer objects. The AI's card
			// goes through playCard and playCardComplete, which call back into this method, so AI
			// plays chain on this thread until the human's turn or the end of the round.
			humansTurn = false;
			// ai call playCard
			AIPlayer ai = (AIPlayer) p;
			Card ca = ai.playCard(callingTeam, curWinningBid, roundScore, trumpSuit, curTrick);
			aiPlaysCard(ai, ca);
		}
	}
	
	/**
	 * This method is called from MainView when the human plays a card.
	 */
	public void humanPlaysCard(Card c, View view, int numView, int startX, int startY, boolean isAutoPlay) {
		// The turn flag is cleared before anything else so saveGame stops treating the game as
		// waiting on the human. The view, its index and the start coordinates are used only to
		// animate the card from the hand.
		this.humansTurn = false;
		Card card = this.hPlayer.playCard(c);
		playCard(this.hPlayer, card, view, numView, startX, startY, isAutoPlay);
	}

	public void aiPlaysCard(AIPlayer player, Card c) {
		// AI plays have no source view, so the position is 0,0 and auto-play is false.
		playCard(player, c, null, 0, 0, 0, false);
	}

	/**
	 * This method is used to play a card. It will add the card to the trick, set current player
	 * to be next player, display the card on the table and wait before completing the play.
	 */
	private void playCard(final Player player, final Card c, final View view, final int renderNumView, final int startX, final int startY, final boolean isAutoPlay) {
		// The next player is found before the card is added, using curWinningBid so alone rounds
		// skip the partner. The play is then animated, the thread sleeps, and playCardComplete
		// either closes the trick or hands out the next turn.
		boolean humanMadePlay = false;
		boolean trickComplete = false;
		boolean nextIsHuman = false;
		
		if (player.equals(hPlayer)) {
			humanMadePlay = true;
		}
		
		// set the current player
		this.currentPlayer = getNextPlayer(player, this.curWinningBid);
		curTrick.addCard(c, player);
		
		//trick is complete with 4 cards, or 3 cards when playing alone.
		Bid bidPlayed = roundScore.getBidPlayed();
		boolean isAlone = bidPlayed!=null?bidPlayed.isAlone():false;
		// A trick needs 4 cards, or 3 when the bid is alone because the partner sits out; with no
		// bid recorded it needs 4.
		trickComplete = (curTrick.getNumCards() == CARDS_PER_TRICK
				|| (isAlone && curTrick.getNumCards() == 3))?true:false;
		
		if(this.currentPlayer.equals(this.hPlayer)) {
			nextIsHuman = true;
		}
		
		// The between-cards delay for the current speed: 1500, 1250 or 800 ms.
		int AIWaitTime = getAIWaitTime(true);
		
		if(humanMadePlay == false) {
			// Gray-out applies only when the AI card just played is the first in the trick; the
			// card image view is built here and then handed to the UI thread.
			final boolean grayOutCardsAvail = isGrayOutCardsAvailable(player);
			final Trick trick = curTrick;
			final ImageView cardView = new ImageView(this.mainGame);
			if(player.equals(this.hPlayer) == false) {
				cardView.setBackgroundResource(c.getResourceId());
			}
			
			mainGame.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					mainView.playAICardOntoTable(grayOutCardsAvail, trick, player, c, cardView, startX, startY);
				}
			});
		} else {
			mainGame.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					mainView.playHumanCardOntoTable(player, c, view, renderNumView, startX, startY, isAutoPlay);
				}
			});
		}
		
		// In the middle of a trick the thread sleeps only when an AI plays next, so control
		// returns to the human at once; after the last card it always sleeps so the full trick can
		// be seen.
		if(trickComplete == false) {
			if(nextIsHuman == false) {
				waitInMilliSecs(AIWaitTime);
			}
		} else {//trick ends after this wait
			waitInMilliSecs(AIWaitTime);
		}
		playCardComplete(player);
	}
	
	/**
	 * This method determines whether cards should be gray'd out during play.
	 * @param player
	 * @return
	 */
	public boolean isGrayOutCardsAvailable(Player player) {
		// True only when the trick holds exactly one card, meaning it was just led, and the
		// gray_out_cards preference is on.
		return curTrick.getCards().size() == 1
				&& preferences.getBoolean(res.getString(R.string.gray_out_cards),
						res.getString(R.string.gray_out_cards_default).equals("true"));		
	}
	
	/**
	 * Does nothing when no bid is recorded. When the trick is full it scores the trick, pauses,
	 * clears the table and gives the lead to the winner, or ends the round after ten tricks;
	 * otherwise it passes the turn on.
	 */
	private void playCardComplete(Player player) {
		if(this.roundScore.getBidPlayed() == null)
			return;
		
		// Uses the same completion rule as playCard: 3 cards for an alone bid, 4 otherwise.
		if((this.roundScore.getBidPlayed().isAlone() && curTrick.getNumCards() == 3)
				|| (this.roundScore.getBidPlayed().isAlone() == false && curTrick.getNumCards() == CARDS_PER_TRICK)) {
			// The winner must be found before trickComplete clears the trick.
			Player winningPlayer = curTrick.getWinningPlayer(trumpSuit);
			boolean aiStartsNextTrick = winningPlayer.equals(hPlayer)?false:true;
			
			boolean dispFaceCards = preferences.getBoolean(res.getString(R.string.face_cards), res.getString(R.string.face_cards_default).equals("true"));
			
			// set the trick completed
			trickComplete(curTrick, winningPlayer);
			
			boolean roundComplete = false;
			// Checked after trickComplete has added this trick, so the tenth trick gives a total
			// of 10.
			if(roundScore.getBlueTeamTricks() + roundScore.getRedTeamTricks() == NUM_TRICKS) {
				roundComplete = true;
			}
			
			// Leaves the complete trick on the table for 500 ms before the view shows the result.
			waitInMilliSecs(DISPLAY_ENTIRE_TRICK_WAIT);
			
			final int AIWaitTime = getAIWaitTime(false);
			final int winningId = winningPlayer.getId();
			final boolean paused = this.mainGame.isPaused();
			
			mainGame.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					mainView.trickComplete(roundScore, winningId, paused, isBasicPlusAnim());
				}
			});
			
			if(roundComplete) {
				// After 400 ms the round is scored and saved, and only then is the table cleared.
				waitInMilliSecs(ROUND_COMPLETE_WAIT);
				
				roundComplete();
				
				mainGame.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						mainView.cleanUpTrick(dispFaceCards, curWinningBid.isAlone());
					}
				});
			} else {
				if(aiStartsNextTrick) {
					// When an AI wins, the table is cleared at 70% of the between-tricks delay and
					// the thread waits the remaining 30% before the AI leads; at medium speed that
					// is 875 ms, then 375 ms.
					waitInMilliSecs((int)(AIWaitTime*0.7));
					mainGame.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							mainView.cleanUpTrick(dispFaceCards, curWinningBid.isAlone());
						}
					});
					waitInMilliSecs((int)(AIWaitTime*0.3));
					currentPlayer = winningPlayer;
					
					// In an alone round whose sitting-out partner is the human, the next turn runs
					// on a new thread, so this call returns instead of recursing further.
					if(curWinningBid.isAlone() && curWinningBid.getPlayer().getPartner().equals(hPlayer)) {
						//pause the AI's actions.
						Thread t = new Thread(new Runnable(){
							@Override
							public void run() {
								setPlayersTurn(currentPlayer);
							}
						});
						t.start();
					} else {
						setPlayersTurn(currentPlayer);
					}
				} else {
					// When the human wins, the turn is handed out first (it sleeps the card delay,
					// then posts the auto-play check), and only then is the table cleared on the
					// same 70/30 split of the between-tricks delay.
					this.currentPlayer = winningPlayer;
					setPlayersTurn(winningPlayer);
					waitInMilliSecs((int)(AIWaitTime*0.7));
					mainGame.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							mainView.cleanUpTrick(dispFaceCards, curWinningBid.isAlone());
						}
					});
					waitInMilliSecs((int)(AIWaitTime*0.3));
				}
			}
		} else {
			// Gives the turn to the next seat; this is the same player that playCard already
			// stored in currentPlayer.
			this.currentPlayer = getNextPlayer(player, this.curWinningBid);
			setPlayersTurn(this.currentPlayer);			
		}		
	}

	/**
	 * The winner's team gains one trick. A clone is recorded because clear() below empties the
	 * live trick. Cards leave their owners' hands only here, matched by index between the trick's
	 * player and card lists, and the winner is kept for saves.
	 */
	private void trickComplete(Trick t, Player p) {
		if (p.getTeam().equals(BLUE_TEAM)) {
			BLUE_TEAM.addTrick();
		} else {
			RED_TEAM.addTrick();
		}
		aiPlayerUtil.recordTrick(t.clone());//has all cards played in it.
		List<Player> players = t.getPlayers();
		List<Card> cards = t.getCards();
		for(int i=0; i<players.size(); i++) {
			players.get(i).removeCardFromHand(cards.get(i));
		}
		t.clear();
		this.lastTrickWonBy = p;
	}
	
	/**
	 * Begin next round or stop game.
	 */
	public void roundComplete() {
		// Set first, so a save taken during the summary restores the round end. The bid, tricks
		// and round scores are captured before updateScores and setNextRoundId change the game
		// state, and are used for the statistics written at the end.
		roundEnding = true;
		if(roundScore.getBidPlayed() == null)
			return;
		//bidder
		boolean bidderIsBlue = this.roundScore.getBidPlayed().getTeam().equals(BLUE_TEAM);
		int bid = roundScore.getBidPlayed().getBidValue();
		int blueTeamTricks = roundScore.getBlueTeamTricks();
		int redTeamTricks = roundScore.getRedTeamTricks();
		int blueTeamScore = roundScore.getBlueTeamScore();
		int redTeamScore = roundScore.getRedTeamScore();
		
		// roundsPlayed is incremented before it is read by the domination unlock and the
		// shortest-win statistic.
		nextMinBidVal = 1;
		roundsPlayed++;
		
		// Must run before setNextRoundId and the next setupTeams, because it scores each player by
		// the team membership of the round just finished.
		updateScores(this.roundScore);
		setNextRoundId();
		
		this.mainGame.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Evaluated on the UI thread after the player scores have been updated.
				if(isGameOver()) {
					mainView.gameEnding();
				} else {
					mainGame.roundComplete(roundScore);
				}
			}
		});
		
		displayUnlock();
		
		// Emptying the hands is what saveGame's zero-card check reads as a round that is ending.
		hPlayer.getHand().removeAllCards();
		aiPlayer1.getHand().removeAllCards();
		aiPlayer2.getHand().removeAllCards();
		aiPlayer3.getHand().removeAllCards();
		
		waitInMilliSecs(500);
		
		saveRoundAndGameCompleteInfoToDb(bidderIsBlue, bid, blueTeamTricks, redTeamTricks, blueTeamScore, redTeamScore);
	}
	
	/**
	 * The order comes from Player's natural ordering used by Collections.sort.
	 */
	private List<Player> getPlayersOrderedByScore() {
		List<Player> players = new ArrayList<Player>();
		players.add(hPlayer);
		players.add(aiPlayer1);
		players.add(aiPlayer2);
		players.add(aiPlayer3);
		
		Collections.sort(players);
		
		return players;
	}
	
	/**
	 * Game unlocks are checked only when the game is over and the human is the sole leader. A
	 * close call means overtime, or any AI within 10 points: human 510 and AI 500 gives 500 + 10
	 * >= 510. Expert needs the third difficulties entry. Round unlocks use the blue round score;
	 * moronic needs a blue bid with blue scoring at most 0 and red 0, or red scoring over 100.
	 */
	private void displayUnlock() {
		String difficulty = this.preferences.getString(res.getString(R.string.difficulty),
				res.getString(R.string.difficulty_default));
		
		//unlocking for game complete.
		if(isGameOver() && getWinningPlayer().equals(hPlayer)) {
			if(overtime || aiPlayer1.getScore() + 10 >= hPlayer.getScore()
					|| aiPlayer2.getScore() + 10 >= hPlayer.getScore()
					|| aiPlayer3.getScore() + 10 >= hPlayer.getScore()) {
				closeCallUnlock = UnlocksUtil.unlockingCloseCall(mainGame);
			}

			dominationUnlock = UnlocksUtil.unlockingDomination(mainGame, roundsPlayed);

			if(comeback == true) {
				comebackStrUnlock = UnlocksUtil.unlockingComeback(mainGame);
			}

			gettingStartedUnlock = UnlocksUtil.unlockingGettingStarted(mainGame);

			makingProgressUnlock = UnlocksUtil.unlockingMakingProgress(mainGame);

			tenUnlock = UnlocksUtil.unlockingTen(mainGame);

			irlUnlock = UnlocksUtil.unlockingIRL(mainGame);

			if(difficulty.equals(res.getStringArray(R.array.difficulties)[2])) {
				expertUnlock = UnlocksUtil.unlockingExpert(mainGame);
			}
		}
		//unlocking for round complete.
		highRoundUnlock = UnlocksUtil.unlockingHighRound(mainGame, roundScore.getBlueTeamScore());

		if((roundScore.getBidPlayed().getTeam().equals(BLUE_TEAM) && roundScore.getBlueTeamScore() <= 0 && roundScore.getRedTeamScore() == 0)
				|| roundScore.getRedTeamScore() > 100) {
			moronicUnlock = UnlocksUtil.unlockingMoronic(mainGame);
		}
		
		//display all unlocks.
		this.mainGame.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Each message is shown once and then cleared, so a later round does not show it
				// again.
				if(closeCallUnlock != null) {
					ToastUtil.showToast(mainGame, closeCallUnlock, ToastType.UNLOCK);
					closeCallUnlock = null;
				}
				if(dominationUnlock != null) {
					ToastUtil.showToast(mainGame, dominationUnlock, ToastType.UNLOCK);
					dominationUnlock = null;
				}
				if(comebackStrUnlock != null) {
					ToastUtil.showToast(mainGame, comebackStrUnlock, ToastType.UNLOCK);
					comebackStrUnlock = null;
				}
				if(makingProgressUnlock != null) {
					ToastUtil.showToast(mainGame, makingProgressUnlock, ToastType.UNLOCK);
					makingProgressUnlock = null;
				}
				if(tenUnlock != null) {
					ToastUtil.showToast(mainGame, tenUnlock, ToastType.UNLOCK);
					tenUnlock = null;
				}
				if(irlUnlock != null) {
					ToastUtil.showToast(mainGame, irlUnlock, ToastType.UNLOCK);
					irlUnlock = null;
				}
				if(expertUnlock != null) {
					ToastUtil.showToast(mainGame, expertUnlock, ToastType.UNLOCK);
					expertUnlock = null;
				}
				if(gettingStartedUnlock != null) {
					ToastUtil.showToast(mainGame, gettingStartedUnlock, ToastType.UNLOCK);
					gettingStartedUnlock = null;
				}
				if(highRoundUnlock != null) {
					ToastUtil.showToast(mainGame, highRoundUnlock, ToastType.UNLOCK);
					highRoundUnlock = null;
				}
				if(moronicUnlock != null) {
					ToastUtil.showToast(mainGame, moronicUnlock, ToastType.UNLOCK);
					moronicUnlock = null;
				}
			}
		});
	}
	
	/**
	 * When the game ends, the winner decides which win, loss, shortest-win, comeback and
	 * close-call statistics are written. Otherwise the sticky overtime and comeback flags are
	 * checked against the updated scores. Example for comeback: human 200 and AI 2 at 310 gives
	 * 200 + 100 <= 310, so it is set. Every round then adds bid-outcome, average-score and
	 * high-score statistics.
	 */
	private void saveRoundAndGameCompleteInfoToDb(boolean bidderIsBlue,
			int bid, int blueTeamTricks, int redTeamTricks, int blueTeamScore, int redTeamScore) {
		//save round info
		String curDifficulty = this.preferences.getString(res.getString(R.string.difficulty),
				res.getString(R.string.difficulty_default));
		
		//Game complete.
		if(this.isGameOver()) {
			if(this.getWinningPlayer().equals(hPlayer)) {
				//Save Game Winner
				mDbHelper.incrementWins(this.mainGame, curDifficulty, true);
				mDbHelper.incrementLosses(this.mainGame, curDifficulty, false, 3);
				mDbHelper.setShortestWin(this.mainGame, curDifficulty, this.roundsPlayed, true);
				if(this.comeback == true) {
					mDbHelper.setComeback(this.mainGame, curDifficulty);
				}
				
				if(overtime || aiPlayer1.getScore() + 10 >= hPlayer.getScore()
						|| aiPlayer2.getScore() + 10 >= hPlayer.getScore()
						|| aiPlayer3.getScore() + 10 >= hPlayer.getScore()) {
					mDbHelper.setCloseCall(this.mainGame, curDifficulty);
				}
			} else {
				//Save Game Loser
				mDbHelper.incrementLosses(this.mainGame, curDifficulty, true, 1);
				mDbHelper.incrementLosses(this.mainGame, curDifficulty, false, 2);
				mDbHelper.incrementWins(this.mainGame, curDifficulty, false);
				mDbHelper.setShortestWin(this.mainGame, curDifficulty, this.roundsPlayed, false);
			}
		} else {
			if(overtime == false) {
				overtime = isOvertime();
			}
			if(comeback == false) {
				comeback = isComebackPossible();
			}
		}
		
		// The outcome compares the bidding team's tricks with its bid: equal is exact, more is
		// over, fewer is set; a blue bid of 6 that takes 7 counts as over.
		if(bidderIsBlue) {
			if(blueTeamTricks == bid) {
				mDbHelper.incrementExactBidCount(this.mainGame, curDifficulty, true, 1);
				mDbHelper.incrementExactBidCount(this.mainGame, curDifficulty, false, 1);
				mDbHelper.setHighPerfectBid(this.mainGame, curDifficulty, bid, true);
				mDbHelper.setHighPerfectBid(this.mainGame, curDifficulty, bid, false);
			} else if(blueTeamTricks > bid) {
				mDbHelper.incrementOverBidCount(this.mainGame, curDifficulty, true, 1);
				mDbHelper.incrementOverBidCount(this.mainGame, curDifficulty, false, 1);
			} else if(blueTeamTricks < bid) {
				mDbHelper.incrementSetBidCount(this.mainGame, curDifficulty, true, 1);
				mDbHelper.incrementSetBidCount(this.mainGame, curDifficulty, false, 1);
			}
			
			if((blueTeamScore <= 0 && redTeamScore == 0)		
					|| redTeamScore > 100) {
				mDbHelper.setMoronic(this.mainGame, curDifficulty);
			}
			
			mDbHelper.updateAvgScoreWinningBid(this.mainGame, curDifficulty, blueTeamScore, true, 1);
			mDbHelper.updateAvgScoreWinningBid(this.mainGame, curDifficulty, blueTeamScore, false, 1);
			mDbHelper.updateAvgScoreLosingBid(this.mainGame, curDifficulty, redTeamScore, false, 2);
		} else {
			if(redTeamTricks == bid) {
				mDbHelper.incrementExactBidCount(this.mainGame, curDifficulty, false, 2);
				mDbHelper.setHighPerfectBid(this.mainGame, curDifficulty, bid, false);
			} else if(redTeamTricks > bid) {
				mDbHelper.incrementOverBidCount(this.mainGame, curDifficulty, false, 2);
			}  else if(redTeamTricks < bid) {
				mDbHelper.incrementSetBidCount(this.mainGame, curDifficulty, false, 2);
			}
			
			mDbHelper.updateAvgScoreWinningBid(this.mainGame, curDifficulty, redTeamScore, false, 2);
			mDbHelper.updateAvgScoreLosingBid(this.mainGame, curDifficulty, blueTeamScore, true, 1);
			mDbHelper.updateAvgScoreLosingBid(this.mainGame, curDifficulty, blueTeamScore, false, 1);
		}
		// The blue round score is offered for both flags and the red score for the false flag
		// only.
		mDbHelper.setHighRoundScore(this.mainGame, curDifficulty, blueTeamScore, true);
		mDbHelper.setHighRoundScore(this.mainGame, curDifficulty, blueTeamScore, false);
		mDbHelper.setHighRoundScore(this.mainGame, curDifficulty, redTeamScore, false);
		
		mDbHelper.incrementRoundsComplete(this.mainGame, curDifficulty, true);
	}
	
	/**
	 * A speed matching the first play_speed entry selects 400 ms and one matching the third
	 * selects 200 ms; anything else keeps 275 ms. The animation flags compare the preference with
	 * entries 1 to 3 of anim_settings, so selecting entry 0 leaves all three false.
	 */
	public void updateAnimSettings() {
		int cardAnimTime = PLAY_CARD_ANIM_LENGTH_MEDIUM;
		
		String aiPlaySpeed = this.preferences.getString(this.res.getString(R.string.ai_play_speed),
				this.res.getString(R.string.ai_play_speed_default));
		
		if(aiPlaySpeed.equals(this.res.getStringArray(R.array.play_speed)[0])) {
			cardAnimTime = PLAY_CARD_ANIM_LENGTH_SLOW;
		} else if(aiPlaySpeed.equals(this.res.getStringArray(R.array.play_speed)[2])) {
			cardAnimTime = PLAY_CARD_ANIM_LENGTH_FAST;
		}
		curAnimTime = cardAnimTime;
		
		basicAnim = animSettingSelected(this.res.getStringArray(R.array.anim_settings)[1]);
		standardAnim = animSettingSelected(this.res.getStringArray(R.array.anim_settings)[2]);
		fancyAnim = animSettingSelected(this.res.getStringArray(R.array.anim_settings)[3]);
	}
	
	private boolean animSettingSelected(String setting) {
		return this.preferences.getString(
				this.res.getString(R.string.card_animations),
				this.res.getString(R.string.card_animations_default)).equals(setting);
	}
	
	/**
	 * Uses the player scores after the round has been added, then lets the exact-to-win rule
	 * cancel the ending.
	 */
	private boolean isGameOver() {
		boolean gameComplete = isGameOverWithoutExactToWinSetting(false);
		
		if(isExactToWinTriggered(gameComplete)) {
			gameComplete = false;//conditions failed.
		}
		
		return gameComplete;
	}
	
	/**
	 * The target comes from a string preference parsed with Integer.valueOf. With checkRoundScore
	 * true, each player's current round team score is added first; updateScores relies on this
	 * before it applies the scores. The game ends only when one player reaches the target and is
	 * strictly ahead of all others, so with a target of 500, scores of 520, 520, 300 and 300 play
	 * on.
	 */
	private boolean isGameOverWithoutExactToWinSetting(boolean checkRoundScore) {
		int maxScore = Integer.valueOf(this.preferences.getString(res.getString(R.string.game_score), this.res.getString(R.string.game_score_default)));
		
		int hPlayerScore = hPlayer.getScore();
		int ai1Score = aiPlayer1.getScore();
		int ai2Score = aiPlayer2.getScore();
		int ai3Score = aiPlayer3.getScore();
		
		if(checkRoundScore) {
			hPlayerScore = hPlayerScore + (hPlayer.getTeam().equals(BLUE_TEAM)?roundScore.getBlueTeamScore():roundScore.getRedTeamScore());
			ai1Score = ai1Score + (aiPlayer1.getTeam().equals(BLUE_TEAM)?roundScore.getBlueTeamScore():roundScore.getRedTeamScore());
			ai2Score = ai2Score + (aiPlayer2.getTeam().equals(BLUE_TEAM)?roundScore.getBlueTeamScore():roundScore.getRedTeamScore());
			ai3Score = ai3Score + (aiPlayer3.getTeam().equals(BLUE_TEAM)?roundScore.getBlueTeamScore():roundScore.getRedTeamScore());
		}
		
		boolean gameComplete = false;
		
		if((hPlayerScore >= maxScore && hPlayerScore > ai1Score
				&& hPlayerScore > ai2Score && hPlayerScore > ai3Score)
			|| (ai1Score >= maxScore && ai1Score > hPlayerScore
				&& ai1Score > ai2Score && ai1Score > ai3Score)
			|| (ai2Score >= maxScore && ai2Score > hPlayerScore
				&& ai2Score > ai1Score && ai2Score > ai3Score)
			|| (ai3Score >= maxScore && ai3Score > hPlayerScore
				&& ai3Score > ai1Score && ai3Score > ai2Score)) {
			gameComplete = true;
		}
		
		return gameComplete;
	}
	
	/**
	 * Applies only when the game would otherwise end and the exact_to_win preference is on. It
	 * cancels the ending when the bidding team took more tricks than it bid and its two players'
	 * scores differ; an exact or short result never cancels it.
	 */
	private boolean isExactToWinTriggered(boolean gameCompleteFromRound) {
		boolean exactToWinFailed = false;
		
		if(gameCompleteFromRound && this.preferences.getBoolean(res.getString(R.string.exact_to_win),
				res.getString(R.string.exact_to_win_default).equals("true")) == true) {
			boolean bidderIsBlue = this.roundScore.getBidPlayed().getTeam().equals(BLUE_TEAM);
			int bid = roundScore.getBidPlayed().getBidValue();
			
			if((bidderIsBlue && bid < roundScore.getBlueTeamTricks()) || (bidderIsBlue == false && bid < roundScore.getRedTeamTricks())) {
				if(roundScore.getBidPlayed().getTeam().getPlayer1().getScore() != roundScore.getBidPlayed().getTeam().getPlayer2().getScore()) {//ensuring teams just aren't forming.
					exactToWinFailed = true;
				}
			}
		}
		
		return exactToWinFailed;
	}
	
	/**
	 * True once any player's stored score reaches the target, even if no single player leads.
	 */
	private boolean isOvertime() {
		int maxScore = Integer.valueOf(this.preferences.getString(res.getString(R.string.game_score), this.res.getString(R.string.game_score_default)));
		int hPlayerScore = hPlayer.getScore();
		int ai1Score = aiPlayer1.getScore();
		int ai2Score = aiPlayer2.getScore();
		int ai3Score = aiPlayer3.getScore();
		
		if(hPlayerScore >= maxScore
				|| ai1Score >= maxScore
					|| ai2Score >= maxScore
						|| ai3Score >= maxScore) {
			return true;
		}
		return false;
	}
	
	/**
	 * True when any AI is at least 100 points ahead of the human.
	 */
	private boolean isComebackPossible() {
		if(hPlayer.getScore() + 100 <= aiPlayer1.getScore() || hPlayer.getScore() + 100 <= aiPlayer2.getScore() || hPlayer.getScore() + 100 <= aiPlayer3.getScore()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the strict leader, or null when the top score is tied; callers use it only after
	 * isGameOver, which requires a strict leader.
	 */
	private Player getWinningPlayer() {
		if(hPlayer.getScore() > aiPlayer1.getScore()
				&& hPlayer.getScore() > aiPlayer2.getScore()
					&& hPlayer.getScore() > aiPlayer3.getScore()) {
			return hPlayer;
		} else if(aiPlayer1.getScore() > hPlayer.getScore()
				&& aiPlayer1.getScore() > aiPlayer2.getScore()
					&& aiPlayer1.getScore() > aiPlayer3.getScore()) {
			return aiPlayer1;
		} else if(aiPlayer2.getScore() > hPlayer.getScore()
				&& aiPlayer2.getScore() > aiPlayer1.getScore()
				&& aiPlayer2.getScore() > aiPlayer3.getScore()) {
			return aiPlayer2;
		} else if(aiPlayer3.getScore() > hPlayer.getScore()
				&& aiPlayer3.getScore() > aiPlayer1.getScore()
				&& aiPlayer3.getScore() > aiPlayer2.getScore()) {
			return aiPlayer3;
		}
		return null;
	}
	
	/**
	 * Update the score based on the leader.
	 */
	private void updateScores(RoundScore score) {
		// Each player normally gets their team's round score, and the partner of an alone bidder
		// gets nothing. If the round would end the game but exact-to-win cancels it, the
		// higher-scored member of the bidding team gains nothing, and the lower one gets own score
		// plus both round scores, capped at the partner's score. Example: 480 and 450, round blue
		// 60 and red 20: min(450 + 80, 480) = 480, leaving both on 480.
		boolean gameCompleteFromRound = isGameOverWithoutExactToWinSetting(true);
		boolean gameComplete = !isExactToWinTriggered(gameCompleteFromRound);
		
		int bidPlayedTeamScore = 0;
		
		Player player = null;
		Player partner = null;
		if(this.curWinningBid.isAlone()) {
			partner = this.curWinningBid.getPlayer().getPartner();
		}
		
		if(gameCompleteFromRound && gameComplete == false) {//will make check exact to win
			//find winning partner.
			Player winningTeamPlayer1 = score.getBidPlayed().getTeam().getPlayer1();
			Player winningTeamPlayer2 = score.getBidPlayed().getTeam().getPlayer2();
			//compare scores
			if(winningTeamPlayer1.getScore() > winningTeamPlayer2.getScore()) {
				//p2 needs to be adjusted.
				partner = winningTeamPlayer1;
				player = winningTeamPlayer2;
				bidPlayedTeamScore = winningTeamPlayer2.getScore();
				bidPlayedTeamScore += score.getBlueTeamScore() + score.getRedTeamScore();
				bidPlayedTeamScore = Math.min(bidPlayedTeamScore, partner.getScore());
			} else if(winningTeamPlayer1.getScore() < winningTeamPlayer2.getScore()) {
				//p1 needs to be adjusted.
				partner = winningTeamPlayer2;
				player = winningTeamPlayer1;
				bidPlayedTeamScore = winningTeamPlayer1.getScore();
				bidPlayedTeamScore += score.getBlueTeamScore() + score.getRedTeamScore();
				bidPlayedTeamScore = Math.min(bidPlayedTeamScore, partner.getScore());
			}
		}
		
		// A player matched by either partner or player is left out of the plain round addition.
		if(hPlayer.equals(partner) == false && hPlayer.equals(player) == false) {
			if(hPlayer.getTeam().equals(BLUE_TEAM)) {
				hPlayer.addToScore(score.getBlueTeamScore());
			} else {
				hPlayer.addToScore(score.getRedTeamScore());
			}
		}
		if(aiPlayer1.equals(partner) == false && aiPlayer1.equals(player) == false) {
			if(aiPlayer1.getTeam().equals(BLUE_TEAM)) {
				aiPlayer1.addToScore(score.getBlueTeamScore());
			} else {
				aiPlayer1.addToScore(score.getRedTeamScore());
			}
		}
		if(aiPlayer2.equals(partner) == false && aiPlayer2.equals(player) == false) {
			if(aiPlayer2.getTeam().equals(BLUE_TEAM)) {
				aiPlayer2.addToScore(score.getBlueTeamScore());
			} else {
				aiPlayer2.addToScore(score.getRedTeamScore());
			}
		}
		if(aiPlayer3.equals(partner) == false && aiPlayer3.equals(player) == false) {
			if(aiPlayer3.getTeam().equals(BLUE_TEAM)) {
				aiPlayer3.addToScore(score.getBlueTeamScore());
			} else {
				aiPlayer3.addToScore(score.getRedTeamScore());
			}
		}
		
		if(player != null) {
			player.setScore(bidPlayedTeamScore);
		}
	}
	
	/**
	 * Clearing the dealer makes the next game choose a random first dealer. The save is cleared
	 * before this activity finishes and the welcome screen takes over.
	 */
	public void gameComplete() {
		this.dealer = null;
		this.roundEnding = false;
		
		//start welcome screen
		Intent intent = new Intent(this.mainGame, WelcomeScreen.class);
		this.mainGame.startActivity(intent);
				
		this.mainGame.clearSavedGame();
		
		this.mainGame.finish();
	}
	
	/**
	 * This method is used to call a selected cards position.
	 * @param cardLocation the index of the card to be retrieved from hands array.
	 * @return the card that is available to be played
	 */
	public Card getCardFromHuman(int cardLocation) {
		// The index refers to a position in the human's hand.
		return hPlayer.getCard(cardLocation);
	}
	
	//called from Main screen
	public boolean isHumansSelectedCardValid(Card c) {
		// A null card is invalid. When others have already played in the trick and the human has
		// not, a card of the led suit is valid, and any other card is valid only if the human
		// holds none of that suit. Leading, or a trick the human has already played to, accepts
		// any card. Example: hearts led, the human picks a spade while holding a heart, and the
		// result is false.
		boolean isHumansSelectedCardValid = false;
		
		if(c == null) {
			isHumansSelectedCardValid = false;
			return isHumansSelectedCardValid;
		}
		
		//if the human did not play a card
		if(curTrick.isHumanCardPlayed() == false && curTrick.getNumCards() != 0) {
			//if the card requested is in the same suit as the suit of the first card of the trick
			CardSuit suit = curTrick.getCards().get(0).getSuit();
			if(suit == null || suit.equals(c.getSuit()) == false) {
				//if human has cards in the suit led, they must follow suit
				List<Card> humanCardsInSuitLead = hPlayer.getCardsInSuit(suit);
				if(humanCardsInSuitLead.size() == 0) {
					isHumansSelectedCardValid = true;
				}
			} else {
				isHumansSelectedCardValid = true;//card follows the suit led
			}
		} else {
			isHumansSelectedCardValid = true;
		}
		return isHumansSelectedCardValid;
	}

	/**
	 * Writes a save only on the human's turn or at a round end. Otherwise it sleeps the card delay
	 * and calls itself again, giving up without saving after the count exceeds 10; at medium speed
	 * that can block for 11 × 1250 = 13,750 ms.
	 */
	public void saveGame() {
		if(isHumansTurn() || this.roundEnding == true) {
			//save the players Saved Game
			SaveGame saveGame = new SaveGame();

			//dealer
			if(this.dealer != null && hPlayer.getHand().getNumCards() == 0) {
				this.roundEnding = true;
			}
			if(this.dealer == null) {
				saveGame.setDealer(-1);
			} else {
				saveGame.setDealer(this.dealer.getId());
			}
			saveGame.setRoundEnding(roundEnding==true?1:0);
			saveGame.setCurRound(curRound);
			saveGame.setHPlayerScore(hPlayer.getScore());
			saveGame.setAiPlayer1Score(aiPlayer1.getScore());
			saveGame.setAiPlayer2Score(aiPlayer2.getScore());
			saveGame.setAiPlayer3Score(aiPlayer3.getScore());
			saveGame.setRoundsPlayed(roundsPlayed);
			saveGame.setOvertime(overtime == true?1:0);
			saveGame.setComeback(comeback == true?1:0);
			//roundScore is only complete in the middle of game play
			if(roundScore.getBidPlayed() != null) {
				if(this.lastTrickWonBy != null) {
					saveGame.setTrickLeader(this.lastTrickWonBy.getId());
				} else {
					//no trick played yet, the first leader starts.
					if(curWinningBid.isAlone() == false) {
						saveGame.setTrickLeader(curWinningBid.getPlayer().getPartner().getId());
					} else {
						saveGame.setTrickLeader(getNextPlayer(curWinningBid.getPlayer(), curWinningBid).getId());
					}
				}
				
				saveGame.setBlueTricks(roundScore.getBlueTeamTricks());
				saveGame.setRedTricks(roundScore.getRedTeamTricks());
				saveGame.setCurBid(roundScore.getBidPlayed().toDbString());
			} else {
				saveGame.setTrickLeader(Player.HUMAN_PLAYER_ID);
				saveGame.setBlueTricks(0);
				saveGame.setRedTricks(0);
				saveGame.setCurBid("");
			}
			saveGame.setHHand(hPlayer.getHand());
			saveGame.setAi1Hand(aiPlayer1.getHand());
			saveGame.setAi2Hand(aiPlayer2.getHand());
			saveGame.setAi3Hand(aiPlayer3.getHand());
			mDbHelper.setSaveGame(saveGame);
			// The played tricks are stored alongside, so the AI's memory can be rebuilt by
			// startGame.
			mDbHelper.setTricksPlayed(aiPlayerUtil.tricksPlayedToDbString());
			saveAttemptCount = 0;
		} else {
			//wait for the ai's move to finish
			int AIWaitTime = getAIWaitTime(true);
			waitInMilliSecs(AIWaitTime);
			
			//recursively call
			saveAttemptCount++;
			if(saveAttemptCount > 10) {//give up after 10 attempts.
				//move on.
				saveAttemptCount = 0;
				return;
			} else {
				saveGame();
			}
		}
	}
	
	//time between cards based on user settings.
	private int getAIWaitTime(boolean waitingForPlay) {
		// Card delays match the first and third play_speed entries for slow and fast. Trick delays
		// compare with the literal strings "Slow" and "Fast". Anything else gives the medium
		// value, and the initial 1250 is overwritten in every branch.
		String aiPlaySpeed = this.preferences.getString(this.res.getString(R.string.ai_play_speed),
				this.res.getString(R.string.ai_play_speed_default));
		
		int aiWaitTime = 1250;
		
		if(waitingForPlay == true) {
			if(aiPlaySpeed.equals(this.res.getStringArray(R.array.play_speed)[0])) {
				//slow
				aiWaitTime = TIME_BETWEEN_CARDS_SLOW;
			} else if(aiPlaySpeed.equals(this.res.getStringArray(R.array.play_speed)[2])) {
				//fast
				aiWaitTime = TIME_BETWEEN_CARDS_FAST;
			} else {
				aiWaitTime = TIME_BETWEEN_CARDS_MEDIUM;
			}
		} else {
			if(aiPlaySpeed.equals("Slow")) {
				aiWaitTime = TIME_BETWEEN_TRICKS_SLOW;
			} else if(aiPlaySpeed.equals("Fast")) {
				aiWaitTime = TIME_BETWEEN_TRICKS_FAST;
			} else {
				aiWaitTime = TIME_BETWEEN_TRICKS_MEDIUM;
			}
		}
		return aiWaitTime;
	}
	
	//wait for user to make a decision based on their speed setting
	private void humanWait(boolean waitingForPlay) {
		// Bidding waits a fixed 625 ms; play waits the between-cards delay.
		int waitTime = HUMAN_WAIT_BIDDING;
		
		if(waitingForPlay) {
			waitTime = getAIWaitTime(true);
		}
		
		waitInMilliSecs(waitTime);
	}

	/**
	 * This method creates a fresh deck of 40 cards.
	 * @return 40 cards with 4 suits and suits numbered 1-10.
	 */
	private Deck createDeck() {
		// A new, unshuffled deck on every call, so AIPlayerUtil and deal never share one; deal
		// shuffles its own copy.
		Deck deck = new Deck();
		deck.addCard(new Card(CardSuit.SPADES, new CardValue(1)));
		deck.addCard(new Card(CardSuit.SPADES, new CardValue(2)));
		deck.addCard(new Card(CardSuit.SPADES, new CardValue(3)));
		deck.addCard(new Card(CardSuit.SPADES, new CardValue(4)));
		deck.addCard(new Card(CardSuit.SPADES, new CardValue(5)));
		deck.addCard(new Card(CardSuit.SPADES, new CardValue(6)));
		deck.addCard(new Card(CardSuit.SPADES, new CardValue(7)));
		deck.addCard(new Card(CardSuit.SPADES, new CardValue(8)));
		deck.addCard(new Card(CardSuit.SPADES, new CardValue(9)));
		deck.addCard(new Card(CardSuit.SPADES, new CardValue(10)));
		deck.addCard(new Card(CardSuit.CLUBS, new CardValue(1)));
		deck.addCard(new Card(CardSuit.CLUBS, new CardValue(2)));
		deck.addCard(new Card(CardSuit.CLUBS, new CardValue(3)));
		deck.addCard(new Card(CardSuit.CLUBS, new CardValue(4)));
		deck.addCard(new Card(CardSuit.CLUBS, new CardValue(5)));
		deck.addCard(new Card(CardSuit.CLUBS, new CardValue(6)));
		deck.addCard(new Card(CardSuit.CLUBS, new CardValue(7)));
		deck.addCard(new Card(CardSuit.CLUBS, new CardValue(8)));
		deck.addCard(new Card(CardSuit.CLUBS, new CardValue(9)));
		deck.addCard(new Card(CardSuit.CLUBS, new CardValue(10)));
		deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(1)));
		deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(2)));
		deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(3)));
		deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(4)));
		deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(5)));
		deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(6)));
		deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(7)));
		deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(8)));
		deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(9)));
		deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(10)));
		deck.addCard(new Card(CardSuit.HEARTS, new CardValue(1)));
		deck.addCard(new Card(CardSuit.HEARTS, new CardValue(2)));
		deck.addCard(new Card(CardSuit.HEARTS, new CardValue(3)));
		deck.addCard(new Card(CardSuit.HEARTS, new CardValue(4)));
		deck.addCard(new Card(CardSuit.HEARTS, new CardValue(5)));
		deck.addCard(new Card(CardSuit.HEARTS, new CardValue(6)));
		deck.addCard(new Card(CardSuit.HEARTS, new CardValue(7)));
		deck.addCard(new Card(CardSuit.HEARTS, new CardValue(8)));
		deck.addCard(new Card(CardSuit.HEARTS, new CardValue(9)));
		deck.addCard(new Card(CardSuit.HEARTS, new CardValue(10)));
		return deck;
	}

	/**
	 * Resets only the round scores; player scores, hands and the saved game are left as they are.
	 */
	public void quitGame(){
		//reset team scores so that a round is not complete.
		this.roundScore.resetScores();
	}
	
	/**
	 * Blocks the calling thread; an interrupt is printed and ends the wait early, and the caller
	 * carries on.
	 */
	private void waitInMilliSecs(int timeToWait) {
		try {
			Thread.sleep(timeToWait);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isPaidApp() {
		return PAID_APP;
	}
	
	/**
	 * Cycles 1, 2, 3 and back to 1, which drives setupTeams' partner rotation; any other value
	 * restarts at 1.
	 */
	private void setNextRoundId() {
		if(curRound == 1) {
			curRound = 2;
		} else if(curRound == 2) {
			curRound = 3;
		} else if(curRound == 3) {
			curRound = 1;
		} else {
			curRound = 1;
		}
	}
	
	public int getAnimTime() {
		return this.curAnimTime;
	}
	
	/**
	 * Any id other than the human, AI 1 or AI 2 returns aiPlayer3.
	 */
	public Player getPlayer(int playerId) {
		if(playerId == Player.HUMAN_PLAYER_ID) {
			return this.hPlayer;
		} else if(playerId == Player.AI_PLAYER1_ID) {
			return this.aiPlayer1;
		} else if(playerId == Player.AI_PLAYER2_ID) {
			return this.aiPlayer2;
		}
		return this.aiPlayer3;
	}
	
	/**
	 * Get RoundScore in the state of completion for the current round.
	 * @return
	 */
	public RoundScore getRoundScore() {
		return this.roundScore;
	}

	public int getRoundsPlayed() {
		return roundsPlayed;
	}

	public boolean isBasicAnim() {
		return basicAnim;
	}
	
	/**
	 * The animation tiers are cumulative: basic-plus is true for basic, standard or fancy, and
	 * standard-plus for standard or fancy.
	 */
	public boolean isBasicPlusAnim() {
		return basicAnim || standardAnim || fancyAnim;
	}

	public boolean isFancyAnim() {
		return fancyAnim;
	}
	
	public boolean isHumansTurn() {
		return humansTurn;
	}

	public boolean isStandardAnim() {
		return standardAnim;
	}
	
	public boolean isStandardPlusAnim() {
		return standardAnim || fancyAnim;
	}

	/**
	 * Lets the caller clear the round-end state that roundComplete and saveGame set.
	 */
	public void resetRoundEnding() {
		this.roundEnding = false;
	}
	
	/**
	 * Must be called before startGame, because every start and resume path uses mainView.
	 */
	public void setMainView(MainView mainView) {
		this.mainView = mainView;
	}
}
