/*
 * Runs the game's welcome menu. On creation it makes sure stats and save-game rows exist in the
 * shared database, sets button margins and places decorative card images, two of which are chosen
 * from the total win count. On resume it hides menu buttons by rounds completed and wins, and
 * removes score cards that are no longer earned. When the card-animation preference equals the
 * fourth entry of anim_settings, it also starts two moving cards whose listeners hand the
 * animation back and forth. Menu buttons launch other screens, and the options menu opens a
 * confirmation dialog that clears stats, tips and preferences.
 */
package com.wellerel.tenlib.view;

import java.util.ArrayList;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.infrastructure.DatabaseUtil;
import com.wellerel.tenlib.infrastructure.TipsUtil;
import com.wellerel.tenlib.infrastructure.ToastUtil;

public class WelcomeScreen extends AppCompatActivity {

	/**
	 * Item id for the single options-menu entry; onOptionsItemSelected matches on it.
	 */
	private static final int CLEAR_DATA_ID = Menu.FIRST;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int CONFIRM_CLEAR_MESSAGE = 1;
	/**
	 * Set by setupDb on each onCreate and used for every query here; onDestroy closes the database
	 * unless the activity finished to start a game.
	 */
	private static DatabaseUtil mDbHelper;

	private RelativeLayout screen;
	private ImageView tenImage;
	private ImageView scoreCard1;
	private ImageView scoreCard2;
	private ImageView movingCard1;
	private ImageView movingCard2;
	private Button startBtn;
	private Button howToBtn;
	private Button statsBtn;
	private Button tipsBtn;
	private Button rateBtn;
	private Button settingsBtn;
	private Button unlocksBtn;
	private SharedPreferences preferences;

	private Animation card1Anim;
	private Animation card2Anim;
	/**
	 * Set only by startGameClicked just before finish(), so onDestroy leaves the database open.
	 */
	private boolean startingGame = false;
	/**
	 * Once true, neither moving-card listener starts the other card, so the loop stops after a
	 * clear until the activity is recreated.
	 */
	private boolean dataCleared;
	/**
	 * Static so getToastYLoc can read it without an instance; stays 0 until the first onCreate
	 * sets it.
	 */
	private static int TOAST_Y_LOC;

