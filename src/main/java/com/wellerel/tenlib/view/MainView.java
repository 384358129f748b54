/*
 * Draws and animates the human's view of a four-seat trick-taking card game: dealing, bidding,
 * raising and playing the human's cards, bringing the three AI players' cards onto the table,
 * sweeping finished tricks to the winner, and refreshing the score panels. The public methods
 * cover each stage of a round, from init and startBidding through bidSubmitted, biddingComplete,
 * the two play methods, trickComplete, cleanUpTrick and roundComplete. A card the human picks goes
 * to the controller's humanPlaysCard on a worker thread. Each of the ten hand slots has its own
 * animation objects and flags, so a listener knows which hand child to lay out again when its
 * animation ends. Table size and card size are turned into margins and translation deltas, so each
 * animation ends exactly where the card's new layout puts it.
 */
package com.wellerel.tenlib.view;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.controller.GameController;
import com.wellerel.tenlib.controller.Player;
import com.wellerel.tenlib.model.Bid;
import com.wellerel.tenlib.model.Card;
import com.wellerel.tenlib.model.CardSuit;
import com.wellerel.tenlib.model.Hand;
import com.wellerel.tenlib.model.RoundScore;
import com.wellerel.tenlib.model.Team;
import com.wellerel.tenlib.model.Trick;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance is tied to the MainGame activity whose views it looks up; setGameController must be
 * called before init, touch handling or any play method, since all of them read gameController.
 */
public class MainView {
	
	// view members
	private TextView myTrickView;
	/**
	 * Contract display: the winning bid's number, its suit icon and a background in the bidding
	 * team's colour.
	 */
	private LinearLayout myBidContractLayout;
	private TextView myBidContractValueView;
	private ImageView myBidContractSuitView;
	/**
	 * Table area; removal always starts at child index 2, so the first two children stay and
	 * played cards are added after them.
	 */
	private RelativeLayout myTableView;
	/**
	 * One ImageView per card of the human hand, in hand order; each view's id is its card's id.
	 */
	private RelativeLayout myHandView;
	/**
	 * Transparent touch target over the hand; made INVISIBLE during bidding so no card can be
	 * raised or played then.
	 */
	private RelativeLayout myHandTouchArea;
	private LinearLayout myHumanView;
	private TextView myHumanScoreView;
	private LinearLayout myAI1View;
	private TextView myAI1ScoreView;
	private LinearLayout myAI2View;
	private TextView myAI2ScoreView;
	private LinearLayout myAI3View;
	private TextView myAI3ScoreView;
	
	/**
	 * Centre-table box with one slot per seat showing that player's latest bid.
	 */
	private RelativeLayout myTableBiddingView;
	private LinearLayout myTableBiddingViewAI1;
	private LinearLayout myTableBiddingViewAI2;
	private LinearLayout myTableBiddingViewAI3;
	private LinearLayout myTableBiddingViewHuman;
	private LinearLayout myBiddingView;
	private CheckBox myAloneCheck;
	private Button myPassButton;
	private Spinner bidSel;
	private Spinner suitSel;

	/**
	 * updateBidContractView compares the bidder's team with BLUE_TEAM to colour the contract
	 * background blue, and uses red for any other team.
	 */
	public static final Team BLUE_TEAM = new Team("Blue");
	public static final Team RED_TEAM = new Team("Red");
	
	private SharedPreferences preferences;

	private GameController gameController;

	/**
	 * True for large or extra-large screen layouts; it gives a bigger card lift, bigger bid text
	 * and a different resting offset for rotated AI cards.
	 */
	private boolean tablet;
	/**
	 * When true, AI cards land upright; when false they are turned 90, 180 or 270 degrees toward
	 * their seat. This is the setting the current play animations were built for, and
	 * updatePlayCardAnimsNow compares new settings against it.
	 */
	boolean curFaceCardsSetting;
	boolean curFancyAnim;
	/**
	 * Kept so ShowBidSecAnimListener can fill the contract view as its animation starts.
	 */
	private Bid curWinningBid;
	
	/**
	 * Measured in init and zero until then, so every geometry helper gives wrong positions if
	 * called before init.
	 */
	private int tableWidth = 0;
	private int tableHeight = 0;
	/**
	 * Intrinsic size of the card2c drawable, used as the size of every card view.
	 */
	private int cardWidth = 0;
	private int cardHeight = 0;
	
	/**
	 * Score text waiting to be shown; the hide-animation listeners copy it into the panels once
	 * each panel has slid out.
	 */
	private String newHumanScore = "0";
	private String newAI1Score = "0";
	private String newAI2Score = "0";
	private String newAI3Score = "0";
	
	/**
	 * Table views of the cards played in the current trick, which trickComplete animates toward
	 * the winner.
	 */
	private View curPlayedAI1CardView;
	private View curPlayedAI2CardView;
	private View curPlayedAI3CardView;
	private View curPlayedHumanCardView;
	/**
	 * curPlayedHumanCardView is the card's view in the hand; this is a separate ImageView added to
	 * the table once the card has landed.
	 */
	private View curPlayedHumanCardTableView;
	private View curSelCard;
	private Card curPlayedHumanCard;
	
	// handles screen touch
	private View.OnTouchListener screenTouchListener = new View.OnTouchListener() {
		int cardTop = 0;
		View curCard = null;
		int cardLeftX = 0;
		int cardRightX = 0;
		
		// Handles every touch on the hand area. The card strip is the bottom cardHeight of the
		// touched view, plus a band of SELECT_CARD_LOC above it while a card is raised. Down and
		// move events over a card raise it, an up event plays it, and touches beside the cards or
		// well above them lower the raised card.
		public boolean onTouch(View touchedView, MotionEvent event) {
			// Ignores input while a played card is still leaving the hand or when the hand is
			// empty; returning true still consumes the event.
			if(removingCardFromHand || myHandView.getChildCount() <= 0) {
				return true;
			}
			
			// Example: touch area 140 px tall and cardHeight 96 give cardTop 44; with a card
			// raised and SELECT_CARD_LOC 28, any y greater than 16 counts as on the hand.
			cardTop = (touchedView.getHeight() - cardHeight);
			if(event.getY() > cardTop || (isACardSelected() && event.getY() > (cardTop - SELECT_CARD_LOC))) {
				cardLeftX = 0;
				cardRightX = 0;
				
				// A touch left of the first card or right of the last one lowers whichever card is
				// raised.
				if(event.getX() < myHandView.getChildAt(0).getLeft() || event.getX() > myHandView.getChildAt(myHandView.getChildCount()-1).getRight()) {
					unselectCard(curSelCard, getCardIndex(curSelCard));
				}
				else {
					// Walks from the last child back because later children are drawn on top where
					// cards overlap, so the card visible under the finger is the one hit.
					for(int i = myHandView.getChildCount()-1; i >= 0; i--) {
						curCard = myHandView.getChildAt(i);
						cardLeftX = curCard.getLeft();
						cardRightX = cardLeftX + curCard.getWidth();
						if(event.getX() > cardLeftX && event.getX() < cardRightX) {
							// Sliding onto a different card lowers the previously raised one
							// before anything else happens.
							if(curSelCard != null && cardXSelected[getCardIndex(curSelCard)] && !curSelCard.equals(curCard)) {
								unselectCard(curSelCard, getCardIndex(curSelCard));
							}
							// Lifting the finger plays the card only when it is the human's turn
							// and the controller accepts that card; otherwise the raised card just
							// drops back.
							if(event.getAction() == MotionEvent.ACTION_UP) {
								if(gameController.isHumansTurn() && gameController.isHumansSelectedCardValid(gameController.getCardFromHuman(curCard.getId()))) {
									playCard(curCard, i, false);
								}
								else {
									unselectCard(curSelCard, getCardIndex(curSelCard));
								}
							}
							else {
								// Down and move events raise the card under the finger; a card
								// already raised is left alone, so repeated move events start no
								// new animation.
								if(!cardXSelected[i]) {
									selectCard(curCard, i);
								}
							}
							// Only one card can match, so the search stops at the first hit.
							break;
						}
					}
				}
			}
			else if(event.getY() < cardTop-SELECT_CARD_LOC && curSelCard != null) {
				// Dragging up past the raised band lowers the selected card.
				if(cardXSelected[getCardIndex(curSelCard)]) {
					unselectCard(curSelCard, getCardIndex(curSelCard));
				}
			}
			return true;
		}
	};

	private MainGame mainGame;
	
	private Resources res;
		
	/**
	 * Milliseconds for each half of a bid swap: the old bid shrinking and the new one growing.
	 */
	private static final int DISPLAY_BID_DURATION = 275;
	
	/**
	 * The hide animations slide a score panel out; their listeners write the new score and slide
	 * it back in.
	 */
	private Animation hideAI1Anim;
	private Animation hideAI2Anim;
	private Animation hideAI3Anim;
	/**
	 * Shared scale animations for the bid boxes; bidSubmitted changes showBidAnim's start offset
	 * on each call.
	 */
	private ScaleAnimation hideBidAnim;
	private Animation hideHumanAnim;
	private Animation showTricksSecAnim;
	private Animation showBidSecAnim;
	
	private Animation showHumanAnim;
	private Animation showAI1Anim;
	private Animation showAI2Anim;
	private Animation showAI3Anim;
	private ScaleAnimation showBidAnim;
	
	/**
	 * Copies of the hide animations with fillAfter turned off and no listener, used when a partner
	 * sits out; the view is then made INVISIBLE directly.
	 */
	private Animation aloneHideHumanAnim;
	private Animation aloneHideAI1Anim;
	private Animation aloneHideAI2Anim;
	private Animation aloneHideAI3Anim;
	
	/**
	 * Fade for the human's bidding controls; fancyRotateAnim is a full turn about the card centre
	 * used by the fancy human play.
	 */
	private Animation fadeInBiddingViewAnim;
	private Animation fadeOutBiddingViewAnim;
	private Animation fancyRotateAnim;
	
	/**
	 * One raise animation per hand slot plus an instant variant loaded from XML; the matching
	 * listener lays the card out at its raised height when the animation ends.
	 */
	private Animation selectCard1Anim;
	private Animation selectCard1NoAnim;
	private Animation selectCard2Anim;
	private Animation selectCard2NoAnim;
	private Animation selectCard3Anim;
	private Animation selectCard3NoAnim;
	private Animation selectCard4Anim;
	private Animation selectCard4NoAnim;
	private Animation selectCard5Anim;
	private Animation selectCard5NoAnim;
	private Animation selectCard6Anim;
	private Animation selectCard6NoAnim;
	private Animation selectCard7Anim;
	private Animation selectCard7NoAnim;
	private Animation selectCard8Anim;
	private Animation selectCard8NoAnim;
	private Animation selectCard9Anim;
	private Animation selectCard9NoAnim;
	private Animation selectCard10Anim;
	private Animation selectCard10NoAnim;

	/**
	 * Lowering animations per hand slot, built the same way as the raise set.
	 */
	private Animation unselectCard1Anim;
	private Animation unselectCard1NoAnim;
	private Animation unselectCard2Anim;
	private Animation unselectCard2NoAnim;
	private Animation unselectCard3Anim;
	private Animation unselectCard3NoAnim;
	private Animation unselectCard4Anim;
	private Animation unselectCard4NoAnim;
	private Animation unselectCard5Anim;
	private Animation unselectCard5NoAnim;
	private Animation unselectCard6Anim;
	private Animation unselectCard6NoAnim;
	private Animation unselectCard7Anim;
	private Animation unselectCard7NoAnim;
	private Animation unselectCard8Anim;
	private Animation unselectCard8NoAnim;
	private Animation unselectCard9Anim;
	private Animation unselectCard9NoAnim;
	private Animation unselectCard10Anim;
	private Animation unselectCard10NoAnim;
	
	/**
	 * Card-play animations; the three AI sets are rebuilt by createPlayCardAnimations when the
	 * face setting or fancy mode changes.
	 */
	private TranslateAnimation playCardAnimHuman;
	private AnimationSet playCardAnimP1;
	private AnimationSet playCardAnimP2;
	private AnimationSet playCardAnimP3;
	private AnimationSet playCardFancyAnimHuman;

	/**
	 * Fixed rotations that keep an AI card turned toward its seat when its card is placed without
	 * the moving set.
	 */
	private Animation rotateAnimP1;
	private Animation rotateAnimP2;
	private Animation rotateAnimP3;

	/**
	 * Moves each seat's card from the table to the trick winner's side.
	 */
	private Animation trickCompleteAnimHumanToHuman;
	private Animation trickCompleteAnimHumanToAI1;
	private Animation trickCompleteAnimHumanToAI2;
	private Animation trickCompleteAnimHumanToAI3;
	private Animation trickCompleteAnimAI1ToHuman;
	private Animation trickCompleteAnimAI1ToAI1;
	private Animation trickCompleteAnimAI1ToAI2;
	private Animation trickCompleteAnimAI1ToAI3;
	private Animation trickCompleteAnimAI2ToHuman;
	private Animation trickCompleteAnimAI2ToAI1;
	private Animation trickCompleteAnimAI2ToAI2;
	private Animation trickCompleteAnimAI2ToAI3;
	private Animation trickCompleteAnimAI3ToHuman;
	private Animation trickCompleteAnimAI3ToAI1;
	private Animation trickCompleteAnimAI3ToAI2;
	private Animation trickCompleteAnimAI3ToAI3;

	/**
	 * Variants for upright AI cards, chosen when curFaceCardsSetting is true.
	 */
	private Animation trickCompleteAnimAI1ToHumanFace;
	private Animation trickCompleteAnimAI1ToAI1Face;
	private Animation trickCompleteAnimAI1ToAI2Face;
	private Animation trickCompleteAnimAI1ToAI3Face;
	private Animation trickCompleteAnimAI2ToHumanFace;
	private Animation trickCompleteAnimAI2ToAI1Face;
	private Animation trickCompleteAnimAI2ToAI2Face;
	private Animation trickCompleteAnimAI2ToAI3Face;
	private Animation trickCompleteAnimAI3ToHumanFace;
	private Animation trickCompleteAnimAI3ToAI1Face;
	private Animation trickCompleteAnimAI3ToAI2Face;
	private Animation trickCompleteAnimAI3ToAI3Face;

	private static final int SELECT_CARD_START_OFFSET = 0;
	/**
	 * Lift of a raised card in pixels; the constructor resets it from 20 dp (30 dp on tablets), so
	 * although static it depends on the screen.
	 */
	private static int SELECT_CARD_SIZE = 20;
	private static final int SELECT_CARD_DURATION = 175;
	/**
	 * Resting bottom margin of a raised card: the lift minus CARD_BUFFER. A 30 px lift gives 28.
	 */
	private static int SELECT_CARD_LOC = SELECT_CARD_SIZE - 2;
	