	private Resources res;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.welcome);

		Toolbar toolbar = findViewById(R.id.welcomeToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setLogo(R.drawable.icon);
		getSupportActionBar().setTitle("   " + getString(R.string.welcome_header));

		// initialise views
		screen = (RelativeLayout) findViewById(R.id.welcomeScreen);
		tenImage = (ImageView) findViewById(R.id.gameName);
		startBtn = (Button) findViewById(R.id.startGame);
		howToBtn = (Button) findViewById(R.id.howToPlay);
		tipsBtn = (Button) findViewById(R.id.tips);
		settingsBtn = (Button) findViewById(R.id.settings);
		unlocksBtn = (Button) findViewById(R.id.unlocks);
		statsBtn = (Button) findViewById(R.id.stats);
		rateBtn = (Button) findViewById(R.id.rate);
		dataCleared = false;

		// initialise database if necessary
		setupDb();

		// set menu button spacing
		updateButtonSpacing(false);

		// add cards to home screen
		addCards();

		// resources and preferences
		res = getResources();
		preferences = PreferenceManager.getDefaultSharedPreferences(WelcomeScreen.this);

		// get the card height (offset location of toasts)
		TOAST_Y_LOC = res.getDrawable(R.drawable.card2c).getIntrinsicHeight();

	}

	@Override
	public void onResume() {
		super.onResume();

		// hide unused buttons
		hideButtons();

		// reset animations (on resume)
		removeTotalWinCards();
		// The moving cards are reset here, so they stay hidden if the animation preference no
		// longer selects full animation.
		if (movingCard1 != null) {
			movingCard1.setVisibility(View.INVISIBLE);
			movingCard1.clearAnimation();
		}
		if (movingCard2 != null) {
			movingCard2.setVisibility(View.INVISIBLE);
			movingCard2.clearAnimation();
		}

		// only add moving cards if animation is full
		String animationSpeed = preferences.getString(res.getString(R.string.card_animations),
				res.getString(R.string.card_animations_default));
		String[] animationChoices = res.getStringArray(R.array.anim_settings);
		// Only index 3 of anim_settings enables the moving cards; any other choice leaves them
		// hidden and not animating.
		if (animationSpeed.equals(animationChoices[3])) {
			addMovingCards();
		}
	}

	// adds the moving cards (will only do initial add once)
	private void addMovingCards() {
		// add first card and start animation
		if (card1Anim == null) {
			// A null card1Anim means first use: the view is created once and later calls only
			// restart it.
			card1Anim = AnimationUtils.loadAnimation(this, R.anim.welcome_moving_card1);
			if (card1Anim != null) {
				card1Anim.setAnimationListener(new MovingCard1AnimListener());
				movingCard1 = new ImageView(this);
				movingCard1.setImageResource(R.drawable.card2h);
				// Inserting at getChildCount() - 1 places the card before the last existing child,
				// so that child is still drawn above it.
				screen.addView(movingCard1, screen.getChildCount() - 1);
				movingCard1.startAnimation(card1Anim);
			}
		} else {
			movingCard1.startAnimation(card1Anim);
		}

		// add second card (start animation will be determined by finished animation from first card)
		if (card2Anim == null) {
			card2Anim = AnimationUtils.loadAnimation(this, R.anim.welcome_moving_card2);
			if (card2Anim != null) {
				card2Anim.setAnimationListener(new MovingCard2AnimListener());
				movingCard2 = new ImageView(this);
				movingCard2.setImageResource(R.drawable.card5c);
				screen.addView(movingCard2, screen.getChildCount() - 1);
				movingCard2.setVisibility(View.INVISIBLE);
			}
		}
	}

	// setup database
	private void setupDb() {
		mDbHelper = DatabaseAccessUtil.getDatabase(this);

		// Stats are seeded only when missing; save-game and tricks-played data are seeded together
		// only when there is no save game.
		if (!mDbHelper.hasStatsData(this))
			mDbHelper.initAllStats();
		if (!mDbHelper.hasSaveGameData()) {
			mDbHelper.initSaveGame();
			mDbHelper.initTricksPlayed();
		}
	}

	// updates spacing between menu buttons (only once)
	private void updateButtonSpacing(boolean isClearing) {
		int roundsCompleted = mDbHelper.getRoundsCompleted(this);

		// Enlarges spacing on first setup with no rounds played, or on a clear when rounds had
		// been played. For example, 0 rounds at creation enlarges now and a later clear skips it,
		// while 4 rounds at creation skips now and a clear enlarges. Either way the margins are
		// multiplied at most once per instance. clearData calls this before clearStats, so it
		// reads the count from before the clear.
		if ((roundsCompleted <= 0 && !isClearing) || (roundsCompleted > 0 && isClearing)) {
			LinearLayout.LayoutParams btnsParams = (LinearLayout.LayoutParams) tenImage.getLayoutParams();
			// Scales the existing margins rather than setting them, e.g. a top margin of 10
			// becomes 30; a second call would compound.
			btnsParams.setMargins(0, btnsParams.topMargin * 3, 0, btnsParams.bottomMargin * 3);
			btnsParams = (LinearLayout.LayoutParams) startBtn.getLayoutParams();
			btnsParams.setMargins(0, btnsParams.topMargin * 5, 0, btnsParams.bottomMargin * 5);
			btnsParams = (LinearLayout.LayoutParams) howToBtn.getLayoutParams();
			btnsParams.setMargins(0, btnsParams.topMargin * 5, 0, btnsParams.bottomMargin * 5);
		}
	}

	// hides buttons which a user has not unlocked yet
	private void hideButtons() {
		// Tips, settings and unlocks need one completed round, rate needs 3 wins and stats needs 5
		// wins.
		if (mDbHelper.getRoundsCompleted(this) <= 0) {
			tipsBtn.setVisibility(View.GONE);
			settingsBtn.setVisibility(View.GONE);
			unlocksBtn.setVisibility(View.GONE);
		}
		if (mDbHelper.getTotalWins(this) < 3) {
			rateBtn.setVisibility(View.GONE);
		}
		if (mDbHelper.getTotalWins(this) < 5) {
			statsBtn.setVisibility(View.GONE);
		}
	}

	// adds the score showing cards (will only do initial add once)
	private void addCards() {
		RelativeLayout.LayoutParams topRightParams;
		// -1 means no card is earned for this position.
		int scoreCardId = getFirstScoreCardId();
		// add score card 1 and start animation
		if (scoreCardId != -1) {
			topRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			topRightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			scoreCard1 = new ImageView(this);
			scoreCard1.setImageResource(scoreCardId);
			Animation card1Anim = AnimationUtils.loadAnimation(this, R.anim.welcome_card1);
			scoreCard1.setAnimation(card1Anim);
			// Margins here are in pixels.
			topRightParams.setMargins(50, 100, 0, 0);
			screen.addView(scoreCard1, screen.getChildCount() - 1, topRightParams);
			scoreCard1.startAnimation(card1Anim);
		}
		// add score card 2 and start animation
		scoreCardId = getSecondScoreCardId();
		if (scoreCardId != -1) {
			topRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			topRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			scoreCard2 = new ImageView(this);
			scoreCard2.setImageResource(scoreCardId);
			Animation card2Anim = AnimationUtils.loadAnimation(this, R.anim.welcome_card2);
			scoreCard2.setAnimation(card2Anim);
			topRightParams.setMargins(0, 25, 50, 50);
			screen.addView(scoreCard2, screen.getChildCount() - 1, topRightParams);
			scoreCard2.startAnimation(card2Anim);
		}
		// add 10 of hearts at the bottom left
		RelativeLayout.LayoutParams bottomLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ImageView bottomLeftCard = new ImageView(this);
		bottomLeftCard.setImageResource(R.drawable.card10h);
		Animation card3Anim = AnimationUtils.loadAnimation(this, R.anim.welcome_card3);
		bottomLeftCard.setAnimation(card3Anim);
		bottomLeftParams.setMargins(100, 0, 0, 20);
		screen.addView(bottomLeftCard, screen.getChildCount() - 1, bottomLeftParams);
		bottomLeftCard.startAnimation(card3Anim);
		// add 10 of clubs at the bottom right
		RelativeLayout.LayoutParams bottomRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ImageView bottomRightCard = new ImageView(this);
		bottomRightCard.setImageResource(R.drawable.card10c);
		Animation card4Anim = AnimationUtils.loadAnimation(this, R.anim.welcome_card4);
		bottomRightCard.setAnimation(card4Anim);
		bottomRightParams.setMargins(0, 0, 50, 140);
		screen.addView(bottomRightCard, screen.getChildCount() - 1, bottomRightParams);
		bottomRightCard.startAnimation(card4Anim);
		// add 5 of hearts centred vertically
		RelativeLayout.LayoutParams middleRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		middleRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ImageView middleRightCard = new ImageView(this);
		middleRightCard.setImageResource(R.drawable.card5h);
		Animation card5Anim = AnimationUtils.loadAnimation(this, R.anim.welcome_card5);
		middleRightCard.setAnimation(card5Anim);
		middleRightParams.setMargins(50, 0, 0, 0);
		screen.addView(middleRightCard, screen.getChildCount() - 1, middleRightParams);
		middleRightCard.startAnimation(card5Anim);
	}

	// returns the card id of the first unlocked score card (after 10 wins)
	private int getFirstScoreCardId() {
		int totalWins = mDbHelper.getTotalWins(this);
		// Below 10 wins there is no first card.
		if (totalWins >= 20)
			return R.drawable.card2d;
		if (totalWins >= 10)
			return R.drawable.cardad;
		return -1;
	}

	// returns the card id of the second score card (shows the last digit of the total wins)
	private int getSecondScoreCardId() {
		int totalWins = mDbHelper.getTotalWins(this);
		// From 25 wins upward the second card is always the five of spades.
		if (totalWins >= 25)
			return R.drawable.card5s;
		int id = -1;
		// Counts with no case, such as 0, 10 or 20, leave id at -1, so no second card is shown.
		switch (totalWins) {
			// aces
			case 1:
			case 11:
			case 21:
				id = R.drawable.cardas;
				break;
			// twos
			case 2:
			case 12:
			case 22:
				id = R.drawable.card2s;
				break;
			// threes
			case 3:
			case 13:
			case 23:
				id = R.drawable.card3s;
				break;
			// fours
			case 4:
			case 14:
			case 24:
				id = R.drawable.card4s;
				break;
			// fives
			case 5:
			case 15:
				id = R.drawable.card5s;
				break;
			// sixes
			case 6:
			case 16:
				id = R.drawable.card6s;
				break;
			// sevens
			case 7:
			case 17:
				id = R.drawable.card7s;
				break;
			// eights
			case 8:
			case 18:
				id = R.drawable.card8s;
				break;
			// nines
			case 9:
			case 19:
				id = R.drawable.card9s;
				break;
		}
		return id;
	}

	// removes the total win score cards
	private void removeTotalWinCards() {
		// A card is removed only when the current count earns no card at all; the field itself is
		// not cleared.
		if (scoreCard1 != null) {
			int totalWinId = getFirstScoreCardId();
			if (totalWinId == -1)
				screen.removeView(scoreCard1);
		}
		if (scoreCard2 != null) {
			int totalWinId = getSecondScoreCardId();
			if (totalWinId == -1)
				screen.removeView(scoreCard2);
		}
	}

	// starts a new game
	public void startGameClicked(View v) {
		// Disabled so a second tap cannot launch another game before finish() takes effect.
		startBtn.setEnabled(false);
		Intent startGame = new Intent(this, MainGame.class);
		Bundle b = new Bundle();
		b.putBoolean("START_NEW_GAME", true);
		startGame.putExtras(b);
		startActivity(startGame);
		// Set before finish() so that onDestroy skips closing the database.
		startingGame = true;
		finish();
	}

	// starts the how to play screen
	public void howToPlayClicked(View v) {
		Intent howToPlay = new Intent(this, HowToPlayScreen.class);
		startActivity(howToPlay);
	}

	// starts the tips screen
	public void tipsClicked(View v) {
		Intent tipsScreen = new Intent(this, TipsScreen.class);
		Bundle b = new Bundle();
		// Tips are built from the database here and passed under the key text from R.string.tips.
		ArrayList<String> tips = TipsUtil.getTips(mDbHelper);
		b.putStringArrayList(getResources().getString(R.string.tips), tips);
		tipsScreen.putExtras(b);
		startActivity(tipsScreen);
	}

	// starts the settings screen
	public void settingsClicked(View v) {
		Intent settingsScreen = new Intent(this, SettingsScreen.class);
		startActivity(settingsScreen);
	}

	// starts the unlocks screen
	public void unlocksClicked(View v) {
		Intent unlocksScreen = new Intent(this, UnlocksScreen.class);
		startActivity(unlocksScreen);
	}

	// starts the appropriate stats screen depending on difficulty
	public void statsClicked(View v) {
		Intent statsScreen;
		String difficulty = preferences.getString(res.getString(R.string.difficulty),
				res.getString(R.string.difficulty_default));
		String[] difficulties = res.getStringArray(R.array.difficulties);

		// Index 0 opens MoronicStatsScreen and index 2 opens HardStatsScreen; anything else,
		// including index 1, opens EasyStatsScreen.
		if (difficulty.equals(difficulties[0]))
			statsScreen = new Intent(this, MoronicStatsScreen.class);
		else if (difficulty.equals(difficulties[2]))
			statsScreen = new Intent(this, HardStatsScreen.class);
		else 
			statsScreen = new Intent(this, EasyStatsScreen.class);
		
		startActivity(statsScreen);
	}

	// starts a market search for more games by the publisher
	public void moreGamesClicked(View v) {
		// If no installed activity handles the market URI, the ActivityNotFoundException is
		// swallowed and the tap does nothing.
		try {
			Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:wellerel"));
			startActivity(moreApps);
		} catch (ActivityNotFoundException ex) { }
	}

	// starts market activity including ten card game
	public void rateClicked(View v) {
		// Same silent handling as moreGamesClicked when no store app is present.
		try {
			Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.wellerel.ten"));
			startActivity(rateApp);
		} catch (ActivityNotFoundException ex) { }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// add menu items
		menu.add(0, CLEAR_DATA_ID, 0, R.string.clearData).setIcon(R.drawable.ic_menu_close_clear_cancel);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case CLEAR_DATA_ID:
			// Uses the managed-dialog API: onCreateDialog builds the dialog on first request, and
			// the activity keeps it for later calls.
			showDialog(CONFIRM_CLEAR_MESSAGE);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case CONFIRM_CLEAR_MESSAGE:
			return new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_dialog_alert)
			.setTitle(R.string.clearData)
			.setMessage(R.string.clearDataMsg)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					clearData();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.create();
		}
		// Any unknown dialog id yields null.
		return null;
	}

	/**
	 * The steps run in order: hide all unlockable buttons, update spacing while the old round
	 * count is still stored, clear stats and tips, then set dataCleared before stopping the moving
	 * cards. That order means a listener firing afterwards does not start the other card again.
	 */
	private void clearData() {
		tipsBtn.setVisibility(View.GONE);
		settingsBtn.setVisibility(View.GONE);
		unlocksBtn.setVisibility(View.GONE);
		statsBtn.setVisibility(View.GONE);
		rateBtn.setVisibility(View.GONE);
		updateButtonSpacing(true);
		mDbHelper.clearStats(this);
		mDbHelper.clearTips();
		dataCleared = true;
		if (movingCard1 != null) {
			movingCard1.clearAnimation();
			movingCard1.setVisibility(View.INVISIBLE);
		}
		if (movingCard2 != null) {
			movingCard2.clearAnimation();
			movingCard2.setVisibility(View.INVISIBLE);
		}
		// Runs after clearStats, so the recomputed ids reflect the cleared counts.
		removeTotalWinCards();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// Removes every default preference, including animation and difficulty choices; commit()
		// writes synchronously.
		editor.clear();
		editor.commit();
		ToastUtil.showToast(WelcomeScreen.this, res.getString(R.string.dataCleared), ToastUtil.ToastType.INFO);
	}

	@Override
	protected void onDestroy() {
		// A finished-to-play activity keeps the database open; any other destruction closes it.
		if (!startingGame)
			DatabaseAccessUtil.closeDatabase();
		super.onDestroy();
	}

	// custom animation listener for moving cards
	class MovingCard1AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			if (!dataCleared) {
				movingCard1.clearAnimation();
				movingCard1.setVisibility(View.INVISIBLE);
				movingCard2.startAnimation(card2Anim);
				movingCard2.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) { }

		@Override
		public void onAnimationStart(Animation animation) { }
	}
	class MovingCard2AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			if (!dataCleared) {
				movingCard2.clearAnimation();
				movingCard2.setVisibility(View.INVISIBLE);
				movingCard1.startAnimation(card1Anim);
				movingCard1.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) { }

		@Override
		public void onAnimationStart(Animation animation) { }
	}

	// return the current offset to use with game toasts
	public static int getToastYLoc() {
		return TOAST_Y_LOC;
	}
}