	private static final int MOVE_CARD_DURATION = 250;
	private static final int DISCARD_CARD_DURATION = 500;
	/**
	 * Cards at rest sit CARD_BUFFER pixels low, with a bottom margin of -2.
	 */
	private static final int CARD_BUFFER = 2;
	/**
	 * Set to cardHeight in the constructor and read through getToastYLoc.
	 */
	private static int TOAST_Y_LOC;
	
	/**
	 * True from selectCard until the raise animation actually starts, so unselectCard does not
	 * start a lowering animation on a card whose raise has not begun.
	 */
	private boolean startingSelCardAnim = false;
	/**
	 * Per hand slot: raised or meant to be raised, raise running, and lower running. Ten slots, so
	 * hand indices must stay within 0 to 9.
	 */
	private boolean[] cardXSelected = {false,false,false,false,false,false,false,false,false,false};
	private boolean[] cardXSelecting = {false,false,false,false,false,false,false,false,false,false};
	private boolean[] cardXUnselecting = {false,false,false,false,false,false,false,false,false,false};
	/**
	 * Time each raise began, used to estimate how far a card has risen when it is played or its
	 * raise ends.
	 */
	private Date[] cardSelectionStart = {null,null,null,null,null,null,null,null,null,null};

	/**
	 * Mirrors the bottom margin the card being moved has at that moment (-CARD_BUFFER at rest, up
	 * to SELECT_CARD_LOC when raised). Play animations add it to their end Y so the card lands on
	 * the same table spot however high it started.
	 */
	private int cardYLocOffset = -2;

	/**
	 * Set while a played card leaves the hand; the touch listener and autoPlayCard do nothing
	 * while it is true.
	 */
	private boolean removingCardFromHand = false;
	/**
	 * Set when the face setting changes while cards are on the table; cleanUpTrick rebuilds the
	 * play animations once the trick is cleared.
	 */
	private boolean updatePlayCardAnimsForNextTrick = false;

	/**
	 * Looks up every view once and takes the card size from one drawable. SELECT_CARD_SIZE and
	 * SELECT_CARD_LOC must be set before createCardAnims, because the raise and lower translations
	 * copy the lift when they are built.
	 */
	public MainView(MainGame mainGame) {
		this.mainGame = mainGame;
		myTrickView = (TextView)mainGame.findViewById(R.id.trickView);
		myBidContractLayout = (LinearLayout)this.mainGame.findViewById(R.id.bidContractLayout);
		myBidContractValueView = (TextView)this.mainGame.findViewById(R.id.bidContractValueView);
		myBidContractSuitView = (ImageView)this.mainGame.findViewById(R.id.bidContractSuitView);
		myTableView = (RelativeLayout)this.mainGame.findViewById(R.id.myTable);
		myHandView =	(RelativeLayout)this.mainGame.findViewById(R.id.myHand);
		myHandTouchArea =	(RelativeLayout)this.mainGame.findViewById(R.id.myHandTouchArea);
		myHandTouchArea.setOnTouchListener(screenTouchListener);
		myHumanView = (LinearLayout)this.mainGame.findViewById(R.id.humanPlayerView);
		myHumanScoreView = (TextView)this.mainGame.findViewById(R.id.humanPlayerScoreView);
		myAI1View = (LinearLayout)this.mainGame.findViewById(R.id.player1View);
		myAI1ScoreView = (TextView)this.mainGame.findViewById(R.id.player1ScoreView);
		myAI2View = (LinearLayout)this.mainGame.findViewById(R.id.player2View);
		myAI2ScoreView = (TextView)this.mainGame.findViewById(R.id.player2ScoreView);	
		myAI3View = (LinearLayout)this.mainGame.findViewById(R.id.player3View);
		myAI3ScoreView = (TextView)this.mainGame.findViewById(R.id.player3ScoreView);
		myTableBiddingViewAI1 = (LinearLayout)this.mainGame.findViewById(R.id.table_bidding_view_ai1);
		myTableBiddingViewAI2 = (LinearLayout)this.mainGame.findViewById(R.id.table_bidding_view_ai2);
		myTableBiddingViewAI3 = (LinearLayout)this.mainGame.findViewById(R.id.table_bidding_view_ai3);
		myTableBiddingViewHuman = (LinearLayout)this.mainGame.findViewById(R.id.table_bidding_view_human);
		res = this.mainGame.getResources();	
		// Every card view is assumed to have this drawable's size.
		cardWidth = res.getDrawable(R.drawable.card2c).getIntrinsicWidth();
		cardHeight = res.getDrawable(R.drawable.card2c).getIntrinsicHeight();
		// screenLayout holds the size class in its SCREENLAYOUT_SIZE_MASK bits; only large and
		// xlarge count as tablets.
		tablet = (((this.mainGame.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((this.mainGame.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE));
		if(tablet) {
			// dp converted to pixels; at density 1.5, 20 dp gives 30 px and 30 dp gives 45 px.
			SELECT_CARD_SIZE = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, res.getDisplayMetrics());
		}
		else {
			SELECT_CARD_SIZE = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, res.getDisplayMetrics());
		}
		// Must follow the lift, since the raised resting height depends on it.
		SELECT_CARD_LOC = SELECT_CARD_SIZE - CARD_BUFFER;
		TOAST_Y_LOC = cardHeight;
		// Keeps the hand area one card tall even when it holds no cards.
		mainGame.findViewById(R.id.myHand).setMinimumHeight(cardHeight);
		
		// Bidding animations need nothing from the table, so they are built here rather than in
		// init.
		createBiddingAnims();
		createCardAnims();
	}
	
	/**
	 * Builds every hand, trick and score-panel animation. Each slot's animated and instant
	 * variants get their own instance of the same listener class, so both end the same way.
	 */
	private void createCardAnims() {
		selectCard1Anim = createSelectCardAnim();
		selectCard1Anim.setAnimationListener(new SelectCard1AnimListener());
		selectCard2Anim = createSelectCardAnim();
		selectCard2Anim.setAnimationListener(new SelectCard2AnimListener());
		selectCard3Anim = createSelectCardAnim();
		selectCard3Anim.setAnimationListener(new SelectCard3AnimListener());
		selectCard4Anim = createSelectCardAnim();
		selectCard4Anim.setAnimationListener(new SelectCard4AnimListener());
		selectCard5Anim = createSelectCardAnim();
		selectCard5Anim.setAnimationListener(new SelectCard5AnimListener());
		selectCard6Anim = createSelectCardAnim();
		selectCard6Anim.setAnimationListener(new SelectCard6AnimListener());
		selectCard7Anim = createSelectCardAnim();
		selectCard7Anim.setAnimationListener(new SelectCard7AnimListener());
		selectCard8Anim = createSelectCardAnim();
		selectCard8Anim.setAnimationListener(new SelectCard8AnimListener());
		selectCard9Anim = createSelectCardAnim();
		selectCard9Anim.setAnimationListener(new SelectCard9AnimListener());
		selectCard10Anim = createSelectCardAnim();
		selectCard10Anim.setAnimationListener(new SelectCard10AnimListener());

		// Instant variants from XML, used when basic-plus animation is off; they still fire the
		// slot listeners, so the layout ends in the same state.
		selectCard1NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
		selectCard1NoAnim.setAnimationListener(new SelectCard1AnimListener());
		selectCard2NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
		selectCard2NoAnim.setAnimationListener(new SelectCard2AnimListener());
		selectCard3NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
		selectCard3NoAnim.setAnimationListener(new SelectCard3AnimListener());
		selectCard4NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
		selectCard4NoAnim.setAnimationListener(new SelectCard4AnimListener());
		selectCard5NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
		selectCard5NoAnim.setAnimationListener(new SelectCard5AnimListener());
		selectCard6NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
		selectCard6NoAnim.setAnimationListener(new SelectCard6AnimListener());
		selectCard7NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
		selectCard7NoAnim.setAnimationListener(new SelectCard7AnimListener());
		selectCard8NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
		selectCard8NoAnim.setAnimationListener(new SelectCard8AnimListener());
		selectCard9NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
		selectCard9NoAnim.setAnimationListener(new SelectCard9AnimListener());
		selectCard10NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
		selectCard10NoAnim.setAnimationListener(new SelectCard10AnimListener());
		
		// Lowering animations; their listeners set the card's margin back to rest when they
		// finish.
		unselectCard1Anim = createUnselectCardAnim();
		unselectCard1Anim.setAnimationListener(new UnselectCard1AnimListener());
		unselectCard2Anim = createUnselectCardAnim();
		unselectCard2Anim.setAnimationListener(new UnselectCard2AnimListener());
		unselectCard3Anim = createUnselectCardAnim();
		unselectCard3Anim.setAnimationListener(new UnselectCard3AnimListener());
		unselectCard4Anim = createUnselectCardAnim();
		unselectCard4Anim.setAnimationListener(new UnselectCard4AnimListener());
		unselectCard5Anim = createUnselectCardAnim();
		unselectCard5Anim.setAnimationListener(new UnselectCard5AnimListener());
		unselectCard6Anim = createUnselectCardAnim();
		unselectCard6Anim.setAnimationListener(new UnselectCard6AnimListener());
		unselectCard7Anim = createUnselectCardAnim();
		unselectCard7Anim.setAnimationListener(new UnselectCard7AnimListener());
		unselectCard8Anim = createUnselectCardAnim();
		unselectCard8Anim.setAnimationListener(new UnselectCard8AnimListener());
		unselectCard9Anim = createUnselectCardAnim();
		unselectCard9Anim.setAnimationListener(new UnselectCard9AnimListener());
		unselectCard10Anim = createUnselectCardAnim();
		unselectCard10Anim.setAnimationListener(new UnselectCard10AnimListener());
		
		unselectCard1NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
		unselectCard1NoAnim.setAnimationListener(new UnselectCard1AnimListener());
		unselectCard2NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
		unselectCard2NoAnim.setAnimationListener(new UnselectCard2AnimListener());
		unselectCard3NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
		unselectCard3NoAnim.setAnimationListener(new UnselectCard3AnimListener());
		unselectCard4NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
		unselectCard4NoAnim.setAnimationListener(new UnselectCard4AnimListener());
		unselectCard5NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
		unselectCard5NoAnim.setAnimationListener(new UnselectCard5AnimListener());
		unselectCard6NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
		unselectCard6NoAnim.setAnimationListener(new UnselectCard6AnimListener());
		unselectCard7NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
		unselectCard7NoAnim.setAnimationListener(new UnselectCard7AnimListener());
		unselectCard8NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
		unselectCard8NoAnim.setAnimationListener(new UnselectCard8AnimListener());
		unselectCard9NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
		unselectCard9NoAnim.setAnimationListener(new UnselectCard9AnimListener());
		unselectCard10NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
		unselectCard10NoAnim.setAnimationListener(new UnselectCard10AnimListener());

		// One animation per pair of seats, from the seat whose card moves to the trick winner's
		// side.
		trickCompleteAnimHumanToHuman = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_human_to_human);
		trickCompleteAnimHumanToAI1 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_human_to_ai1);
		trickCompleteAnimHumanToAI2 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_human_to_ai2);
		trickCompleteAnimHumanToAI3 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_human_to_ai3);				
		trickCompleteAnimAI1ToHuman = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_human);
		trickCompleteAnimAI1ToAI1  = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai1);
		trickCompleteAnimAI1ToAI2 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai2);
		trickCompleteAnimAI1ToAI3 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai3);				
		trickCompleteAnimAI2ToHuman = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_human);
		trickCompleteAnimAI2ToAI1 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai1);
		trickCompleteAnimAI2ToAI2 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai2);
		trickCompleteAnimAI2ToAI3 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai3);				
		trickCompleteAnimAI3ToHuman = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_human);
		trickCompleteAnimAI3ToAI1 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai1);
		trickCompleteAnimAI3ToAI2 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai2);
		trickCompleteAnimAI3ToAI3 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai3);				
		
		trickCompleteAnimAI1ToHumanFace = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_human_face);
		trickCompleteAnimAI1ToAI1Face  = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai1_face);
		trickCompleteAnimAI1ToAI2Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai2_face);
		trickCompleteAnimAI1ToAI3Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai3_face);				
		trickCompleteAnimAI2ToHumanFace = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_human_face);
		trickCompleteAnimAI2ToAI1Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai1_face);
		trickCompleteAnimAI2ToAI2Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai2_face);
		trickCompleteAnimAI2ToAI3Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai3_face);				
		trickCompleteAnimAI3ToHumanFace = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_human_face);
		trickCompleteAnimAI3ToAI1Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai1_face);
		trickCompleteAnimAI3ToAI2Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai2_face);
		trickCompleteAnimAI3ToAI3Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai3_face);				

		// Both round-info views use the same resource, but each listener fills a different view as
		// its animation starts.
		showTricksSecAnim = AnimationUtils.loadAnimation(mainGame, R.anim.show_round_info);
		showTricksSecAnim.setAnimationListener(new ShowTricksSecAnimListener());

		showBidSecAnim = AnimationUtils.loadAnimation(mainGame, R.anim.show_round_info);
		showBidSecAnim.setAnimationListener(new ShowBidSecAnimListener());

		// The human panel has a hide listener; its show animation has none, so nothing runs after
		// it.
		hideHumanAnim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_human_score_view);
		hideHumanAnim.setAnimationListener(new HideHumanSecAnimListener());
		showHumanAnim = AnimationUtils.loadAnimation(mainGame, R.anim.show_human_score_view);
		
		hideAI1Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai1_score_view);
		hideAI1Anim.setAnimationListener(new HideAI1SecAnimListener());
		showAI1Anim = AnimationUtils.loadAnimation(mainGame, R.anim.show_ai1_score_view);
		
		hideAI2Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai2_score_view);
		hideAI2Anim.setAnimationListener(new HideAI2SecAnimListener());
		showAI2Anim = AnimationUtils.loadAnimation(mainGame, R.anim.show_ai2_score_view);

		hideAI3Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai3_score_view);
		hideAI3Anim.setAnimationListener(new HideAI3SecAnimListener());
		showAI3Anim = AnimationUtils.loadAnimation(mainGame, R.anim.show_ai3_score_view);
		
		// fillAfter off, so when the hide ends the view drops its transform and stays hidden only
		// because its visibility is INVISIBLE.
		aloneHideHumanAnim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_human_score_view);
		aloneHideHumanAnim.setFillAfter(false);
		aloneHideAI1Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai1_score_view);
		aloneHideAI1Anim.setFillAfter(false);
		aloneHideAI2Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai2_score_view);
		aloneHideAI2Anim.setFillAfter(false);
		aloneHideAI3Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai3_score_view);
		aloneHideAI3Anim.setFillAfter(false);
		
		fadeInBiddingViewAnim = AnimationUtils.loadAnimation(mainGame, R.anim.fade_in);
		fadeOutBiddingViewAnim = AnimationUtils.loadAnimation(mainGame, R.anim.fade_out);
		// Pivot at the card centre, so the card spins in place while the move set carries it; its
		// duration is set on each play.
		fancyRotateAnim = new RotateAnimation(0, 360, cardWidth / 2, cardHeight / 2);
	}
	
	/**
	 * Moves the card up by SELECT_CARD_SIZE pixels (negative Y is up) over SELECT_CARD_DURATION
	 * ms. Without fillAfter the card would snap back, so the listener moves its layout when it
	 * ends.
	 */
	private Animation createSelectCardAnim() {
		Animation anim = new TranslateAnimation(
			    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
			    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -SELECT_CARD_SIZE);			
		anim.setDuration(SELECT_CARD_DURATION);
		return anim;
	}
	
	/**
	 * Same distance downward; started from a raised layout it brings the card back to rest.
	 */
	private Animation createUnselectCardAnim() {
		Animation anim = new TranslateAnimation(
			    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
			    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, SELECT_CARD_SIZE);			
		anim.setDuration(SELECT_CARD_DURATION);
		return anim;
	}

	/**
	 * Bid boxes shrink to nothing about their centre; new bids grow from zero width and a tenth of
	 * their height.
	 */
	private void createBiddingAnims() {
		hideBidAnim = new ScaleAnimation(1,0,1,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		hideBidAnim.setDuration(DISPLAY_BID_DURATION);
		showBidAnim = new ScaleAnimation(0,1,0.1f,1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	}
	
	/**
	 * Needs setGameController first because it reads gameController, and needs the layout to be
	 * measured, because getWidth and getHeight return 0 before the first layout pass. startRound
	 * hides the trick and contract views until biddingComplete shows them again.
	 */
	public void init(boolean startRound, boolean faceCardsSetting,String bidValPrompt, String csBidTypePrompt) {		
		// Every later position is derived from these two sizes.
		tableWidth = myTableView.getWidth();
		tableHeight = myTableView.getHeight();
		preferences = PreferenceManager.getDefaultSharedPreferences(mainGame);
		createBiddingTableArea();
		createBiddingView(bidValPrompt, csBidTypePrompt);
		curFaceCardsSetting = faceCardsSetting;
		curFancyAnim = gameController.isFancyAnim();
		if(startRound) {
			myTrickView.setVisibility(View.GONE);
			myBidContractLayout.setVisibility(View.GONE);
		}
		// The AI play animations use table-size deltas, so they can only be built after the table
		// is measured.
		createPlayCardAnimations();
		showPlayerSections();
	}
	
	/**
	 * The bid box is two thirds of the table wide and one third high, centred; a 480 by 600 table
	 * gives 320 by 200.
	 */
	private void createBiddingTableArea() {
		myTableBiddingView  = (RelativeLayout)mainGame.findViewById(R.id.table_bidding_view);		
		LayoutParams layout = new LayoutParams((int)((tableWidth)/1.5),(tableHeight/3));
		layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		myTableBiddingView.setLayoutParams(layout);
	}
	
	/**
	 * Finds the bidding controls and sets them up hidden; bottom padding of one card height keeps
	 * them clear of the hand.
	 */
	private void createBiddingView(String bidValPrompt, String csBidTypePrompt) {
		myBiddingView = (LinearLayout)mainGame.findViewById(R.id.bidding_view);
		myAloneCheck = (CheckBox)mainGame.findViewById(R.id.alone_check);
		myPassButton = (Button)mainGame.findViewById(R.id.pass_button);
		bidSel = (Spinner)mainGame.findViewById(R.id.bid_value);
		suitSel = (Spinner)mainGame.findViewById(R.id.bid_suit);
		
		myBiddingView.setVisibility(View.INVISIBLE);		
		myBiddingView.setPadding(0, 0, 0, cardHeight);

		// Fills the bid-value spinner with 1 to 10 before its prompt and style are set.
		initBidValue();
		bidSel.setPrompt(bidValPrompt);						
		bidSel.setBackgroundResource(R.drawable.custom_spinner);
		bidSel.setPopupBackgroundResource(R.drawable.custom_spinner_popup);
		
        // Suit spinner rows come from the bid_suits string array.
        MyBidSuitArrayAdapter suitAdapter = new MyBidSuitArrayAdapter(mainGame, R.layout.bid_suit_row, R.id.suitText, mainGame.getResources().getStringArray(R.array.bid_suits));
		suitSel.setAdapter(suitAdapter);
		suitSel.setPrompt(csBidTypePrompt);						
		suitSel.setBackgroundResource(R.drawable.custom_spinner);
		suitSel.setPopupBackgroundResource(R.drawable.custom_spinner_popup);
	}
	
	/**
	 * Builds one animation set per AI seat: a rotation plus a straight move from the card's start
	 * position off the table edge toward the centre. Without fancy mode the rotation starts and
	 * ends at the same angle, so it only holds the seat's orientation; with fancy mode it adds a
	 * full turn. With the face setting on, the resting angle is 0.
	 */
	public void createPlayCardAnimations() {
		Animation rotate;
		// Duration comes from the controller's speed setting and is set again on each play.
		int animTime = gameController.getAnimTime();
		// The literal id 2 selects a branch of getEndCardLocation; the result is an absolute X
		// delta, and the second and third sets use ids 3 and 4 the same way.
		TranslateAnimation move = new TranslateAnimation(
			    Animation.RELATIVE_TO_SELF, 0.0f,
			    Animation.ABSOLUTE, getEndCardLocation(2,curFaceCardsSetting),
			    Animation.RELATIVE_TO_SELF, 0.0f, 
			    Animation.RELATIVE_TO_SELF, 0.0f);
		// Start and end angle equal: the card is shown turned 90 degrees while it moves, with no
		// visible spin.
		if(!curFancyAnim) {
			if(!curFaceCardsSetting) {
				rotate = new RotateAnimation(90, 90, cardWidth / 2, cardHeight / 2);
			}
			else {
				rotate = new RotateAnimation(0, 0, cardWidth / 2, cardHeight / 2);
			}			

		}
		else {
			// 90 to 450 is one full spin that ends at the seat's 90-degree angle.
			if(!curFaceCardsSetting) {
				rotate = new RotateAnimation(90, 450, cardWidth / 2, cardHeight / 2);
			}
			else {
				rotate = new RotateAnimation(0, 360, cardWidth / 2, cardHeight / 2);
			}			
		}
		// The flag passed to AnimationSet makes the set's interpolator apply to both children.
		playCardAnimP1 = new AnimationSet(true);
		playCardAnimP1.setAnimationListener(new PlayP1CardAnimListener());
		if(curFancyAnim) {
			rotate.setDuration(animTime);
		}
		playCardAnimP1.addAnimation(rotate);
		playCardAnimP1.addAnimation(move);
		playCardAnimP1.setDuration(animTime);

		// Used when the card is placed without the moving set; fillAfter keeps the turn in place
		// after the zero-length animation ends.
		rotateAnimP1 = new RotateAnimation(90, 90, cardWidth / 2, cardHeight / 2);
		rotateAnimP1.setFillAfter(true);

		// The second seat moves only along Y.
		move = new TranslateAnimation(
			    Animation.RELATIVE_TO_SELF, 0.0f, 
			    Animation.RELATIVE_TO_SELF, 0.0f, 
			    Animation.RELATIVE_TO_SELF, 0.0f,
			    Animation.ABSOLUTE, getEndCardLocation(3,curFaceCardsSetting));
		if(!curFancyAnim) {
			if(!curFaceCardsSetting) {
				rotate = new RotateAnimation(180, 180, cardWidth / 2, cardHeight / 2);
			}
			else {
				rotate = new RotateAnimation(0, 0, cardWidth / 2, cardHeight / 2);
			}
		}
		else {
			if(!curFaceCardsSetting) {
				rotate = new RotateAnimation(180, 540, cardWidth / 2, cardHeight / 2);
			}
			else {
				rotate = new RotateAnimation(0, 360, cardWidth / 2, cardHeight / 2);
			}			
		}
		playCardAnimP2 = new AnimationSet(true);
		playCardAnimP2.setAnimationListener(new PlayP2CardAnimListener());
		if(curFancyAnim) {
			rotate.setDuration(animTime);
		}
		playCardAnimP2.addAnimation(rotate);
		playCardAnimP2.addAnimation(move);
		playCardAnimP2.setDuration(animTime);
		
		rotateAnimP2 = new RotateAnimation(180, 180, cardWidth / 2, cardHeight / 2);
		rotateAnimP2.setFillAfter(true);

		// The third seat moves only along X, like the first but from the other edge.
		move = new TranslateAnimation(
			    Animation.ABSOLUTE, 0.0f,
			    Animation.ABSOLUTE, getEndCardLocation(4,curFaceCardsSetting),
			    Animation.RELATIVE_TO_SELF, 0.0f,
			    Animation.RELATIVE_TO_SELF, 0.0f);
		if(!curFancyAnim) {
			if(!curFaceCardsSetting) {
				rotate = new RotateAnimation(270, 270, cardWidth / 2, cardHeight / 2);
			}
			else {
				rotate = new RotateAnimation(0, 0, cardWidth / 2, cardHeight / 2);
			}			
		}
		else {
			if(!curFaceCardsSetting) {
				rotate = new RotateAnimation(270, 630, cardWidth / 2, cardHeight / 2);
			}
			else {
				rotate = new RotateAnimation(0, 360, cardWidth / 2, cardHeight / 2);
			}			
		}
		playCardAnimP3 = new AnimationSet(true);
		playCardAnimP3.setAnimationListener(new PlayP3CardAnimListener());
		if(curFancyAnim) {
			rotate.setDuration(animTime);
		}
		playCardAnimP3.addAnimation(rotate);
		playCardAnimP3.addAnimation(move);
		playCardAnimP3.setDuration(animTime);

		rotateAnimP3 = new RotateAnimation(270, 270, cardWidth / 2, cardHeight / 2);
		rotateAnimP3.setFillAfter(true);
	}
	
	/**
	 * Makes all four score panels visible at the start of a game or round.
	 */
	private void showPlayerSections() {	
		myAI1View.setVisibility(View.VISIBLE);
		myAI2View.setVisibility(View.VISIBLE);
		myAI3View.setVisibility(View.VISIBLE);
		myHumanView.setVisibility(View.VISIBLE);	
	}		
	
	/**
	 * Only in fancy mode: each card already laid out in the hand slides in from the side that
	 * createDealAnimation picks for player, easing out as it arrives.
	 */
	public void deal(Player player) {	
		TranslateAnimation anim;
		if(gameController.isFancyAnim()) {
			int currentCard = 0;
			View curView = null;
			RelativeLayout.LayoutParams curLayout = null;
			for(; currentCard < myHandView.getChildCount(); currentCard++) {
				curView = myHandView.getChildAt(currentCard);
				curLayout = (LayoutParams) curView.getLayoutParams();
				// The card's final left margin is passed in so the start offset can be measured
				// from where the card ends.
				anim = createDealAnimation(player,curLayout.leftMargin, currentCard);
				anim.setInterpolator(new DecelerateInterpolator());
				curView.startAnimation(anim);
			}
		}
	}
	
	/**
	 * Builds one card's deal slide. Start offsets are relative to the card's own layout, so every
	 * slide ends at its final place. Cards start 750 ms in, 100 ms apart, and each takes 400 ms;
	 * the fourth card (index 3) starts at 1050 ms and lands at 1450 ms.
	 */
	private TranslateAnimation createDealAnimation(Player player, int endLeft, int currentCard) {
		TranslateAnimation anim;
		if(player.getId() == Player.HUMAN_PLAYER_ID) {
	        anim = new TranslateAnimation(
	        	    Animation.ABSOLUTE, tableWidth / 2 - cardWidth / 2 - endLeft,
	        	    Animation.ABSOLUTE, 0,
	        	    Animation.ABSOLUTE, cardHeight - 1,
	        	    Animation.ABSOLUTE, 0.0f);
		}
		else if(player.getId() == Player.AI_PLAYER1_ID) {
	        // First AI seat: left edge starts at 1 - cardWidth, just off the left side, and
	        // tableHeight/2 - cardHeight/2 above the hand.
	        anim = new TranslateAnimation(
	        	    Animation.ABSOLUTE, 0 - endLeft - cardWidth + 1,
	        	    Animation.ABSOLUTE, 0,
	        	    Animation.ABSOLUTE, 0 - (tableHeight / 2 - cardHeight / 2),
	        	    Animation.ABSOLUTE, 0.0f);
		}
		else if(player.getId() == Player.AI_PLAYER2_ID) {
	        // Second AI seat: starts centred horizontally and 1 - tableHeight above, near the top
	        // of the table.
	        anim = new TranslateAnimation(
	        	    Animation.ABSOLUTE, tableWidth / 2 - cardWidth / 2 - endLeft,
	        	    Animation.ABSOLUTE, 0,
	        	    Animation.ABSOLUTE, 1 - tableHeight,
	        	    Animation.ABSOLUTE, 0.0f);      
		}
		else  {
	        // Any other id, which here is the third AI seat: left edge starts at tableWidth - 1,
	        // just off the right side.
	        anim = new TranslateAnimation(
	        	    Animation.ABSOLUTE, tableWidth - 1 - endLeft,
	        	    Animation.ABSOLUTE, 0,
	        	    Animation.ABSOLUTE, 0 - (tableHeight / 2 - cardHeight / 2),
	        	    Animation.ABSOLUTE, 0.0f);
		}
        anim.setDuration(400);
        anim.setStartOffset(750 + currentCard * 100); 
        return anim;
	}
	
	/**
	 * Resets the table for a new bidding round; initBidValue runs first so setMinBidValue later
	 * trims a full 1 to 10 list.
	 */
	public void startBidding(String bidValPrompt, String csBidTypePrompt) {
		initBidValue();
		suitSel.setSelection(0);
		myBidContractLayout.setPadding(0, 0, 0, 0);
		myBidContractSuitView.setVisibility(View.GONE);
		myTableBiddingView.setVisibility(View.VISIBLE);
		// The hand cannot be touched during bidding; biddingComplete makes the touch area visible
		// again.
		myHandTouchArea.setVisibility(View.INVISIBLE);
		// Removes every table child after the two fixed ones, so cards left from the last round
		// disappear.
		clearAllCardsFromTable();
	}
	
	/**
	 * Colours the AI panels by team and, in fancy mode, slides all four panels in.
	 */
	public void startFirstRound(Player humanPlayer, Player ai1, Player ai2, Player ai3) {
		setTeamColors(humanPlayer, ai1, ai2, ai3);
		if(gameController.isFancyAnim()) {
			myHumanView.startAnimation(showHumanAnim);
			myAI1View.startAnimation(showAI1Anim);
			myAI2View.startAnimation(showAI2Anim);
			myAI3View.startAnimation(showAI3Anim);
		}
	}
	
	/**
	 * Shows the human's bid controls with bids below minPossibleBid removed and pass enabled only
	 * when showPass is true.
	 */
	public void humansTurnToBid(int minPossibleBid, boolean showPass, boolean animate) {
		setMinBidValue(minPossibleBid);
		myPassButton.setEnabled(showPass);
		// The alone preference is read with its default parsed from a string resource.
		boolean msSetting = preferences.getBoolean(res.getString(R.string.alone), Boolean.parseBoolean(res.getString(R.string.alone_default)));										

		// When the option is off the check box is also unchecked, so a hidden box holds no value.
		if(msSetting) {
			myAloneCheck.setVisibility(View.VISIBLE);
		}
		else {
			myAloneCheck.setVisibility(View.GONE);
			myAloneCheck.setChecked(false);
		}
		// Made visible before the fade starts, so the fade animates a visible view.
		myBiddingView.setVisibility(View.VISIBLE);
		if(animate) {
			myBiddingView.startAnimation(fadeInBiddingViewAnim);
		}
	}

	/**
	 * Shows a bid in its bidder's slot on the table: the number (or the bid's own text for a
	 * pass), a suit icon unless it is a pass, and a short alone tag for alone bids. An earlier bid
	 * in the slot is replaced unless bidUpdate is set. Shrink and grow animations run only when
	 * fadeOutBidInfo is on and fancyAnim is off.
	 */
	public void bidSubmitted(
			Bid bid, 
			boolean bidUpdate, 
			boolean fancyAnim,
			boolean fadeOutBidInfo,
			boolean fadeOutBiddingView) {
		LinearLayout bidLayout;
		TextView bidVal;
		TextView bidAlone;
		LinearLayout.LayoutParams bidLayoutParams;
		int bidderId = bid.getPlayer().getId();
		ImageView bidSuit;

		// Hides the human's controls as soon as the human's bid is shown; the fade-out runs only
		// outside fancy mode.
		if(bidderId == Player.HUMAN_PLAYER_ID) {
			myBiddingView.setVisibility(View.INVISIBLE);
			if(fadeOutBiddingView && !fancyAnim) {
				myBiddingView.startAnimation(fadeOutBiddingViewAnim);
			}
		}

		bidVal = new TextView(mainGame);
		bidVal.setGravity(Gravity.CENTER_VERTICAL);		
		bidVal.setTextColor(Color.WHITE);
		if(tablet) {
			bidVal.setTextSize(TypedValue.COMPLEX_UNIT_PT, 20);
		}
		else {
			bidVal.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);
		}
		// A pass has no number, so the bid's toString text is shown in its place.
		if(!bid.isPass()) {
			bidVal.setText(Integer.toString(bid.getBidValue()));
		}
		else {
			bidVal.setText(bid.toString());
		}
		
		bidSuit = new ImageView(mainGame);
		// Any suit other than spades, clubs or diamonds gets the hearts icon.
		if(!bid.isPass()) {
			if(bid.getSuit().equals(CardSuit.SPADES)) {
				bidSuit.setImageResource(R.drawable.spadesnone);
			}
			else if(bid.getSuit().equals(CardSuit.CLUBS)) {
				bidSuit.setImageResource(R.drawable.clubsnone);
			}				
			else if(bid.getSuit().equals(CardSuit.DIAMONDS)) {
				bidSuit.setImageResource(R.drawable.diamondsnone);
			}
			else {
				bidSuit.setImageResource(R.drawable.heartsnone);
			}							
		}

		bidAlone = new TextView(mainGame);
		// The alone TextView is always created, but it is added to the row only for alone bids.
		if(bid.isAlone()) {
			bidAlone.setGravity(Gravity.CENTER_VERTICAL);		
			bidAlone.setTextColor(Color.WHITE);
			if(this.tablet) {
				bidAlone.setTextSize(TypedValue.COMPLEX_UNIT_PT, 20);
			}
			else {
				bidAlone.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);
			}
			bidAlone.setText(res.getString(R.string.alone_bid_short));
		}
		// Value, suit and alone tag sit side by side, vertically centred.
		bidLayout = new LinearLayout(mainGame);
		bidLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bidLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		bidLayout.setOrientation(LinearLayout.HORIZONTAL);

		bidLayout.addView(bidVal, bidLayoutParams);
		if(!bid.isPass()) {
			bidLayout.addView(bidSuit, bidLayoutParams);
		}

		if(bid.isAlone()) {
			bidLayout.addView(bidAlone, bidLayoutParams);
		}
		
		// Any player id other than human, first or second AI goes to the third AI's slot.
		Player bidder = bid.getPlayer();
		LinearLayout bidBox;
		if(bidder.getId() == Player.HUMAN_PLAYER_ID) {
			bidBox = myTableBiddingViewHuman;
		}
		else if(bidder.getId() == Player.AI_PLAYER1_ID) {
			bidBox = myTableBiddingViewAI1;
		}
		else if(bidder.getId() == Player.AI_PLAYER2_ID) {
			bidBox = myTableBiddingViewAI2;
		}		
		else {
			bidBox = myTableBiddingViewAI3;
		}

		// With bidUpdate set, the earlier bid stays and the new row is added after it.
		boolean alreadyBid = bidBox.getChildCount() > 0;
		if(alreadyBid && !bidUpdate) {
			if(fadeOutBidInfo && !fancyAnim) {
				bidBox.getChildAt(0).startAnimation(hideBidAnim);
			}
			bidBox.removeViewAt(0);
		}
		bidBox.addView(bidLayout);
		// Replacing waits one DISPLAY_BID_DURATION so the shrink and the grow run back to back;
		// into an empty slot the new bid grows at once.
		if(fadeOutBidInfo && !fancyAnim) {
			// When replacing, the new bid waits one DISPLAY_BID_DURATION so the two animations run
			// back to back; into an empty box it shows at once.
			showBidAnim.setStartOffset(alreadyBid ? DISPLAY_BID_DURATION : 0);
			showBidAnim.setDuration(DISPLAY_BID_DURATION);
			bidLayout.startAnimation(showBidAnim);
		}
	}
	
	/**
	 * Records the winning bid, shows the trick and contract views, hides the sitting-out partner's
	 * panel for an alone bid, then clears the bids and lets the hand be touched again.
	 */
	public void biddingComplete(Bid bid, boolean updatePlayerView, Player humanPlayer, Player ai1, Player ai2, Player ai3) {
		curWinningBid = bid;
		boolean standardPlusAnim = gameController.isStandardPlusAnim();
		// Animated entrance only in standard-plus mode and only when the player view is not being
		// refreshed; the listeners fill the views as the animations start.
		if(!updatePlayerView && standardPlusAnim) {
			myTrickView.startAnimation(showTricksSecAnim);
			myBidContractLayout.startAnimation(showBidSecAnim);			
		}
		myTrickView.setVisibility(View.VISIBLE);
		myBidContractLayout.setVisibility(View.VISIBLE);
		boolean basicPlusAnim = gameController.isBasicPlusAnim();
		// For an alone bid the partner's panel is hidden; when that partner is the human, the hand
		// is also taken away.
		if(bid.isAlone()) {
			Player partner = bid.getPlayer().getPartner();
			if(partner.getId() == Player.AI_PLAYER1_ID) {
				myAI1View.startAnimation(aloneHideAI1Anim);
				myAI1View.setVisibility(View.INVISIBLE);
			}
			else if(partner.getId() == Player.AI_PLAYER2_ID) {
				myAI2View.startAnimation(aloneHideAI2Anim);
				myAI2View.setVisibility(View.INVISIBLE);
			}
			else if(partner.getId() == Player.AI_PLAYER3_ID) {
				myAI3View.startAnimation(aloneHideAI3Anim);
				myAI3View.setVisibility(View.INVISIBLE);
			}
			else if(partner.getId() == Player.HUMAN_PLAYER_ID) {
				myHumanView.startAnimation(aloneHideHumanAnim);
				myHumanView.setVisibility(View.INVISIBLE);
				// With basic-plus animation the hand slides down off the table, last card first:
				// with 10 cards, child 0 waits 225 ms and child 9 starts at once.
				if(basicPlusAnim) {
					int currentCard = myHandView.getChildCount() - 1;
					View curView = null;
					TranslateAnimation anim;
					for(int cardIndex = 0; cardIndex < myHandView.getChildCount(); cardIndex++) {
						curView = myHandView.getChildAt(cardIndex);
						// X moves each card toward the centred table slot; Y moves it down by
						// tableHeight minus its top, out of sight.
						anim = new TranslateAnimation(
			        	    Animation.ABSOLUTE, 0.0f,
			        	    Animation.ABSOLUTE, getHumanCardXLocChange(curView.getLeft()),
			        	    Animation.ABSOLUTE, 0.0f,
			        	    Animation.ABSOLUTE, tableHeight	- curView.getTop());
				        anim.setDuration(DISCARD_CARD_DURATION);
				        anim.setFillAfter(true);
				        anim.setStartOffset(currentCard * 25); 
				        curView.startAnimation(anim);
						currentCard--;
					}
				}
				// The hand is cleared whether or not the slide was started.
				myHandView.removeAllViews();
			}
		}
		// Trick count starts at 0 - 0 for the new contract.
		myTrickView.setText(getDefaultScoresInHtml());
		updateBidContractView(bid);
		myBiddingView.setVisibility(View.INVISIBLE);
		myHandTouchArea.setVisibility(View.VISIBLE);
		// Hides the bid box and empties all four slots.
		clearBidsFromTable();
	}	
	
	/**
	 * Fills the contract display; the value and suit come from the bid, and the background follows
	 * the bidder's team.
	 */
	private void updateBidContractView(Bid bid) {
		myBidContractValueView.setText(Integer.toString(bid.getBidValue()));
		if(bid.getSuit().equals(CardSuit.SPADES)) {
			myBidContractSuitView.setImageResource(R.drawable.spades);
		}
		else if(bid.getSuit().equals(CardSuit.CLUBS)) {
			myBidContractSuitView.setImageResource(R.drawable.clubs);
		}				
		else if(bid.getSuit().equals(CardSuit.DIAMONDS)) { 
			myBidContractSuitView.setImageResource(R.drawable.diamonds);
		}
		else {
			myBidContractSuitView.setImageResource(R.drawable.hearts);
		}
		myBidContractSuitView.setVisibility(View.VISIBLE);
		// Blue background only for BLUE_TEAM; every other team gets red.
		if(bid.getPlayer().getTeam().equals(BLUE_TEAM)) {
			myBidContractLayout.setBackgroundResource(R.drawable.bid_blue);
		}
		else {
			myBidContractLayout.setBackgroundResource(R.drawable.bid_red);
		}
		// setBackgroundResource can apply the drawable's own padding, so padding is set back to
		// zero afterwards.
		myBidContractLayout.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * Removes the entries "1" up to min - 1 from the bid spinner; min 6 leaves 6 to 10. It relies
	 * on initBidValue having refilled the list, and removing an entry already gone changes
	 * nothing.
	 */
	@SuppressWarnings("unchecked")
	private void setMinBidValue(int min) {
		ArrayAdapter<String> biddingAdapter = (ArrayAdapter<String>)bidSel.getAdapter();
		// With min at 1 or below the loop does not run and all ten values stay.
		for(int i = 1; i < min; i++) {
			biddingAdapter.remove(Integer.toString(i));
		}
		// Selects the first entry left, which is the lowest legal bid.
		bidSel.setSelection(0);
	}

	/**
	 * Gives the spinner a fresh adapter with "1" to "10", undoing any earlier trimming.
	 */
	private void initBidValue() {
		List<String> bids = new ArrayList<String>();
		Integer curBid;
		for(int i = 1; i <= 10; i++) {
			curBid = Integer.valueOf(i);
			bids.add(curBid.toString());
		}
        MyBidValueArrayAdapter bidAdapter = new MyBidValueArrayAdapter(mainGame, R.layout.bid_value_row, R.id.bidValText, bids);
		bidSel.setAdapter(bidAdapter);
	}	
	
	/**
	 * Plays for the human in two cases: one card left with either option on, or the single-suit
	 * option on and exactly one card of the led suit. Nothing happens while a card is leaving the
	 * hand or when it is not the human's turn.
	 */
	public void autoPlayCard(boolean autoPlayLastCard, boolean autoPlaySingleSuitCard, Hand hand, CardSuit leadSuit) {
		if(!removingCardFromHand && gameController.isHumansTurn()) {
			int numCards = hand.getNumCards();
			int cardIndex = 0;
			// With one card it must be child 0; the null check covers an empty hand view.
			if(numCards == 1 && (autoPlayLastCard || autoPlaySingleSuitCard) && myHandView.getChildAt(0) != null) {
				playCard(myHandView.getChildAt(0), 0, true);
			}
			else if(autoPlaySingleSuitCard && leadSuit != null && hand.getCardsInSuit(leadSuit).size() == 1) {
				// find the only card that follows the lead suit
				for(; cardIndex < myHandView.getChildCount() && !hand.getCardByIndex(cardIndex).getSuit().equals(leadSuit); cardIndex++) {
				}
				// The search assumes child i shows hand card i, the order addCardsToHumanHand
				// creates; if no card matches, the index runs past the last child, getChildAt
				// returns null and nothing is played.
				View cardView = myHandView.getChildAt(cardIndex);
				if(cardView != null) {
					playCard(cardView, cardIndex, true);
				}
			}
		}
	}
	
	/**
	 * Adds one view per card, spreading them across the table width. Views are appended after any
	 * already in the hand.
	 */
	public void addCardsToHumanHand(Hand hand) {
		float startX;
		float xChange;
		// Width that must be absorbed by overlap when the cards don't fit side by side; e.g. table
		// 480, cards 72 wide and 10 cards: 720 - 480 - 2 = 238.
		float totalWidth = ((tableWidth) < (hand.getNumCards() * cardWidth)) ?
				((cardWidth * hand.getNumCards()) - tableWidth - CARD_BUFFER) : 0;
		// When the cards overflow they start at the left edge; otherwise the spare width, halved
		// below, centres them.
		if((tableWidth) < (hand.getNumCards() * cardWidth)) {
			startX = 0;
		}
		else {
			// Five 72 px cards on a 480 px table: 482 - 360 = 122, halved to a left margin of 61.
			startX = (((tableWidth + CARD_BUFFER) - (cardWidth * hand.getNumCards())));
		}
		// Step between card lefts: 72 - 238/9 ≈ 45.56 for the overflow case, so the last card's
		// left is 410 and its right edge 482. With one card this divides 0 by 0f, giving NaN;
		// Math.round(NaN) returns 0, so the single card sits at startX/2.
		xChange = cardWidth - totalWidth / (float)(hand.getNumCards()-1);
		
		
		// A copy of the hand's cards is iterated, so the view order follows the hand's order at
		// this moment.
		List<Card> cards = new ArrayList<Card>(hand.getCards());
		LayoutParams layout;
		ImageView card;
		for(int i = 0; i < cards.size(); i++) {
			layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			Card iCard = cards.get(i); 
			// Fitting case: 61, 133, 205, 277, 349 for the five-card example.
			layout.leftMargin = 
				(int)(Math.round((xChange * i)) + startX/2);
			// Puts the card CARD_BUFFER pixels low, the resting position that the unselect
			// listeners also restore.
			layout.bottomMargin = -CARD_BUFFER;	
			layout.topMargin = -CARD_BUFFER;
			card = new ImageView(mainGame);
			card.setImageResource(iCard.getResourceId());
			// The view id is the card id, which getCardFromHuman and getCardById use to map a view
			// back to its card.
			card.setId(iCard.getCardId());
			card.setDrawingCacheEnabled(true);
			myHandView.addView(card, layout);
		}
	}	
	
	/**
	 * True when any slot's raised flag is set; the touch listener then accepts touches in the band
	 * above the hand.
	 */
	private boolean isACardSelected() {
		boolean cardIsSelected = false;
		for(int i = 0; i < cardXSelected.length; i++) {
			cardIsSelected |= cardXSelected[i];
		}
		return(cardIsSelected);
	}
	
	/**
	 * Starts a human play: marks the hand as busy, then passes the card, its view, slot and
	 * current position to the controller on a new thread so the UI thread is not held while the
	 * controller handles it.
	 */
	public void playCard(
			final View cardView, 
			final int handIndex,
			final boolean isPlayingAllTricks) {
		// Set before the thread starts, so touches arriving meanwhile are ignored.
		removingCardFromHand = true;
		
		Runnable runnable = new Runnable() {
			public void run() {
				gameController.humanPlaysCard(
					gameController.getCardFromHuman(cardView.getId()),
					cardView,
					handIndex,
					cardView.getLeft(),
					cardView.getTop(),
					isPlayingAllTricks);
				}
		};
		
		Thread thread = new Thread(runnable);
		thread.start();
		
		// In basic animation mode every hand animation is dropped at once so no raise or lower
		// listener runs on the changing hand.
		if(gameController.isBasicAnim()) {
			clearAllCardAnimations();
		}
	}
	
	/**
	 * Clears any animation on every hand card; cleared cards lose their visual offset and show at
	 * their layout position.
	 */
	private void clearAllCardAnimations() {
		int handSize = myHandView.getChildCount();
		View curChild;
		for(int i = 0; i < handSize; i++) {
			curChild = myHandView.getChildAt(i);
			curChild.clearAnimation();
		}
	}
	
	/**
	 * Raises a card only if the controller would accept it and the view has no animation attached.
	 * The listeners call clearAnimation when they end, which lets a card be raised again later.
	 */
	public void selectCard(View cardView, int cardIndex) {
		if(gameController.isHumansSelectedCardValid(gameController.getCardFromHuman(cardView.getId()))) {
			if(cardView.getAnimation() == null) {
				Animation selCardAnim = getSelectCardAnim(cardIndex);
				// Flags are set before the animation starts, so the start listener and any touch
				// that follows see the card as selected.
				if(!cardXSelected[cardIndex]) {
					curSelCard = cardView;
					startingSelCardAnim = true;
					cardXSelected[cardIndex] = true;
					cardSelectionStart[cardIndex] = new Date();
					cardView.startAnimation(selCardAnim);
				}
			}
		}
	}
	
	/**
	 * Lowers a card. The lowering animation starts only for a raised card whose raise is neither
	 * waiting to begin nor still running; in those cases the raise listener sees the cleared flag
	 * when it ends and lowers the card itself. The selected flag is cleared in every case.
	 */
	public void unselectCard(View cardView, int cardIndex) {
		Animation selCardAnim = getSelectCardAnim(cardIndex);
		if(cardXSelected[cardIndex] && !startingSelCardAnim && (!selCardAnim.hasStarted() || selCardAnim.hasEnded())) {
			cardView.startAnimation(getUnselectCardAnim(cardIndex));
		}
		cardXSelected[cardIndex] = false;
	}
	
	/**
	 * Called after a trick: removes the full trick from the table, then applies any face-setting
	 * change held back by updatePlayCardAnims.
	 */
	public void cleanUpTrick(boolean updatePlayerView, boolean alone) {
			clearCardsFromTable(alone);
			if(updatePlayCardAnimsForNextTrick) {
				updatePlayCardAnimsForNextTrick = false;
				updatePlayCardAnimsNow(updatePlayerView);
			}
	}
	
	/**
	 * More than the two fixed children means cards are on the table. If the face setting changes
	 * then, the rebuild waits for cleanUpTrick so the cards already played keep matching
	 * animations.
	 */
	public void updatePlayCardAnims(boolean updatePlayerView) {
		if(myTableView.getChildCount() > 2 && updatePlayerView != curFaceCardsSetting) {
			updatePlayCardAnimsForNextTrick = true;
		}
		else {
			updatePlayCardAnimsNow(updatePlayerView);
		}
	}
	
	/**
	 * Stores the new settings and rebuilds the AI play animations only when the face setting or
	 * fancy mode actually changed.
	 */
	private void updatePlayCardAnimsNow(boolean updatePlayerView) {
		boolean prevFaceCardsSetting = curFaceCardsSetting;
		boolean prevFancyAnim = curFancyAnim;
		curFaceCardsSetting = updatePlayerView;
		curFancyAnim = gameController.isFancyAnim();
		
		if(prevFaceCardsSetting != curFaceCardsSetting || prevFancyAnim != curFancyAnim) {
			createPlayCardAnimations();
		}
	}
	
	/**
	 * Updates the trick score and, when animating, sends each table card toward the winner's side;
	 * a seat whose player sat out has no card and is skipped. Without animation the table is
	 * cleared at once. Nothing happens before a contract is set.
	 */
	public void trickComplete(RoundScore roundScore, int trickWinnerId, boolean skipAnimation, boolean animate) {
		if(roundScore.getBidPlayed() != null) {
			setTrickScore(roundScore);
			if(animate && !skipAnimation) {
				boolean moveHumanCard = true;
				boolean moveAI1Card = true;
				boolean moveAI2Card = true;
				boolean moveAI3Card = true;
				// the partner of a player going alone has no card on the table
				if(roundScore.getBidPlayed().isAlone()) {
					int partnerId = roundScore.getBidPlayed().getPlayer().getPartner().getId();
					if(partnerId == Player.HUMAN_PLAYER_ID) {
						moveHumanCard = false;
					}
					else if(partnerId == Player.AI_PLAYER1_ID) {
						moveAI1Card = false;
					}
					else if(partnerId == Player.AI_PLAYER2_ID) {
						moveAI2Card = false;
					}
					else if(partnerId == Player.AI_PLAYER3_ID) {
						moveAI3Card = false;
					}
				}
				Animation humanCardAnim;
				Animation ai1CardAnim;
				Animation ai2CardAnim;
				Animation ai3CardAnim;
				// The human's card has one animation per winner; AI cards switch to the upright
				// set when the face setting is on.
				if(trickWinnerId == Player.HUMAN_PLAYER_ID) {
					humanCardAnim = trickCompleteAnimHumanToHuman;
					ai1CardAnim = curFaceCardsSetting ? trickCompleteAnimAI1ToHumanFace : trickCompleteAnimAI1ToHuman;
					ai2CardAnim = curFaceCardsSetting ? trickCompleteAnimAI2ToHumanFace : trickCompleteAnimAI2ToHuman;
					ai3CardAnim = curFaceCardsSetting ? trickCompleteAnimAI3ToHumanFace : trickCompleteAnimAI3ToHuman;
				}
				else if(trickWinnerId == Player.AI_PLAYER1_ID) {
					humanCardAnim = trickCompleteAnimHumanToAI1;
					ai1CardAnim = curFaceCardsSetting ? trickCompleteAnimAI1ToAI1Face : trickCompleteAnimAI1ToAI1;
					ai2CardAnim = curFaceCardsSetting ? trickCompleteAnimAI2ToAI1Face : trickCompleteAnimAI2ToAI1;
					ai3CardAnim = curFaceCardsSetting ? trickCompleteAnimAI3ToAI1Face : trickCompleteAnimAI3ToAI1;
				}
				else if(trickWinnerId == Player.AI_PLAYER2_ID) {
					humanCardAnim = trickCompleteAnimHumanToAI2;
					ai1CardAnim = curFaceCardsSetting ? trickCompleteAnimAI1ToAI2Face : trickCompleteAnimAI1ToAI2;
					ai2CardAnim = curFaceCardsSetting ? trickCompleteAnimAI2ToAI2Face : trickCompleteAnimAI2ToAI2;
					ai3CardAnim = curFaceCardsSetting ? trickCompleteAnimAI3ToAI2Face : trickCompleteAnimAI3ToAI2;
				}
				else if(trickWinnerId == Player.AI_PLAYER3_ID) {
					humanCardAnim = trickCompleteAnimHumanToAI3;
					ai1CardAnim = curFaceCardsSetting ? trickCompleteAnimAI1ToAI3Face : trickCompleteAnimAI1ToAI3;
					ai2CardAnim = curFaceCardsSetting ? trickCompleteAnimAI2ToAI3Face : trickCompleteAnimAI2ToAI3;
					ai3CardAnim = curFaceCardsSetting ? trickCompleteAnimAI3ToAI3Face : trickCompleteAnimAI3ToAI3;
				}
				else {
					// An unknown winner id leaves the table as it is, with no animation.
					return;
				}
				// A null check guards each seat whose card view has not been set yet.
				if(moveHumanCard && curPlayedHumanCardTableView != null) {
					curPlayedHumanCardTableView.startAnimation(humanCardAnim);
				}
				if(moveAI1Card && curPlayedAI1CardView != null) {
					curPlayedAI1CardView.startAnimation(ai1CardAnim);
				}
				if(moveAI2Card && curPlayedAI2CardView != null) {
					curPlayedAI2CardView.startAnimation(ai2CardAnim);
				}
				if(moveAI3Card && curPlayedAI3CardView != null) {
					curPlayedAI3CardView.startAnimation(ai3CardAnim);
				}
			}
			else {
				// Without animation the trick goes away at once; clearCardsFromTable removes only
				// a complete trick.
				clearCardsFromTable(roundScore.getBidPlayed().isAlone());
			}
		}
	}
	
	/**
	 * Lays the remaining cards out again after one leaves the hand and, in standard-plus mode,
	 * slides each from its old left edge to its new one.
	 */
	private void updateHand() {
		float startX;
		float xChange;
		float boxWidth;
		int lastCardIndex = myHandView.getChildCount() - 1;
		RelativeLayout.LayoutParams layout;
		// An empty hand needs no layout.
		if(lastCardIndex >= 0) {
			boxWidth = tableWidth;
			// Overlap needed when the cards are wider than the table; same formula as
			// addCardsToHumanHand, with lastCardIndex + 1 cards.
			float totalWidth = ((boxWidth) < ((lastCardIndex + 1) * cardWidth)) ?
					(((cardWidth * (lastCardIndex + 1))) - boxWidth - CARD_BUFFER) : 0;
			// Overflow: the step shrinks so the last card ends just past the table's right edge.
			if((boxWidth) < ((lastCardIndex + 1) * cardWidth)) {
				startX = 0;
				xChange = cardWidth - (totalWidth / (lastCardIndex));
			}
			else {
				// Fitting case centres the row, then adds CARD_BUFFER: four 72 px cards on 480 px
				// give (480 - 288)/2 + 2 = 98, and lefts 98, 170, 242, 314.
				startX = ((tableWidth - ((lastCardIndex + 1) * cardWidth)) / 2) + CARD_BUFFER;
				xChange = cardWidth;
			}
			View curCard = null;
			TranslateAnimation anim;
			int curCardLeftLoc;
			for(int currentCard = 0; currentCard <= lastCardIndex; currentCard++) {
				curCard = myHandView.getChildAt(currentCard);
				curCardLeftLoc = curCard.getLeft();
				// Left edge for this slot from the start and the step, rounded to whole pixels.
				int newCardLocationLeft = ((int)startX + Math.round((xChange * currentCard)));
				layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layout.leftMargin = newCardLocationLeft;
				layout.bottomMargin = -CARD_BUFFER;	
				layout.topMargin = -CARD_BUFFER;
				// The new margin takes effect right away; the slide below starts at the old
				// position.
				curCard.setLayoutParams(layout);
				if(gameController.isStandardPlusAnim()) {
			        // Starts offset by old minus new left and ends at 0, so the slide finishes
			        // exactly on the new margin.
			        anim = new TranslateAnimation(
			        	    Animation.ABSOLUTE, curCardLeftLoc - newCardLocationLeft,
			        	    Animation.ABSOLUTE, 0.0f,
			        	    Animation.ABSOLUTE, 0.0f,
			        	    Animation.ABSOLUTE, 0.0f);
			        anim.setDuration(MOVE_CARD_DURATION);
			        curCard.startAnimation(anim);
				}
			}
		}
	}
	
	/**
	 * Moves the human's played card from the hand to the table. First it works out how high the
	 * card sits now, in selCardDiff (where the move starts) or cardYLocOffset (added to the end),
	 * then animates the card or places it directly, and finally clears the raise flags and the
	 * dimming.
	 */
	public void playHumanCardOntoTable(
			Player player, 
			Card card,
			View cardView,
			int handIndex,
			int fromX,
			int fromY,
			boolean isPlayingAllTricks) {
		// Default: the card is at rest, CARD_BUFFER low.
		cardYLocOffset = -CARD_BUFFER;
        int selCardDiff = 0;
        // First case: the card is raised or rising and its raise start is known, so the height
        // reached so far is estimated from elapsed time.
        if(gameController.isBasicPlusAnim() && (cardXSelected[handIndex] || cardXSelecting[handIndex]) && cardSelectionStart[handIndex] != null) {
			// Fraction of the raise done; e.g. 87 ms of 175 gives 0.497.
			float diff = ((float)(new Date().getTime() - cardSelectionStart[handIndex].getTime()) / (float)SELECT_CARD_DURATION);
	        // With a 30 px lift: round(14.9) = 15, minus CARD_BUFFER gives 13 px.
	        selCardDiff = (int)Math.round((SELECT_CARD_SIZE * diff)) - CARD_BUFFER;
	        // Zero or less elapsed time means the card has not visibly moved, so the move starts
	        // from rest.
	        if(selCardDiff > -CARD_BUFFER) {
		        if(selCardDiff >= SELECT_CARD_LOC) {
		        	LayoutParams layoutParams = (LayoutParams) cardView.getLayoutParams();
		        	// A negative bottom margin means the layout is still at rest and the lift is
		        	// only visual, so the move starts SELECT_CARD_LOC up; otherwise the raise
		        	// listener already moved the layout and the end point is shifted instead.
		        	if(layoutParams.bottomMargin < 0) {
		        			selCardDiff = SELECT_CARD_LOC;
		        	}
		        	else {
		        		selCardDiff = 0;
		        		cardYLocOffset = SELECT_CARD_LOC;
		        	}
			    }
	        }
	        else {
	        	selCardDiff = 0;
	        }
	        // The raise has been accounted for, so its start time is dropped.
	        cardSelectionStart[handIndex] = null;
		}
		else if(gameController.isBasicPlusAnim() && !cardXSelected[handIndex] && cardXUnselecting[handIndex] && !isPlayingAllTricks) {
        	// Second case, a card being lowered after a raise: its layout is still raised until
        	// the lowering ends, so the end is shifted by SELECT_CARD_LOC unless the card is also
        	// mid-raise.
        	if(!cardXSelecting[handIndex]) {
        		cardYLocOffset = SELECT_CARD_LOC;
        	}
        	else {
        		cardYLocOffset = 0;
        	}
		}
		else if(gameController.isBasicPlusAnim() && isPlayingAllTricks) {
        	// Third case, automatic play: a card raised or being lowered counts as fully raised,
        	// anything else as at rest.
        	if(cardXSelected[handIndex] || cardXUnselecting[handIndex]) {
        		cardYLocOffset = SELECT_CARD_LOC;
        	}
        	else {
        		cardYLocOffset = -CARD_BUFFER;
        	}				
		}
		
        // Same speed setting as the AI plays.
        int animTime = gameController.getAnimTime();

        // Kept for the play listener, which builds the table copy from this card's image.
        curPlayedHumanCard = card;
		curPlayedHumanCardView = cardView;
		// Every raised flag is cleared, since the hand is about to change.
		for(int i = 0; i < cardXSelected.length; i++) {
			cardXSelected[i] = false;
		}
    
		// Fancy mode spins the card while moving it.
		if(curFancyAnim) {
			// X runs from the hand position to the centred table slot, e.g. fromX 98 on a 480 px
			// table with 72 px cards gives 107. Y starts at -selCardDiff, where the card appears,
			// and ends at the table spot plus cardYLocOffset.
			TranslateAnimation move = new TranslateAnimation(
	        	    Animation.RELATIVE_TO_SELF, 0.0f,
	        	    Animation.ABSOLUTE, getHumanCardXLocChange(fromX),
	        	    Animation.ABSOLUTE, -selCardDiff,
	        	    Animation.ABSOLUTE, getEndCardLocation(1,false) + cardYLocOffset);
			// A new set each play, because its move depends on where this card starts.
			playCardFancyAnimHuman = new AnimationSet(true);
			playCardFancyAnimHuman.setAnimationListener(new PlayHumanCardAnimListener());
			// The shared spin gets this play's duration before it is added.
			fancyRotateAnim.setDuration(animTime);
			move.setDuration(animTime);
			playCardFancyAnimHuman.addAnimation(fancyRotateAnim);
			playCardFancyAnimHuman.addAnimation(move);
			playCardFancyAnimHuman.setDuration(animTime);
	        cardView.startAnimation(playCardFancyAnimHuman);
		}
		else if(gameController.isStandardPlusAnim()) {
			// Standard-plus mode: the same move without the spin.
			playCardAnimHuman = new TranslateAnimation(
        	    Animation.RELATIVE_TO_SELF, 0.0f,
        	    Animation.ABSOLUTE, getHumanCardXLocChange(fromX),
        	    Animation.ABSOLUTE, -selCardDiff,
        	    Animation.ABSOLUTE, getEndCardLocation(1,false) + cardYLocOffset);
			playCardAnimHuman.setAnimationListener(new PlayHumanCardAnimListener());
	        playCardAnimHuman.setDuration(animTime);
	        cardView.startAnimation(playCardAnimHuman);
		}
		else {
			// No play animation: the card goes straight to the table and the hand is laid out
			// again in this same call.
			removingCardFromHand = true;

			RelativeLayout.LayoutParams layout = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);	
			// Human end spot: horizontally centred, at table height/2 for the 600 px example.
			setEndCardLocation(layout, gameController.getPlayer(Player.HUMAN_PLAYER_ID), false);
			curPlayedHumanCardTableView = new ImageView(mainGame);
			curPlayedHumanCardTableView.setBackgroundResource(curPlayedHumanCard.getResourceId());
			myTableView.addView(curPlayedHumanCardTableView, layout);
			// The hand view is removed before updateHand so the remaining cards close the gap.
			myHandView.removeView(curPlayedHumanCardView);
			updateHand();
			removingCardFromHand = false;
		}
		// Any dimming from the lead card is removed once the human has played.
		clearGrayedOutCards();
	}
	
    /**
     * Adds an AI player's card to the table just off that player's edge, then either animates it
     * to the centre or places it there directly. When asked, it first dims the human cards that
     * can't follow the led suit.
     */
    public void playAICardOntoTable(
    		boolean shouldGrayOutHumanCards,
    		Trick trick,
    		Player player,
    		Card card,
    		ImageView cardView,
    		int tableOriginX,
    		int tableOriginY) {
		// Dimming happens before the card is shown, so the hint appears with the lead card.
		if(shouldGrayOutHumanCards) {
	    	grayOutInvalidHumanCards(card);
		}
    	RelativeLayout.LayoutParams layout = 
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Start spot off the AI's own edge; the play animation moves the card in from there.
        setStartCardLocation(layout, player, card, tableOriginX, tableOriginY);
        myTableView.addView(cardView, layout);
    	
    	// When this card is the trick's first, a raised human card that no longer follows the lead
    	// is lowered.
    	if(trick.getCards().size() == 1 && cardXSelected[getCardIndex(curSelCard)] && !gameController.isHumansSelectedCardValid(gameController.getCardFromHuman(curSelCard.getId()))) {
    		unselectCard(curSelCard, getCardIndex(curSelCard));
    	}
		// Duration is read on each play so a changed speed setting takes effect on the next card.
		int animTime = gameController.getAnimTime();
        // Each seat remembers its table view so trickComplete can sweep it away.
        if(player.getId() == Player.AI_PLAYER1_ID) {
            curPlayedAI1CardView = cardView;
    		// The moving set runs only in standard-plus mode and while the game is not paused;
    		// otherwise the card is placed at its end spot straight away.
    		if(gameController.isStandardPlusAnim() && !mainGame.isPaused()) {
    			playCardAnimP1.setDuration(animTime);
    			cardView.startAnimation(playCardAnimP1);
    		}
			else {
				// Places the card directly, then, unless cards are upright, applies the seat's
				// fixed rotation.
				setEndCardLocation(
					(RelativeLayout.LayoutParams)cardView.getLayoutParams(), 
					gameController.getPlayer(Player.AI_PLAYER1_ID),
					curFaceCardsSetting);
				if(!curFaceCardsSetting) {
					cardView.startAnimation(rotateAnimP1);
				}
			}
        }
        else if(player.getId() == Player.AI_PLAYER2_ID) {
            curPlayedAI2CardView = cardView;
    		if(gameController.isStandardPlusAnim() && !mainGame.isPaused()) {
    			playCardAnimP2.setDuration(animTime);
    			cardView.startAnimation(playCardAnimP2);
    		}
			else {
				setEndCardLocation(
					(RelativeLayout.LayoutParams)cardView.getLayoutParams(),
					gameController.getPlayer(Player.AI_PLAYER2_ID),
					curFaceCardsSetting);
				if(!curFaceCardsSetting) {
					cardView.startAnimation(rotateAnimP2);
				}
			}
        }
        else if(player.getId() == Player.AI_PLAYER3_ID) {
            curPlayedAI3CardView = cardView;
    		if(gameController.isStandardPlusAnim() && !mainGame.isPaused()) {
    			playCardAnimP3.setDuration(animTime);
    			cardView.startAnimation(playCardAnimP3);
    		}
			else {
				setEndCardLocation(
					(RelativeLayout.LayoutParams)cardView.getLayoutParams(),
					gameController.getPlayer(Player.AI_PLAYER3_ID),
					curFaceCardsSetting);
				if(!curFaceCardsSetting) {
					cardView.startAnimation(rotateAnimP3);
				}
			}
        }
    }
	
	/**
	 * Dims every human card not in the given suit, but only when the hand holds at least one card
	 * of that suit; otherwise nothing is dimmed.
	 */
	private void grayOutInvalidHumanCards(Card card) {
		CardSuit suit = card.getSuit();
		Hand hand = gameController.getPlayer(Player.HUMAN_PLAYER_ID).getHand();
		if(hand.getCardsInSuit(suit).size() > 0) {
			View curCardView = null;
			Card curCard = null;
			for(int i = 0; i < myHandView.getChildCount(); i++) {
				curCardView = myHandView.getChildAt(i);
				// Views are matched to hand cards by id; a view with no matching card is skipped.
				curCard = hand.getCardById(curCardView.getId());
				if(curCard != null) {
					if(!curCard.getSuit().equals(suit)) {
						ImageView cardView = (ImageView)curCardView;
						// Semi-transparent black (alpha 115 of 255) drawn over the card image.
						cardView.setColorFilter(Color.argb(115, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);	
					}
				}
			}
		}			
	}
	
	/**
	 * Removes the colour filter from every hand card.
	 */
	private void clearGrayedOutCards() {
		View curCardView = null;
		for(int i = 0; i < myHandView.getChildCount(); i++) {
			curCardView = myHandView.getChildAt(i);
			ImageView cardView = (ImageView)curCardView;
			cardView.setColorFilter(null);			
		}
	}

	/**
	 * Start spot for an AI card, just outside that player's edge. For a 480 by 600 table and 72 by
	 * 96 cards: first seat (-71, 252), second (204, -95), third (481, 252). The human id has no
	 * branch, so its margins are left unchanged.
	 */
	private void setStartCardLocation(
		LayoutParams layout, 
		Player player, 
		Card card, 
		int fromX, 
		int fromY) {
		
		if(player.getId() == Player.AI_PLAYER1_ID) {
			layout.leftMargin  = 1 - cardWidth;
			layout.topMargin = (tableHeight / 2) - (cardHeight / 2);
		}
		else if(player.getId() == Player.AI_PLAYER2_ID) {
			layout.leftMargin  = (tableWidth / 2) - (cardWidth / 2);
			layout.topMargin = 1 - cardHeight;
		}
		else if(player.getId() == Player.AI_PLAYER3_ID) {
			layout.leftMargin = tableWidth + 1;
			layout.topMargin = (tableHeight / 2) - (cardHeight / 2);
		}
	}
	
	/**
	 * End spot on the table: the seat's start position plus the getEndCardLocation delta along
	 * that seat's axis, with the human card centred near the middle.
	 */
	private void setEndCardLocation(
			LayoutParams layout, 
			Player player,
			boolean updatePlayerView) {
		
		// Human, same example sizes: left 240 - 36 = 204, top 600 - 96 - 204 = 300.
		if(player.getId() == Player.HUMAN_PLAYER_ID) {
			layout.leftMargin  = (tableWidth / 2) - (cardWidth / 2);
			layout.topMargin = tableHeight - cardHeight + getEndCardLocation(player.getId(), updatePlayerView);
		}
		else if(player.getId() == Player.AI_PLAYER1_ID) {
			layout.leftMargin  = 1 - cardWidth + getEndCardLocation(player.getId(), updatePlayerView);
			layout.topMargin = (tableHeight / 2) - (cardHeight / 2);
		}
		else if(player.getId() == Player.AI_PLAYER2_ID) {
			layout.leftMargin  = (tableWidth / 2) - (cardWidth / 2);
			layout.topMargin = 1 - cardHeight + getEndCardLocation(player.getId(), updatePlayerView);
		}
		else if(player.getId() == Player.AI_PLAYER3_ID) {
			layout.leftMargin = tableWidth + getEndCardLocation(player.getId(), updatePlayerView);
			layout.topMargin = (tableHeight / 2) - (cardHeight / 2);
		}
	}
	
	/**
	 * Distance from a seat's start spot to its resting spot on the table. The offsets depend on
	 * whether AI cards are upright or rotated, and on tablet or phone.
	 */
	private int getEndCardLocation(
			int playerId, 
			boolean updatePlayerView) {
		
		int offset;
		int offset2;
		int offset3;
		// Rotated cards: on phones offset is half the height-width difference, 12 for a 72 by 96
		// card; on tablets it is half the card height.
		if(!updatePlayerView) {
			if(tablet) {
				offset = cardHeight / 2;
			}
			else {
				offset = (cardHeight - cardWidth) / 2;
			}
			offset2 = 0;
			offset3 = 0;
		}
		else {
			// Upright cards: offset is half the card width, and the third seat adds 1 more when
			// the width is odd.
			offset = cardWidth / 2;
			if(cardWidth % 2 != 0) {
				offset3 = 1;
			}
			else {
				offset3 = 0;
			}			
			offset2 = 0;
		}
		if(playerId == Player.HUMAN_PLAYER_ID) {
			return(0 - ((tableHeight / 2) - cardHeight));				
		}
		else if(playerId == Player.AI_PLAYER1_ID) {
			// First seat: rotated 240 + 1 - 12 - 2 = 227, for a left margin of 156; upright 203,
			// for a left margin of 132, whose right edge at 204 meets the human card's left.
			return(tableWidth / 2 + 1 - offset - offset2 - 2);				
		}
		else if(playerId == Player.AI_PLAYER2_ID) {
			// Second seat: tableHeight/2 - 1, 299 for a 600 px table, for a top margin of 1 - 96 +
			// 299 = 204.
			return(tableHeight / 2 + cardHeight + 1 - cardHeight - 2);				
		}
		else if(playerId == Player.AI_PLAYER3_ID) {
			// Third seat: upright -(240 - 36) = -204, for a left margin of 276, the human card's
			// right edge; rotated -(240 - 12) = -228, for 252.
			return(0 - ((tableWidth / 2) - offset - offset3));			
		}
		// Ids other than the four seats get no movement.
		return(0);
	}
	
	/**
	 * X delta from a hand card's left edge to the centred table slot, plus 1; a card at 98 on a
	 * 480 px table with 72 px cards moves 107.
	 */
	private int getHumanCardXLocChange(int fromX) {
		return((tableWidth / 2) - (cardWidth / 2) + 1 - fromX);
	}

	/**
	 * Removes played cards only when the whole trick is there: two fixed children plus three cards
	 * for an alone hand or four otherwise. A partial table is left as it is.
	 */
	public void clearCardsFromTable(boolean alone) {
		if(myTableView.getChildCount() >= (alone ? 5 : 6)) {
			myTableView.removeViews(2, (alone ? 3 : 4));
		}
	}

	/**
	 * Removes everything after the two fixed table children, however many cards are there.
	 */
	public void clearAllCardsFromTable() {
		int children = myTableView.getChildCount();
		myTableView.removeViews(2, children - 2);
	}

	/**
	 * Hides the bid box and empties all four bid slots.
	 */
	public void clearBidsFromTable() {
		myTableBiddingView.setVisibility(View.GONE);
		myTableBiddingViewHuman.removeAllViews();
		myTableBiddingViewAI1.removeAllViews();
		myTableBiddingViewAI2.removeAllViews();
		myTableBiddingViewAI3.removeAllViews();
	}
	
	/**
	 * Trick score text comes from the round score as HTML.
	 */
	public void setTrickScore(RoundScore roundScore) {
		myTrickView.setText(roundScore.getScoresInHtml());
	}
	
	/**
	 * Resets the table view between rounds: empties the hand, hides the trick and contract views,
	 * unchecks alone and shows every score panel, including one hidden for an alone bid.
	 */
	public void roundComplete() {
		myHandView.removeAllViews();
		myTrickView.setVisibility(View.GONE);
		myBidContractLayout.setVisibility(View.GONE);
		myAloneCheck.setChecked(false);
		myAI1View.setVisibility(View.VISIBLE);
		myAI2View.setVisibility(View.VISIBLE);
		myAI3View.setVisibility(View.VISIBLE);
		myHumanView.setVisibility(View.VISIBLE);
		// Drops the selected card, which belonged to the old hand.
		curSelCard = null;
	}
	
	public void gameEnding() {
		mainGame.gameEnding();
	}

	/**
	 * Writes new scores and team colours at once when the AI changed the game, at round 0 or
	 * earlier, or outside fancy mode. Otherwise it stores the scores and slides the panels out;
	 * their listeners show the new values and slide them back.
	 */
	public void updatePlayerSections(boolean wasGameUpdatedByAI, int roundNumber, Player humanPlayer, Player ai1, Player ai2, Player ai3) {
		if(wasGameUpdatedByAI || roundNumber <= 0 || !gameController.isFancyAnim()) {
			myHumanScoreView.setText(Integer.toString(humanPlayer.getScore()));
			myAI1ScoreView.setText(Integer.toString(ai1.getScore()));
			myAI2ScoreView.setText(Integer.toString(ai2.getScore()));
			myAI3ScoreView.setText(Integer.toString(ai3.getScore()));
			setTeamColors(humanPlayer, ai1, ai2, ai3);
		}				
		else {
			// Stored as text so the hide listeners can set it directly.
			newHumanScore = Integer.toString(humanPlayer.getScore());
			newAI1Score = Integer.toString(ai1.getScore());
			newAI2Score = Integer.toString(ai2.getScore());
			newAI3Score = Integer.toString(ai3.getScore());
			myHumanView.startAnimation(hideHumanAnim);
			myAI1View.startAnimation(hideAI1Anim);
			myAI2View.startAnimation(hideAI2Anim);
			myAI3View.startAnimation(hideAI3Anim);
		}
	}
	
	/**
	 * Colours each AI panel by its team. The human panel has no team background here.
	 */
	private void setTeamColors(Player humanPlayer, Player ai1, Player ai2, Player ai3) {
		if(ai1.getTeam().equals(GameController.BLUE_TEAM)) {
			myAI1View.setBackgroundResource((R.drawable.ai1_score_blue));
		}
		else {
			myAI1View.setBackgroundResource((R.drawable.ai1_score_red));
		}					
		if(ai2.getTeam().equals(GameController.BLUE_TEAM)) {
			myAI2View.setBackgroundResource((R.drawable.ai2_score_blue));
		}
		else {
			myAI2View.setBackgroundResource((R.drawable.ai2_score_red));
		}					
		if(ai3.getTeam().equals(GameController.BLUE_TEAM)) {
			myAI3View.setBackgroundResource((R.drawable.ai3_score_blue));
		}
		else {
			myAI3View.setBackgroundResource((R.drawable.ai3_score_red));
		}
		// Resets any padding the new backgrounds may have applied.
		myAI1View.setPadding(0, 0, 0, 0);
		myAI2View.setPadding(0, 0, 0, 0);
		myAI3View.setPadding(0, 0, 0, 0);
	}
	
	public void highlightPlayer(Player player) {
	}
	
	/**
	 * Position of a card view in the hand; it returns 0 when the view is not found, including for
	 * null.
	 */
	private int getCardIndex(View card) {
		int cardIndex = 0;
		for(int i = 0; i < myHandView.getChildCount(); i++) {
			if(myHandView.getChildAt(i).equals(card)) {
				cardIndex = i;
				break;
			}
		}
		return(cardIndex);
	}
	
	/**
	 * Picks a slot's raise animation: the moving one in basic-plus mode, else the instant XML one.
	 * Slot 9 and anything above it share the tenth.
	 */
	private Animation getSelectCardAnim(int cardIndex) {
		return(gameController.isBasicPlusAnim() ? 
		cardIndex == 0 ? selectCard1Anim :   
 	    cardIndex == 1 ? selectCard2Anim :   
 	    cardIndex == 2 ? selectCard3Anim :   
 	   	cardIndex == 3 ? selectCard4Anim :   
 	   	cardIndex == 4 ? selectCard5Anim :   
 	   	cardIndex == 5 ? selectCard6Anim :   
		cardIndex == 6 ? selectCard7Anim :   
		cardIndex == 7 ? selectCard8Anim :   
		cardIndex == 8 ? selectCard9Anim :                   
		selectCard10Anim
	    	        :        
		cardIndex == 0 ? selectCard1NoAnim :   
 	    cardIndex == 1 ? selectCard2NoAnim :   
 	    cardIndex == 2 ? selectCard3NoAnim :   
 	   	cardIndex == 3 ? selectCard4NoAnim :   
 	   	cardIndex == 4 ? selectCard5NoAnim :   
 	   	cardIndex == 5 ? selectCard6NoAnim :   
		cardIndex == 6 ? selectCard7NoAnim :   
		cardIndex == 7 ? selectCard8NoAnim :   
		cardIndex == 8 ? selectCard9NoAnim :                   
		selectCard10NoAnim
		     	          
		);                                         		
	}
	
	/**
	 * Same mapping for the lowering animations.
	 */
	private Animation getUnselectCardAnim(int cardIndex) {
		return(gameController.isBasicPlusAnim() ? 
		cardIndex == 0 ? unselectCard1Anim :   
 	    cardIndex == 1 ? unselectCard2Anim :   
 	    cardIndex == 2 ? unselectCard3Anim :   
 	   	cardIndex == 3 ? unselectCard4Anim :   
 	   	cardIndex == 4 ? unselectCard5Anim :   
 	   	cardIndex == 5 ? unselectCard6Anim :   
		cardIndex == 6 ? unselectCard7Anim :   
		cardIndex == 7 ? unselectCard8Anim :   
		cardIndex == 8 ? unselectCard9Anim :                   
		unselectCard10Anim
	    	        :        
		cardIndex == 0 ? unselectCard1NoAnim :   
 	    cardIndex == 1 ? unselectCard2NoAnim :   
 	    cardIndex == 2 ? unselectCard3NoAnim :   
 	   	cardIndex == 3 ? unselectCard4NoAnim :   
 	   	cardIndex == 4 ? unselectCard5NoAnim :   
 	   	cardIndex == 5 ? unselectCard6NoAnim :   
		cardIndex == 6 ? unselectCard7NoAnim :   
		cardIndex == 7 ? unselectCard8NoAnim :   
		cardIndex == 8 ? unselectCard9NoAnim :                   
		unselectCard10NoAnim
		     	          
		);                                                              		
	}	

	/**
	 * Sets the trick display to 0 - 0 as its entrance animation starts.
	 */
	class ShowTricksSecAnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			myTrickView.setText(getDefaultScoresInHtml());
		}
	}

	/**
	 * Fills the contract display from curWinningBid as its entrance animation starts.
	 */
	class ShowBidSecAnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			updateBidContractView(curWinningBid);
		}
	}
	
	/**
	 * Runs after a human play animation: places the card's copy on the table, then removes the
	 * hand view and lays the rest out again.
	 */
	class PlayHumanCardAnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			// The played card has gone, so the offset returns to the resting value.
			cardYLocOffset = -CARD_BUFFER;

			RelativeLayout.LayoutParams layout = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// A new view on the table replaces the hand view; the hand view itself is removed
			// below.
			curPlayedHumanCardTableView = new ImageView(mainGame);
			curPlayedHumanCardTableView.setBackgroundResource(curPlayedHumanCard.getResourceId());
			setEndCardLocation(layout, gameController.getPlayer(Player.HUMAN_PLAYER_ID), false);
			myTableView.addView(curPlayedHumanCardTableView, layout);
			// Posted to the UI thread's queue, so the hand changes after this animation callback
			// returns rather than during it; clearing the busy flag last keeps touches blocked
			// until the hand has been laid out again.
			new Handler().post(new Runnable() {
				public void run() {
					myHandView.removeView(curPlayedHumanCardView);
					clearAllCardAnimations();
					updateHand();
					removingCardFromHand = false;
				}
			});
		}
		
		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Runs after the first AI seat's play set. The set has no fillAfter, so the card would spring
	 * back to its start; instead its layout is moved to the end spot and, for rotated cards, the
	 * fixed 90-degree turn is applied again with fillAfter.
	 */
	class PlayP1CardAnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			// The finished set is removed before the fixed turn is started.
			curPlayedAI1CardView.clearAnimation();
			if(!curFaceCardsSetting) {
				Animation rotateAnimP1Temp = new RotateAnimation(90, 90, cardWidth / 2, cardHeight / 2);
				rotateAnimP1Temp.setFillAfter(true);
				curPlayedAI1CardView.startAnimation(rotateAnimP1Temp);
			}
			// The end spot uses the current face setting, matching the set just played.
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)curPlayedAI1CardView.getLayoutParams();
			setEndCardLocation(layout, gameController.getPlayer(Player.AI_PLAYER1_ID), curFaceCardsSetting);
			curPlayedAI1CardView.setLayoutParams(layout);
		}
		
		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}
	
	/**
	 * Same as the first seat's listener for the second seat, with a fixed turn of 180 degrees.
	 */
	class PlayP2CardAnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			curPlayedAI2CardView.clearAnimation();	
			if(!curFaceCardsSetting) {
				Animation rotateAnimP2Temp = new RotateAnimation(180, 180, cardWidth / 2, cardHeight / 2);
				rotateAnimP2Temp.setFillAfter(true);
				curPlayedAI2CardView.startAnimation(rotateAnimP2Temp);
			}
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)curPlayedAI2CardView.getLayoutParams();
			setEndCardLocation(layout, gameController.getPlayer(Player.AI_PLAYER2_ID), curFaceCardsSetting);
			curPlayedAI2CardView.setLayoutParams(layout);
		}
		
		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}	
	
	/**
	 * Same for the third seat, with a fixed turn of 270 degrees.
	 */
	class PlayP3CardAnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			curPlayedAI3CardView.clearAnimation();	
			if(!curFaceCardsSetting) {
				Animation rotateAnimP3Temp = new RotateAnimation(270, 270, cardWidth / 2, cardHeight / 2);
				rotateAnimP3Temp.setFillAfter(true);
				curPlayedAI3CardView.startAnimation(rotateAnimP3Temp);
			}
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)curPlayedAI3CardView.getLayoutParams();
			setEndCardLocation(layout, gameController.getPlayer(Player.AI_PLAYER3_ID), curFaceCardsSetting);
			curPlayedAI3CardView.setLayoutParams(layout);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}
	
	/**
	 * For hand slot 0: when the raise ends its visual lift becomes layout, with bottomMargin set
	 * to the height reached, so the card stays there after its animation is cleared.
	 */
	class SelectCard1AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if(gameController.isBasicPlusAnim()) {
				// Fraction of the raise time that has passed; 87 ms of 175 gives 0.497, and with a
				// 30 px lift round(14.9) - 2 = 13 px.
				float diff = ((float)(new Date().getTime() - cardSelectionStart[0].getTime()) / (float)SELECT_CARD_DURATION);
		        int selCardDiff = (int)Math.round((SELECT_CARD_SIZE * diff)) - CARD_BUFFER;
		        // The result is clamped between the rest height (-CARD_BUFFER) and the raised
		        // height (SELECT_CARD_LOC).
		        if(selCardDiff <= -CARD_BUFFER) {
		        	cardYLocOffset = -CARD_BUFFER;
		        }
		        else if(selCardDiff < SELECT_CARD_LOC) {
		        	cardYLocOffset = selCardDiff;
		        }
		        else {
		        	cardYLocOffset = SELECT_CARD_LOC;
		        }
			}
			else {
				// The instant variant counts as fully raised.
				cardYLocOffset = SELECT_CARD_LOC;
			}			
			// Looked up by slot; the null check covers a hand that shrank before the animation
			// ended.
			View view = myHandView.getChildAt(0);
			if(view != null) {
				// Clearing lets selectCard run on this card again and stops the translation adding
				// to the new margin.
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				// The same value stays in cardYLocOffset for a play that starts from this height.
				layoutParams.bottomMargin = cardYLocOffset;
				view.setLayoutParams(layoutParams);
				cardXSelecting[0] = false;
				// If the card was deselected while rising, it is lowered now, since unselectCard
				// skipped the animation then.
				if(!cardXSelected[0]) {
					view.startAnimation(getUnselectCardAnim(0));
				}
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		/**
		 * Once the raise has begun, unselectCard may start a lowering animation.
		 */
		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[0] = true;
		}
	}

	/**
	 * Same as SelectCard1AnimListener for hand slot 1.
	 */
	class SelectCard2AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if(gameController.isBasicPlusAnim()) {
				float diff = ((float)(new Date().getTime() - cardSelectionStart[1].getTime()) / (float)SELECT_CARD_DURATION);
		        int selCardDiff = (int)Math.round((SELECT_CARD_SIZE * diff)) - CARD_BUFFER;
		        if(selCardDiff <= -CARD_BUFFER) {
		        	cardYLocOffset = -CARD_BUFFER;
		        }
		        else if(selCardDiff < SELECT_CARD_LOC) {
		        	cardYLocOffset = selCardDiff;
		        }
		        else {
		        	cardYLocOffset = SELECT_CARD_LOC;
		        }
			}
			else {
				cardYLocOffset = SELECT_CARD_LOC;
			}
			View view = myHandView.getChildAt(1);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = cardYLocOffset;
				view.setLayoutParams(layoutParams);
				cardXSelecting[1] = false;
				if(!cardXSelected[1]) {
					view.startAnimation(getUnselectCardAnim(1));
				}
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[1] = true;
		}
	}	

	/**
	 * Same as SelectCard1AnimListener for hand slot 2.
	 */
	class SelectCard3AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if(gameController.isBasicPlusAnim()) {
				float diff = ((float)(new Date().getTime() - cardSelectionStart[2].getTime()) / (float)SELECT_CARD_DURATION);
		        int selCardDiff = (int)Math.round((SELECT_CARD_SIZE * diff)) - CARD_BUFFER;
		        if(selCardDiff <= -CARD_BUFFER) {
		        	cardYLocOffset = -CARD_BUFFER;
		        }
		        else if(selCardDiff < SELECT_CARD_LOC) {
		        	cardYLocOffset = selCardDiff;
		        }
		        else {
		        	cardYLocOffset = SELECT_CARD_LOC;
		        }
			}
			else {
				cardYLocOffset = SELECT_CARD_LOC;
			}
			
			View view = myHandView.getChildAt(2);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = cardYLocOffset;
				view.setLayoutParams(layoutParams);
				cardXSelecting[2] = false;
				if(!cardXSelected[2]) {
					view.startAnimation(getUnselectCardAnim(2));
				}
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[2] = true;
		}
	}	

	/**
	 * Same as SelectCard1AnimListener for hand slot 3.
	 */
	class SelectCard4AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if(gameController.isBasicPlusAnim()) {
				float diff = ((float)(new Date().getTime() - cardSelectionStart[3].getTime()) / (float)SELECT_CARD_DURATION);
		        int selCardDiff = (int)Math.round((SELECT_CARD_SIZE * diff)) - CARD_BUFFER;
		        if(selCardDiff <= -CARD_BUFFER) {
		        	cardYLocOffset = -CARD_BUFFER;
		        }
		        else if(selCardDiff < SELECT_CARD_LOC) {
		        	cardYLocOffset = selCardDiff;
		        }
		        else {
		        	cardYLocOffset = SELECT_CARD_LOC;
		        }
			}
			else {
				cardYLocOffset = SELECT_CARD_LOC;
			}			
			View view = myHandView.getChildAt(3);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = cardYLocOffset;
				view.setLayoutParams(layoutParams);
				cardXSelecting[3] = false;
				if(!cardXSelected[3]) {
					view.startAnimation(getUnselectCardAnim(3));
				}
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[3] = true;
		}
	}	

	/**
	 * Same as SelectCard1AnimListener for hand slot 4.
	 */
	class SelectCard5AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if(gameController.isBasicPlusAnim()) {
				float diff = ((float)(new Date().getTime() - cardSelectionStart[4].getTime()) / (float)SELECT_CARD_DURATION);
		        int selCardDiff = (int)Math.round((SELECT_CARD_SIZE * diff)) - CARD_BUFFER;
		        if(selCardDiff <= -CARD_BUFFER) {
		        	cardYLocOffset = -CARD_BUFFER;
		        }
		        else if(selCardDiff < SELECT_CARD_LOC) {
		        	cardYLocOffset = selCardDiff;
		        }
		        else {
		        	cardYLocOffset = SELECT_CARD_LOC;
		        }
			}
			else {
				cardYLocOffset = SELECT_CARD_LOC;
			}
			View view = myHandView.getChildAt(4);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = cardYLocOffset;
				view.setLayoutParams(layoutParams);
				cardXSelecting[4] = false;
				if(!cardXSelected[4]) {
					view.startAnimation(getUnselectCardAnim(4));
				}
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[4] = true;
		}
	}	

	/**
	 * Same as SelectCard1AnimListener for hand slot 5.
	 */
	class SelectCard6AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if(gameController.isBasicPlusAnim()) {
				float diff = ((float)(new Date().getTime() - cardSelectionStart[5].getTime()) / (float)SELECT_CARD_DURATION);
		        int selCardDiff = (int)Math.round((SELECT_CARD_SIZE * diff)) - CARD_BUFFER;
		        if(selCardDiff <= -CARD_BUFFER) {
		        	cardYLocOffset = -CARD_BUFFER;
		        }
		        else if(selCardDiff < SELECT_CARD_LOC) {
		        	cardYLocOffset = selCardDiff;
		        }
		        else {
		        	cardYLocOffset = SELECT_CARD_LOC;
		        }
			}
			else {
				cardYLocOffset = SELECT_CARD_LOC;
			}
			View view = myHandView.getChildAt(5);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = cardYLocOffset;
				view.setLayoutParams(layoutParams);
				cardXSelecting[5] = false;
				if(!cardXSelected[5]) {
					view.startAnimation(getUnselectCardAnim(5));
				}
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[5] = true;
		}
	}	

	/**
	 * Same as SelectCard1AnimListener for hand slot 6.
	 */
	class SelectCard7AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if(gameController.isBasicPlusAnim()) {
				float diff = ((float)(new Date().getTime() - cardSelectionStart[6].getTime()) / (float)SELECT_CARD_DURATION);
		        int selCardDiff = (int)Math.round((SELECT_CARD_SIZE * diff)) - CARD_BUFFER;
		        if(selCardDiff <= -CARD_BUFFER) {
		        	cardYLocOffset = -CARD_BUFFER;
		        }
		        else if(selCardDiff < SELECT_CARD_LOC) {
		        	cardYLocOffset = selCardDiff;
		        }
		        else {
		        	cardYLocOffset = SELECT_CARD_LOC;
		        }
			}
			else {
				cardYLocOffset = SELECT_CARD_LOC;
			}
			View view = myHandView.getChildAt(6);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = cardYLocOffset;
				view.setLayoutParams(layoutParams);
				cardXSelecting[6] = false;
				if(!cardXSelected[6]) {
					view.startAnimation(getUnselectCardAnim(6));
				}
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[6] = true;
		}
	}	

	/**
	 * Same as SelectCard1AnimListener for hand slot 7.
	 */
	class SelectCard8AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if(gameController.isBasicPlusAnim()) {
				float diff = ((float)(new Date().getTime() - cardSelectionStart[7].getTime()) / (float)SELECT_CARD_DURATION);
		        int selCardDiff = (int)Math.round((SELECT_CARD_SIZE * diff)) - CARD_BUFFER;
		        if(selCardDiff <= -CARD_BUFFER) {
		        	cardYLocOffset = -CARD_BUFFER;
		        }
		        else if(selCardDiff < SELECT_CARD_LOC) {
		        	cardYLocOffset = selCardDiff;
		        }
		        else {
		        	cardYLocOffset = SELECT_CARD_LOC;
		        }
			}
			else {
				cardYLocOffset = SELECT_CARD_LOC;
			}
			View view = myHandView.getChildAt(7);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = cardYLocOffset;
				view.setLayoutParams(layoutParams);
				cardXSelecting[7] = false;
				if(!cardXSelected[7]) {
					view.startAnimation(getUnselectCardAnim(7));
				}
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[7] = true;
		}
	}	

	/**
	 * Same as SelectCard1AnimListener for hand slot 8.
	 */
	class SelectCard9AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if(gameController.isBasicPlusAnim()) {
				float diff = ((float)(new Date().getTime() - cardSelectionStart[8].getTime()) / (float)SELECT_CARD_DURATION);
		        int selCardDiff = (int)Math.round((SELECT_CARD_SIZE * diff)) - CARD_BUFFER;
		        if(selCardDiff <= -CARD_BUFFER) {
		        	cardYLocOffset = -CARD_BUFFER;
		        }
		        else if(selCardDiff < SELECT_CARD_LOC) {
		        	cardYLocOffset = selCardDiff;
		        }
		        else {
		        	cardYLocOffset = SELECT_CARD_LOC;
		        }
			}
			else {
				cardYLocOffset = SELECT_CARD_LOC;
			}
			View view = myHandView.getChildAt(8);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = cardYLocOffset;
				view.setLayoutParams(layoutParams);
				cardXSelecting[8] = false;
				if(!cardXSelected[8]) {
					view.startAnimation(getUnselectCardAnim(8));
				}
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[8] = true;
		}
	}	

	/**
	 * Same as SelectCard1AnimListener for hand slot 9, the last slot.
	 */
	class SelectCard10AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if(gameController.isBasicPlusAnim()) {
				float diff = ((float)(new Date().getTime() - cardSelectionStart[9].getTime()) / (float)SELECT_CARD_DURATION);
		        int selCardDiff = (int)Math.round((SELECT_CARD_SIZE * diff)) - CARD_BUFFER;
		        if(selCardDiff <= -CARD_BUFFER) {
		        	cardYLocOffset = -CARD_BUFFER;
		        }
		        else if(selCardDiff < SELECT_CARD_LOC) {
		        	cardYLocOffset = selCardDiff;
		        }
		        else {
		        	cardYLocOffset = SELECT_CARD_LOC;
		        }
			}
			else {
				cardYLocOffset = SELECT_CARD_LOC;
			}
			View view = myHandView.getChildAt(9);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = cardYLocOffset;
				view.setLayoutParams(layoutParams);
				cardXSelecting[9] = false;
				if(!cardXSelected[9]) {
					view.startAnimation(getUnselectCardAnim(9));
				}
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[9] = true;
		}
	}

	/**
	 * For hand slot 0: marks the card as being lowered while the animation runs, then puts its
	 * layout back at rest.
	 */
	class UnselectCard1AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[0] = false;
			View view = myHandView.getChildAt(0);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				// The rest margin matches what addCardsToHumanHand and updateHand give.
				layoutParams.bottomMargin = -CARD_BUFFER;
				view.setLayoutParams(layoutParams);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		/**
		 * The offset is reset at the start because the card is headed back to rest.
		 */
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -CARD_BUFFER;
			cardXUnselecting[0] = true;
		}
	}

	/**
	 * Same as UnselectCard1AnimListener for hand slot 1.
	 */
	class UnselectCard2AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[1] = false;
			View view = myHandView.getChildAt(1);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = -CARD_BUFFER;
				view.setLayoutParams(layoutParams);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -CARD_BUFFER;
			cardXUnselecting[1] = true;
		}
	}	

	/**
	 * Same as UnselectCard1AnimListener for hand slot 2.
	 */
	class UnselectCard3AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[2] = false;
			View view = myHandView.getChildAt(2);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = -CARD_BUFFER;
				view.setLayoutParams(layoutParams);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -CARD_BUFFER;
			cardXUnselecting[2] = true;
		}
	}	

	/**
	 * Same as UnselectCard1AnimListener for hand slot 3.
	 */
	class UnselectCard4AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[3] = false;
			View view = myHandView.getChildAt(3);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = -CARD_BUFFER;
				view.setLayoutParams(layoutParams);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -CARD_BUFFER;
			cardXUnselecting[3] = true;
		}
	}	

	/**
	 * Same as UnselectCard1AnimListener for hand slot 4.
	 */
	class UnselectCard5AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[4] = false;
			View view = myHandView.getChildAt(4);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = -CARD_BUFFER;
				view.setLayoutParams(layoutParams);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -CARD_BUFFER;
			cardXUnselecting[4] = true;
		}
	}	

	/**
	 * Same as UnselectCard1AnimListener for hand slot 5.
	 */
	class UnselectCard6AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[5] = false;
			View view = myHandView.getChildAt(5);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = -CARD_BUFFER;
				view.setLayoutParams(layoutParams);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -CARD_BUFFER;
			cardXUnselecting[5] = true;
		}
	}	

	/**
	 * Same as UnselectCard1AnimListener for hand slot 6.
	 */
	class UnselectCard7AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[6] = false;
			View view = myHandView.getChildAt(6);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = -CARD_BUFFER;
				view.setLayoutParams(layoutParams);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -CARD_BUFFER;
			cardXUnselecting[6] = true;
		}
	}	

	/**
	 * Same as UnselectCard1AnimListener for hand slot 7.
	 */
	class UnselectCard8AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[7] = false;
			View view = myHandView.getChildAt(7);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = -CARD_BUFFER;
				view.setLayoutParams(layoutParams);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -CARD_BUFFER;
			cardXUnselecting[7] = true;
		}
	}	

	/**
	 * Same as UnselectCard1AnimListener for hand slot 8.
	 */
	class UnselectCard9AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[8] = false;
			View view = myHandView.getChildAt(8);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = -CARD_BUFFER;
				view.setLayoutParams(layoutParams);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -CARD_BUFFER;
			cardXUnselecting[8] = true;
		}
	}	

	/**
	 * Same as UnselectCard1AnimListener for hand slot 9.
	 */
	class UnselectCard10AnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[9] = false;
			View view = myHandView.getChildAt(9);
			if(view != null) {
				view.clearAnimation();
				RelativeLayout.LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
				layoutParams.bottomMargin = -CARD_BUFFER;
				view.setLayoutParams(layoutParams);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -CARD_BUFFER;
			cardXUnselecting[9] = true;
		}
	}	
	
	/**
	 * Once the first AI panel has slid out, it slides back in with the stored score and a
	 * background for its player's current team.
	 */
	class HideAI1SecAnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			myAI1View.startAnimation(showAI1Anim);		
			myAI1ScoreView.setText(newAI1Score);
			// The team is read again from the controller at this point, so a team change made
			// during the slide is shown.
			if(gameController.getPlayer(Player.AI_PLAYER1_ID).getTeam().equals(GameController.BLUE_TEAM)) {
				myAI1View.setBackgroundResource((R.drawable.ai1_score_blue));
			}
			else {
				myAI1View.setBackgroundResource((R.drawable.ai1_score_red));
			}					
			myAI1View.setPadding(0, 0, 0, 0);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}
	
	/**
	 * Same as the first AI panel's listener for the second AI panel.
	 */
	class HideAI2SecAnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			myAI2View.startAnimation(showAI2Anim);		
			myAI2ScoreView.setText(newAI2Score);				
			if(gameController.getPlayer(Player.AI_PLAYER2_ID).getTeam().equals(GameController.BLUE_TEAM)) {
				myAI2View.setBackgroundResource((R.drawable.ai2_score_blue));
			}
			else {
				myAI2View.setBackgroundResource((R.drawable.ai2_score_red));
			}					
			myAI2View.setPadding(0, 0, 0, 0);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}
	
	/**
	 * Same for the third AI panel.
	 */
	class HideAI3SecAnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			myAI3View.startAnimation(showAI3Anim);		
			myAI3ScoreView.setText(newAI3Score);				
			if(gameController.getPlayer(Player.AI_PLAYER3_ID).getTeam().equals(GameController.BLUE_TEAM)) {
				myAI3View.setBackgroundResource((R.drawable.ai3_score_blue));
			}
			else {
				myAI3View.setBackgroundResource((R.drawable.ai3_score_red));
			}					
			myAI3View.setPadding(0, 0, 0, 0);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}
	
	/**
	 * The human panel gets only its new score; its background is not changed.
	 */
	class HideHumanSecAnimListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			myHumanView.startAnimation(showHumanAnim);
			myHumanScoreView.setText(newHumanScore);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Trick display for a new contract: a blue 0, a white dash and a red 0.
	 */
	private Spanned getDefaultScoresInHtml() {
		return Html.fromHtml("<font color=" + '"' + "#0000FF" + '"' + ">0</font>" + "<font color=" + '"' + "#FFFFFF" + '"' + "> - </font>" + "<font color=" + '"' + "#FF0000" + '"' + ">0</font>");
	}
	
	/**
	 * Vertical offset for toasts, equal to one card height so they clear the hand.
	 */
	public static int getToastYLoc() {
		return(TOAST_Y_LOC);
	}

	public void setGameController(GameController gameController) {
		this.gameController = gameController;
	}
}
