package com.wellerel.tenlib.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.wellerel.tenlib.R;
import com.wellerel.tenlib.controller.GameController;
import com.wellerel.tenlib.controller.Player;
import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.infrastructure.DatabaseUtil;
import com.wellerel.tenlib.infrastructure.TipsUtil;
import com.wellerel.tenlib.infrastructure.UnlocksUtil;
import com.wellerel.tenlib.model.Bid;
import com.wellerel.tenlib.model.CardSuit;
import com.wellerel.tenlib.model.RoundScore;
import com.wellerel.tenlib.model.Unlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity that runs one game. It wires GameController and MainView together, shows the round and
 * game-over dialogs and interstitial ads, and saves or clears the game across lifecycle changes.
 * It acts as the key listener for its own dialogs.
 */
public class MainGame extends AppCompatActivity implements DialogInterface.OnKeyListener {
	
	// Dialog IDs
	private static final int CONFIRM_QUIT_DIALOG = 1;
	/**
	 * Passed to showDialog and removeDialog and switched on in onCreateDialog, so the values must
	 * stay distinct.
	 */
	private static final int ROUND_COMPLETE_DIALOG = 2;
	private static final int GAME_COMPLETE_DIALOG = 3;
	
	// Menu IDs
	private static final int HOW_TO_PLAY_ID = 1;
	private static final int TIPS_ID = 2;
	private static final int SETTINGS_ID = 3;
	private static final int UNLOCKS_ID = 4;
	private static final int STATS_ID = 5;
	private static final int QUIT_ID = 6;
	
	// Flags to know why were quitting out of the game
	private boolean gameEnding = false;
	/**
	 * gameStarted guards the single startGame call. paused and quitting decide whether
	 * end-of-round dialogs show and whether the game is saved or cleared.
	 */
	private boolean gameStarted = false;
	private boolean startingNewGame = false;
	private boolean quitting = false;	
	private boolean paused = false;
	
	// Flags for displaying stats menu
	private volatile boolean checkedStatsUnlock = false;
	/**
	 * Written by the background check in onResume and by populateMenu. Once checkedStatsUnlock is
	 * true, the lookup is not repeated for this instance.
	 */
	private volatile boolean displayStatsMenu = false;
	
	// Resource object for accessing resource strings
	private Resources res;
	
	// SharedPreferences object for accessing user preferences
	private SharedPreferences preferences;
	
	// Database helper object so we can run db operations
	private static DatabaseUtil mDbHelper;
	
	// SETUP: Main game aspects (controller, view, model)
	private GameController gc;
	private MainView mv;
	
	// Temporary placeholders for current round data
	private String[] curRoundCompleteContent =
		{ "", "", "", "", "", "", "","", "", "", "", "" };
	
	/**
	 * Bonus row: [0] header, [1] blue value and [2] red value. It is shown between the tricks and
	 * score rows only when the round has bonus enabled.
	 */
	private String[] curRoundCompleteBonusContent =
		{ "", "", "" };
	
	private RoundScore curRoundScore;
	
	// Temporary placeholder for game over data
	private String[] curGameCompleteContent =
		{ "", "", "", "", "", "", "", "" };
	
	// Ad stuff
	private InterstitialAd interstitial;
	
	private static final String MY_INTERSTITIAL_UNIT_ID =
			"YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String MY_PHONE_ID =
			"YOUR_TEST_DEVICE_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Toolbar t = (Toolbar) this.findViewById(R.id.mainToolbar);
		this.setSupportActionBar(t);
		this.getSupportActionBar().setLogo(R.drawable.icon);
		// The leading spaces pad the title away from the logo.
		this.getSupportActionBar().setTitle("   " + this.getString(R.string.app_name_header));
		
		// Get handle to database so we can do read/writes
		DatabaseAccessUtil.setupDatabase(this);
		// mDbHelper is static and is fetched again in onResume, so every instance uses the current
		// database handle.
		mDbHelper = DatabaseAccessUtil.getDatabase(this);
		
		// Should we start a new game or load a saved one?
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			startingNewGame = extras.getBoolean("START_NEW_GAME");
		}
		
		// SETUP: Main game aspects (Controller, View, Model)
		this.gc = new GameController(this);
		this.mv = new MainView(this);
		gc.setMainView(this.mv);
		this.mv.setGameController(gc);
		
		// Retrieve a handle to the resource object of the Main Game Activity
		this.res = this.getResources();
		
		// Get reference to SharedPreferences object that manages the app settings
		PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Populate headers for Round Complete and Bonus sections
		this.curRoundCompleteContent[1] = this.res.getString(R.string.blueTeam);
		// Round grid cells come in groups of three: [0] an empty corner, [1]/[2] team names,
		// [3..5] bid row, [6..8] tricks row and [9..11] score row. Only the headers are set here;
		// onCreateDialog fills the value cells each time.
		this.curRoundCompleteContent[2] = this.res.getString(R.string.redTeam);
		this.curRoundCompleteContent[3] = this.res.getString(R.string.bid);
		this.curRoundCompleteContent[6] = this.res.getString(R.string.tricks);
		this.curRoundCompleteContent[9] = this.res.getString(R.string.score);
		this.curRoundCompleteBonusContent[0] = this.res.getString(R.string.bonus);
		
		// If paid version, then don't display ads
		if (!GameController.isPaidApp()) {
			createAd();
		}
		
	}
	
	private void createAd() {
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// Loads interstitial ad using the same ad unit id
		InterstitialAd.load(this, MY_INTERSTITIAL_UNIT_ID, adRequest,
		    new InterstitialAdLoadCallback() {
		        @Override
		        public void onAdLoaded(InterstitialAd interstitialAd) {
		            // The interstitialAd reference will be null until
		            // An ad has been loaded.
		            MainGame.this.interstitial = interstitialAd;
					// The callback is attached only after a successful load, since interstitial is
					// null until then.
					MainGame.this.interstitial.setFullScreenContentCallback(
							new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									// Called when fullscreen content is dismissed.

									// Start new round or game over
									if(MainGame.this.gameEnding) {
										gc.gameComplete();
									} else {
										// A round-end ad defers gc.startRound() to this point, so
										// the round resumes only after the ad closes. Loading the
										// next ad here is what makes a later round-end ad
										// possible. The game-over path does not reload.
										gc.startRound();
										createAd();
									}
								}

								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {
									// Called when fullscreen content failed to show: go on as if
									// it was closed.
									onAdDismissedFullScreenContent();
								}

								@Override
								public void onAdShowedFullScreenContent() {
									// Called when fullscreen content is shown.
									// Make sure to set your reference to null so you don't
									// show it a second time.
									MainGame.this.interstitial = null;
								}
							});
		        }

		        @Override
		        public void onAdFailedToLoad(LoadAdError loadAdError) {
			        // With no loaded ad, interstitial stays null and the dialog handlers skip
			        // straight to startRound() or gameComplete().
			        MainGame.this.interstitial = null;

		        }
		    });
		
	}
	
	@Override 
	public void onResume() {
		
		super.onResume();
		
		// Get handle to database so we can do read/writes
		DatabaseAccessUtil.setupDatabase(this);
		mDbHelper = DatabaseAccessUtil.getDatabase(this);
		
		// Reset to record that we've resumed.
		this.paused = false;
		
		final MainGame mg = this;
		
		// Launch a background thread to check if Stats menu should display
		new Thread(new Runnable() {
			public void run() {
				
				// Runs off the main thread. A null result leaves checkedStatsUnlock false, so
				// populateMenu tries the lookup again.
				Unlock statsUnlock = UnlocksUtil.getMakingProgressUnlock(mg);
				
				// Check if update was successful and lock state is found
				if(statsUnlock != null) {
					
					checkedStatsUnlock = true;
					displayStatsMenu = statsUnlock.isUnlocked();
					
				}
				
			}
		}).start();
		
		// Check if we are currently playing a game.  If so, resume it.
		if (this.gameStarted) {
			// Skipped on the first resume, because startGame has not yet run from
			// onWindowFocusChanged.
			this.gc.resumeGame(null);
		}
		
		// Update animation settings here in case the user updated them through the
		// settings screen without quitting out of the game.
		this.gc.updateAnimSettings();
		
		// Update show card face setting
		this.mv.updatePlayCardAnims(this.preferences.getBoolean(
				this.res.getString(R.string.face_cards),
				Boolean.parseBoolean(this.res.getString(R.string.face_cards_default))));
		
		
	}
	
	/** 
     * Things to do when pause the game
     */
	@Override
	public void onPause() {
	
		super.onPause();
		
		// Only do if we aren't quitting the game
    	if(!this.quitting) {
    		
    		// Record that we are currently pausing of the game.
    		this.paused = true;
    		
    	}
    	
	}
	
	/** 
     * Things to do when app is stopped
     */
    public void onStop() {
    	
    	// A normal stop saves the game on a background thread. A stop caused by quitting clears
    	// the saved game on this thread instead.
    	super.onStop();
    	
    	// Only do if we aren't quitting the game
    	if(!this.quitting) {
    	
	    	// Save game in background
	    	new Thread(new Runnable() {
	    		public void run() {
	    			gc.saveGame();
	    		}
	    	}).start();
    	
    	} else {
    		
    		// Clear the saved game if we quit
    		this.clearSavedGame();
    		
    	}
    	
    }
    
    /** 
     * Things to do when destroying the apps
     */
    @Override
    public void onDestroy() {
    	
    	super.onDestroy();
    	
    	// The database stays open across ordinary destroys. It is closed only on an explicit quit.
    	if(this.quitting) {
	    	
    		// Close database when were quitting.  Want to keep it open otherwise till app is quit.
			DatabaseAccessUtil.closeDatabase();
			
		}
    	
    }
	
	public void clearSavedGame() {
				
		// Stops the game in the controller, then removes saved tricks and the saved game, so the
		// next launch has nothing to resume.
		this.gc.quitGame();
		
		mDbHelper.clearTricksPlayed();
		mDbHelper.clearSaveGame();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_HOME) {
			
			// Record that we are currently pausing of the game.
    		this.paused = true;
			
		}
		
		return super.onKeyDown(keyCode, event);
		
	}
	
	/**
	 * Method that is receiving button clicks from the bid phase
	 * @param view
	 */
	public void bidClickListener(View view) {
		
		final MainGame mg = this;
		
		// Bid handling runs off the main thread. The bid is submitted only when it is the human's
		// turn, so clicks at other times are dropped.
		new Thread(new Runnable() {
			public void run() {
				
				// Any bid button clicks result in just one player, Human
				if (gc.isHumansTurn()) {
					
					// Determine current bid information
					Spinner bidVal = (Spinner) findViewById(R.id.bid_value);
					Spinner bidSuit = (Spinner) findViewById(R.id.bid_suit);
					CheckBox aloneCheckBox = (CheckBox) findViewById(R.id.alone_check);
					// The selected bid spinner item must be an integer string; parseInt rejects
					// anything else.
					int bidNumber = Integer.parseInt((String) bidVal.getSelectedItem());
					// Stays null if the suit spinner text matches none of the four suit strings.
					CardSuit trumpSuit = null;
			        if (((String) bidSuit.getSelectedItem()).equals(res.getString(R.string.spades))) {
			                trumpSuit = CardSuit.SPADES;
			        } else if (((String) bidSuit.getSelectedItem()).equals(res
			                        .getString(R.string.clubs))) {
			                trumpSuit = CardSuit.CLUBS;
			        } else if (((String) bidSuit.getSelectedItem()).equals(res
			                        .getString(R.string.diamonds))) {
			                trumpSuit = CardSuit.DIAMONDS;
			        } else if (((String) bidSuit.getSelectedItem()).equals(res
			                        .getString(R.string.hearts))) {
			                trumpSuit = CardSuit.HEARTS;
			        }
			        
					// Player 1 is the seat used for the human in both bid and pass submissions.
					Bid bid = new Bid(mg, gc.getPlayer(Player.HUMAN_PLAYER_ID), false, bidNumber, trumpSuit,
							aloneCheckBox.isChecked());
					gc.bidSubmitted(bid);
					
				}
				
			}
		}).start();
		
	}
    	
	/**
	 * Method that is receiving button clicks from the bid phase
	 * @param view
	 */
	public void passClickListener(View view) {
		
		final MainGame mg = this;
		
		new Thread(new Runnable() {
			public void run() {
				
				// Any pass button click results in just one player
				if (gc.isHumansTurn()) {
					
					// A pass is a Bid flagged as pass, with value 0, no suit and not alone.
					Bid bid = new Bid(mg, gc.getPlayer(Player.HUMAN_PLAYER_ID), true, 0, null, false);
					gc.bidSubmitted(bid);
					
				}
				
			}
		}).start();
		
	}
	
	/**
	 * Starts the game the first time the window gains focus.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		
		// The game is started only once, on the first focus gain. After that gameStarted makes
		// onResume call resumeGame instead.
		if(hasFocus && !this.gameStarted) {
		
			this.gc.startGame(this.startingNewGame);
			this.gameStarted = true;
			
		}
		
	}
	
	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {	
		
		// The menu is rebuilt every time it is prepared, so the Stats item appears as soon as the
		// unlock is recorded.
		menu.clear();
		this.populateMenu(menu);
		return super.onPrepareOptionsMenu(menu);
		
	}
	
	private void populateMenu(android.view.Menu menu) {

		menu.add(Menu.NONE, HOW_TO_PLAY_ID, Menu.NONE, R.string.howToPlayMenu).setIcon(
				R.drawable.ic_menu_help);
		menu.add(Menu.NONE, TIPS_ID, Menu.NONE, R.string.tipsMenu).setIcon(
				R.drawable.ic_menu_info_details);
		menu.add(Menu.NONE, SETTINGS_ID, Menu.NONE, R.string.settingsMenu).setIcon(
				R.drawable.ic_menu_preferences);
		menu.add(Menu.NONE, UNLOCKS_ID, Menu.NONE, R.string.unlocksMenu).setIcon(
				R.drawable.ic_menu_agenda);
		
		// Falls back to a lookup on the calling thread when the background check in onResume has
		// not recorded a result yet.
		if (!this.checkedStatsUnlock) {
			
			Unlock statsUnlock = UnlocksUtil.getMakingProgressUnlock(this);

			// Check if update was successful and lock state is found
			if (statsUnlock != null) {

				this.checkedStatsUnlock = true;
				this.displayStatsMenu = statsUnlock.isUnlocked();

			}
		}
		
		if(this.displayStatsMenu) {
			menu.add(Menu.NONE, STATS_ID, Menu.NONE, R.string.statsMenu).setIcon(
					R.drawable.ic_menu_report_image);
		}
		
		menu.add(Menu.NONE, QUIT_ID, Menu.NONE, R.string.quitGame);
		
	}
	
	/**
	 * Delegate menu operation
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Set for every item, including Quit. This blocks round and game dialogs from popping up
		// over the screen or confirmation that opens next.
		this.paused = true;
		
		switch (item.getItemId()) {
			case HOW_TO_PLAY_ID:
				openHowToPlayScreen();
				return true;
			case TIPS_ID:
				openTipsScreen();
				return true;
			case SETTINGS_ID:
				openSettingsScreen();
				return true;
			case UNLOCKS_ID:
				openUnlocksScreen();
				return true;
			case STATS_ID:
				openStatsScreen();
				return true;
			case QUIT_ID:
				this.showDialog(CONFIRM_QUIT_DIALOG);
				return true;
		}
		
		return super.onOptionsItemSelected(item);
		
	}
	
	/**
	 * Open the how to play screen
	 */
	private void openHowToPlayScreen() {
		
		Intent intent = new Intent(this, HowToPlayScreen.class);
		this.startActivity(intent);
		
	}
	
	/**
	 * Open the tips screen
	 */
	private void openTipsScreen() {
		
		Intent intent = new Intent(this, TipsScreen.class);
		
		// Pass data to activity
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(this.res.getString(R.string.tips), TipsUtil.getTips(mDbHelper));
		intent.putExtras(bundle);
		
		this.startActivity(intent);
		
	}
	
	/**
	 * Open the settings screen
	 */
	private void openSettingsScreen() {
		
		// Pass a boolean for whether temp unlocks were overridden
		Intent intent = new Intent(this, SettingsScreen.class);
		intent.putExtra("tempUnlocksOverriden", false);
		this.startActivity(intent);
		
	}
	
	/**
	 * Open the unlocks screen
	 */
	private void openUnlocksScreen() {
		
		Intent intent = new Intent(this, UnlocksScreen.class);
		this.startActivity(intent);
		
	}
	
	/**
	 * Open the stats screen
	 */
	private void openStatsScreen() {
		
		// Determine difficulty
		String difficulty = this.preferences.getString(
				this.res.getString(R.string.difficulty), 
				this.res.getString(R.string.difficulty_default));
		
		// Open stats screen
		Intent intent = (difficulty.equals(this.res.getStringArray(R.array.difficulties)[0])) ?    // = 0 (moronic)
				new Intent(this, MoronicStatsScreen.class)
						: (difficulty.equals(this.res.getStringArray(R.array.difficulties)[2])) ? // = 2 (hard)
				new Intent(this, HardStatsScreen.class) : new Intent(this, EasyStatsScreen.class);
		this.startActivity(intent);
		
	}
	
	/**
	 * Method to handle round complete.
	 * 
	 * @param roundScore Score for the round.
	 */
	public void roundComplete(RoundScore roundScore) {
		
		// Stored even when the dialog is suppressed. onCreateDialog and the round adapter read
		// curRoundScore whenever the round dialog is later built.
		this.curRoundScore = roundScore;
		
		// Only if application isn't quitting and we aren't doing some other action, bring up dialog
		if(!this.quitting && !this.paused) {
			// While paused, the round dialog is not shown at all. onPause, the Home key and any
			// menu selection set paused. Only onResume clears it.
			this.showDialog(ROUND_COMPLETE_DIALOG);	
		}
		
	}
	
	/**
	 * Method to handle game over.
	 * 
	 * - Listens for game over events
	 */
	public void gameEnding() {
		
		// Only if application isn't quitting and we aren't doing some other action, bring up dialog
		if(!this.quitting && !this.paused) {
			this.showDialog(GAME_COMPLETE_DIALOG);
		}
		
	}
	
	public void trickClicked(View view) {
		
		// Tips functionality
		TipsUtil.displayTip(this, mDbHelper, this, R.string.tricks_tip);
		
	}
	
	public void bidClicked(View view) {
		
		// Tips functionality
		TipsUtil.displayTip(this, mDbHelper, this, R.string.bid_tip);
		
	}
	
	public void scoreClicked(View view) {
		
		// Tips functionality
		TipsUtil.displayTip(this, mDbHelper, this, R.string.player_tip);
		
	}
	
	public void menuClicked(View view) {
		
		// Trigger options menu to open
		this.openOptionsMenu();
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialogBox = null;
		// Large and xlarge screens get size 55 title text; all others get 30.
		int screenSize = this.getResources().getConfiguration().screenLayout & 
			    Configuration.SCREENLAYOUT_SIZE_MASK;
		boolean testScreenSize = (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		
		switch(id) {
			case CONFIRM_QUIT_DIALOG:
				
				// Ask the users if they are sure they want to quit
				AlertDialog confirmQuitDialog = 
					
				new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_dialog_alert)
				.setTitle(R.string.quitGame)
				.setMessage(R.string.quitGameMsg)
				.setOnKeyListener(this)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						quitGame();
						
					}
				
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						
						// User clicked Cancel so do nothing, just exit.
						
					}
				
				}).create();
				
				dialogBox = confirmQuitDialog;
				
			break;
			case ROUND_COMPLETE_DIALOG:
				
				// Create the layout for laying out the round scores
				LayoutInflater roundCompleteInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
				View roundCompleteLayout = roundCompleteInflater.
				inflate(R.layout.round_complete, (ViewGroup) this.findViewById(R.id.roundCompleteLayout));
				GridView gridView = (GridView) roundCompleteLayout.findViewById(R.id.roundCompleteGridView);
				RoundCompleteSectionAdapter adapter = new RoundCompleteSectionAdapter(this);
				gridView.setAdapter(adapter);
				
				// Build the dialog around the round complete layout
				AlertDialog.Builder roundCompleteBuilder = 
						new AlertDialog.Builder(this);
				roundCompleteBuilder.setView(roundCompleteLayout);
				
				// Adjust icon by making title layout
				RelativeLayout roundCompleteTitleLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams roundComplentParams = 
						new RelativeLayout.LayoutParams(
					    RelativeLayout.LayoutParams.WRAP_CONTENT,
					    RelativeLayout.LayoutParams.WRAP_CONTENT);
				roundComplentParams.leftMargin = 20;
				roundComplentParams.addRule(RelativeLayout.CENTER_VERTICAL);
				
				// Adjust icon by showing it here
				ImageView roundCompleteIcon = new ImageView(this);
				roundCompleteIcon.setBackgroundResource(this.getRoundCompleteIcon());
				roundCompleteIcon.setLayoutParams(roundComplentParams);
				
				// Title text next to the icon
				TextView roundCompleteTitle = new TextView(this);
				roundCompleteTitle.setText(this.getRoundCompleteTitle());
				roundCompleteTitle.setTextColor(Color.BLACK);
				if (testScreenSize) {
									
					roundCompleteTitle.setTextSize(55);
					
				} else {
					
					roundCompleteTitle.setTextSize(30);
					
				}
				roundCompleteTitle.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams roundCompleteTitleParams = 
						new RelativeLayout.LayoutParams(
					    RelativeLayout.LayoutParams.MATCH_PARENT,
					    RelativeLayout.LayoutParams.WRAP_CONTENT);
				roundCompleteTitleParams.setMargins(0, 0, 0, 0);
				roundCompleteTitleLayout.addView(roundCompleteIcon);
				roundCompleteTitleLayout.addView(roundCompleteTitle, roundCompleteTitleParams);
				roundCompleteBuilder.setCustomTitle(roundCompleteTitleLayout);
				roundCompleteBuilder.setCancelable(true); // Little trickery going on here.  We set dialog cancel-able to override the defaults that occur 
				                                          // (e.g. consuming the back button event).  However, we also add an
				                                          // on cancel listener which basically starts the new round/game.  Just like a bid being made.
				roundCompleteBuilder.setOnKeyListener(this);
				roundCompleteBuilder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cleared before the ad shows, so the dismiss callback takes the
						// start-round branch rather than gameComplete().
						gameEnding = false;
						// Removing the dialog, rather than just dismissing it, makes showDialog
						// call onCreateDialog again next round. The grid and title are then
						// rebuilt from the new curRoundScore instead of a cached dialog.
						removeDialog(ROUND_COMPLETE_DIALOG);
						// Start new round or game over
						if (!GameController.isPaidApp() && gc.getRoundsPlayed() % 3 == 2 && interstitial != null) {
							// No round is started here while the ad shows. The ad's dismiss
							// callback starts the next round and loads a fresh ad. An ad is shown
							// only when getRoundsPlayed() % 3 is 2, that is at 2, 5, 8, and so on,
							// and only if one has loaded.
							interstitial.show(MainGame.this);
							gc.resetRoundEnding();
						} else {
							gc.startRound();
						}
						
					}
				});
				roundCompleteBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						gameEnding = false;
						removeDialog(ROUND_COMPLETE_DIALOG);
						// Start new round or game over
						if (!GameController.isPaidApp() && gc.getRoundsPlayed() % 3 == 2 && interstitial != null) {
							interstitial.show(MainGame.this);
							gc.resetRoundEnding();
						} else {
							gc.startRound();
						}
						
					}
				});
				
				// Populate current content first
				this.curRoundCompleteContent[4] = this.curRoundScore.getBlueBid();
				this.curRoundCompleteContent[5] = this.curRoundScore.getRedBid();
				this.curRoundCompleteContent[7] = Integer.toString(this.curRoundScore.getBlueTeamTricks());
				this.curRoundCompleteContent[8] = Integer.toString(this.curRoundScore.getRedTeamTricks());
				this.curRoundCompleteContent[10] = Integer.toString(this.curRoundScore.getBlueTeamScore());
				this.curRoundCompleteContent[11] = Integer.toString(this.curRoundScore.getRedTeamScore());
				
				// Populate bonus content if necessary
				if (this.curRoundScore.isBonusEnabled()) {
					// Only the team whose bid was played can earn the exact bonus. It gets
					// getExactBonus() when its tricks equal the bid value, otherwise "0". The
					// other team always shows "0". For example, blue bids 7 and takes 7, so cell
					// [1] is the bonus and [2] is "0". When bonus is off these cells are left as
					// they were, but getCount hides them.
					if (curRoundScore.getBidPlayed().getPlayer().getTeam().equals(GameController.BLUE_TEAM)) {
						// Bonus applies to blue team
						if (this.curRoundScore.getBlueTeamTricks() == this.curRoundScore.getBidPlayed().getBidValue()) {
							this.curRoundCompleteBonusContent[1] = Integer.toString(this.curRoundScore.getExactBonus());
						} else {
							this.curRoundCompleteBonusContent[1] = "0";
						}
						this.curRoundCompleteBonusContent[2] = "0";
					} else {
						// Bonus applies to red team
						this.curRoundCompleteBonusContent[1] = "0";
						if (this.curRoundScore.getRedTeamTricks() == this.curRoundScore.getBidPlayed().getBidValue()) {
							this.curRoundCompleteBonusContent[2] = Integer.toString(this.curRoundScore.getExactBonus());
						} else {
							this.curRoundCompleteBonusContent[2] = "0";
						}
					}
				}
				
				// Display dialog box
				AlertDialog roundCompleteDialog = roundCompleteBuilder.create();
				
				dialogBox = roundCompleteDialog;
				
			break;
			case GAME_COMPLETE_DIALOG:
				
				// Get each playerss score
				int humanScore = this.gc.getPlayer(Player.HUMAN_PLAYER_ID).getScore();
				int ai1Score = this.gc.getPlayer(Player.AI_PLAYER1_ID).getScore();
				int ai2Score = this.gc.getPlayer(Player.AI_PLAYER2_ID).getScore();
				int ai3Score = this.gc.getPlayer(Player.AI_PLAYER3_ID).getScore();
				
				// Create the layout for laying out the game scores
				LayoutInflater gameCompleteInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
				View gameCompleteLayout = gameCompleteInflater.
				inflate(R.layout.game_complete, (ViewGroup) this.findViewById(R.id.gameCompleteLayout));
				GridView gcGridView = (GridView) gameCompleteLayout.findViewById(R.id.gameCompleteGridView);
				GameCompleteSectionAdapter gcAdapter = new GameCompleteSectionAdapter(this);
				gcGridView.setAdapter(gcAdapter);
				
				// Build the dialog around the game complete layout
				AlertDialog.Builder gameCompleteBuilder = new AlertDialog.Builder(this);
				gameCompleteBuilder.setView(gameCompleteLayout);
				
				// Adjust icon by making title layout
				RelativeLayout gameCompleteTitleLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams gameComplentParams = new RelativeLayout.LayoutParams(
					    RelativeLayout.LayoutParams.WRAP_CONTENT,
					    RelativeLayout.LayoutParams.WRAP_CONTENT);
				gameComplentParams.leftMargin = 20;
				gameComplentParams.addRule(RelativeLayout.CENTER_VERTICAL);
				
				// Adjust icon by showing it here
				ImageView gameCompleteIcon = new ImageView(this);
				gameCompleteIcon.setBackgroundResource(this.getGameCompleteIcon(humanScore, ai1Score, ai2Score, ai3Score));
				gameCompleteIcon.setLayoutParams(gameComplentParams);
				
				// Title text next to the icon
				TextView gameCompleteTitle = new TextView(this);
				gameCompleteTitle.setText(this.getGameCompleteTitle(humanScore, ai1Score, ai2Score, ai3Score));
				gameCompleteTitle.setTextColor(Color.BLACK);
				if (testScreenSize) {
					
					gameCompleteTitle.setTextSize(55);
					
				} else {
					
					gameCompleteTitle.setTextSize(30);
					
				}
				gameCompleteTitle.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams gameCompleteTitleParams = new RelativeLayout.LayoutParams(
					    RelativeLayout.LayoutParams.MATCH_PARENT,
					    RelativeLayout.LayoutParams.WRAP_CONTENT);
				gameCompleteTitleLayout.addView(gameCompleteIcon);
				gameCompleteTitleLayout.addView(gameCompleteTitle, gameCompleteTitleParams);
				gameCompleteBuilder.setCustomTitle(gameCompleteTitleLayout);
				gameCompleteBuilder.setCancelable(true); // Little trickery going on here.  We set dialog cancel-able to override the defaults that occur 
				                                         // (e.g. consuming the back button event).  However, we also add an
				                                         // on cancel listener which basically starts the new round/game.  Just like a bid being made.
				gameCompleteBuilder.setOnKeyListener(this);
				gameCompleteBuilder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// Set ending property
						gameEnding = true;
						
						// Set before the ad shows so the dismiss callback calls gameComplete().
						// Any loaded ad is shown here, with no round-count condition.
						removeDialog(GAME_COMPLETE_DIALOG);
						
						// Show ad first if current version is free and ad is loaded
						if (!GameController.isPaidApp() && interstitial != null) {
							interstitial.show(MainGame.this);
							gc.resetRoundEnding();
						} else {
							gc.gameComplete();
						}
						
					}
				});
				
				// Populate current content first
				this.setGameCompleteScores(humanScore, ai1Score, ai2Score, ai3Score);
				
				gameCompleteBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						gameEnding = true;
						removeDialog(GAME_COMPLETE_DIALOG);
						
						// Show ad first if current version is free and ad is loaded
						if (!GameController.isPaidApp() && interstitial != null) {
							interstitial.show(MainGame.this);
							gc.resetRoundEnding();
						} else {
							gc.gameComplete();
						}
					}
				});
				
				// Display dialog box
				AlertDialog gameCompleteDialog = gameCompleteBuilder.create();
				
				dialogBox = gameCompleteDialog;
				
			break;
			
		}
		
		return dialogBox;
		
	}
	
	private void quitGame() {
		
		// Must be set before finish(). onPause, onStop and onDestroy read it to choose between
		// saving the game and clearing it.
		this.quitting = true;
		MainGame.this.finish();
		
	}
	
	/**
	 * The title compares tricks with the played bid's value. For example, bid 7 with 7 tricks is
	 * exact, 5 is set, and 9 is over. A blue-team bid uses the blue titles unless it was made
	 * alone by a player whose id is not 1; that case uses the red titles but still counts blue
	 * tricks.
	 */
	private String getRoundCompleteTitle() {
		
		String title = this.res.getString(R.string.round_complete);
		String blueExact = this.res.getString(R.string.blue_exact);
		String blueSet = this.res.getString(R.string.blue_set);
		String blueOver = this.res.getString(R.string.blue_over);
		String redExact = this.res.getString(R.string.red_exact);
		String redSet = this.res.getString(R.string.red_set);
		String redOver = this.res.getString(R.string.red_over);
		
		// Figure out overall result of the round
		Bid bid = this.curRoundScore.getBidPlayed();
		if (bid.getPlayer().getTeam().equals(GameController.BLUE_TEAM)) {
			if (!bid.isAlone() || bid.getPlayer().getId() == Player.HUMAN_PLAYER_ID) {
				
				if (this.curRoundScore.getBlueTeamTricks() == bid.getBidValue()) {
					
					title = blueExact;
					
				} else if (this.curRoundScore.getBlueTeamTricks() < bid.getBidValue()) {
					
					title = blueSet;
					
				} else if (this.curRoundScore.getBlueTeamTricks() > bid.getBidValue()) {
					
					title = blueOver;
					
				}
				
			} else {
				
				if (this.curRoundScore.getBlueTeamTricks() == bid.getBidValue()) {
					
					title = redExact;
					
				} else if (this.curRoundScore.getBlueTeamTricks() < bid.getBidValue()) {
					
					title = redSet;
					
				} else if (this.curRoundScore.getBlueTeamTricks() > bid.getBidValue()) {
					
					title = redOver;
					
				}
				
			}
		} else {
			
			if (this.curRoundScore.getRedTeamTricks() == bid.getBidValue()) {
				
				title = redExact;
				
			} else if (this.curRoundScore.getRedTeamTricks() < bid.getBidValue()) {
				
				title = redSet;
				
			} else if (this.curRoundScore.getRedTeamTricks() > bid.getBidValue()) {
				
				title = redOver;
				
			}
			
		}
		
		return title;
		
	}
	
	/**
	 * Follows the same branch structure as getRoundCompleteTitle, so each title outcome maps to
	 * one of these icons.
	 */
	private int getRoundCompleteIcon() {
		
		int icon = R.drawable.emo_im_happy;
		int mostTricks = R.drawable.emo_im_happy;
		int exact = R.drawable.emo_im_sad;
		int mostness = R.drawable.emo_im_undecided;
		int opponentExact = R.drawable.emo_im_sad;
		int opponentMostTricks = R.drawable.emo_im_happy;
		int opponentMostTricksMostness = R.drawable.emo_im_undecided;
		
		// Figure out overall result of the round
		Bid bid = this.curRoundScore.getBidPlayed();
		if (bid.getPlayer().getTeam().equals(GameController.BLUE_TEAM)) {
			if (!bid.isAlone() || bid.getPlayer().getId() == Player.HUMAN_PLAYER_ID) {
				
				if (this.curRoundScore.getBlueTeamTricks() == bid.getBidValue()) {
					
					icon = mostTricks;
					
				} else if (this.curRoundScore.getBlueTeamTricks() < bid.getBidValue()) {
					
					icon = exact;
					
				} else if (this.curRoundScore.getBlueTeamTricks() > bid.getBidValue()) {
					
					icon = mostness;
					
				}
				
			} else {
				
				if (this.curRoundScore.getBlueTeamTricks() == bid.getBidValue()) {
					
					icon = opponentExact;
					
				} else if (this.curRoundScore.getBlueTeamTricks() < bid.getBidValue()) {
					
					icon = opponentMostTricks;
					
				} else if (this.curRoundScore.getBlueTeamTricks() > bid.getBidValue()) {
					
					icon = opponentMostTricksMostness;
					
				}
				
			}
		} else {
			
			if (this.curRoundScore.getRedTeamTricks() == bid.getBidValue()) {
				
				icon = opponentExact;
				
			} else if (this.curRoundScore.getRedTeamTricks() < bid.getBidValue()) {
				
				icon = opponentMostTricks;
				
			} else if (this.curRoundScore.getRedTeamTricks() > bid.getBidValue()) {
				
				icon = opponentMostTricksMostness;
				
			}
			
		}
		
		return icon;
		
	}
	
	/**
	 * The human wins only with a strictly higher score than all three others. A tie for the top,
	 * such as 52 and 52, counts as a loss.
	 */
	private String getGameCompleteTitle(int humanScore, int ai1Score, int ai2Score, int ai3Score) {
		
		String win = this.res.getString(R.string.you_win);
		String lose = this.res.getString(R.string.you_lose);
		
		// Figure out the result of the game
		return !(humanScore > ai1Score && humanScore > ai2Score && humanScore > ai3Score) ? lose : win;
		
	}
	
	/**
	 * Uses the same strict-win rule as getGameCompleteTitle, so the icon and title always agree.
	 */
	private int getGameCompleteIcon(int humanScore, int ai1Score, int ai2Score, int ai3Score) {
		
		int win = R.drawable.emo_im_cool;
		int lose = R.drawable.emo_im_crying;
		
		// Figure out overall result of the game
		return !(humanScore > ai1Score && humanScore > ai2Score && humanScore > ai3Score) ? lose : win;
		
	}
	
	private void setGameCompleteScores(int humanScore, int ai1Score, int ai2Score, int ai3Score) {
		
		List<PlayerScore> playerScores = new ArrayList<PlayerScore>();
		PlayerScore humanScoreObj = new PlayerScore(this.res.getString(R.string.human_player_name), humanScore);
		PlayerScore ai1ScoreObj = new PlayerScore(this.res.getString(R.string.ai1_player_name), ai1Score);
		PlayerScore ai2ScoreObj = new PlayerScore(this.res.getString(R.string.ai2_player_name), ai2Score);
		PlayerScore ai3ScoreObj = new PlayerScore(this.res.getString(R.string.ai3_player_name), ai3Score);
		playerScores.add(humanScoreObj);
		playerScores.add(ai1ScoreObj);
		playerScores.add(ai2ScoreObj);
		playerScores.add(ai3ScoreObj);

		// Sort scores
		Collections.sort(playerScores);
		
		// Populate the arrays appropriately
		int idx = 0;
		for(int i = 0; i < playerScores.size(); i++) {
			
			PlayerScore playerScore = playerScores.get(i);
			
			// Fills name/score pairs in sorted order: [0],[1] for the leader, then [2],[3], and so
			// on. This needs the 8-slot array to hold exactly four players.
			this.curGameCompleteContent[idx] = playerScore.getName();
			this.curGameCompleteContent[idx+1] = Integer.toString(playerScore.getScore());
			
			idx += 2;
			
		}
		
	}
	
	/**
	 * Drop saved dialog state so previously shown dialogs are not restored.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		
		super.onRestoreInstanceState(inState);
		
		if (inState.getBundle("android:savedDialogs") != null) { 
		    inState.remove("android:savedDialogs");
		}
	    
	}
	
	public boolean isPaused() {
		
		return this.paused;
		
	}
	
	/**
     * Class to represent each card side section of the grid view.
     */
    public class RoundCompleteSectionAdapter extends BaseAdapter {     

            /**
             * Caches the row views on the recycled cell, so findViewById runs only when a cell is
             * first inflated.
             */
            class ViewHolder {
                    TextView title;
                    ImageView icon;
            }
            
            private LayoutInflater inflater;
            
            public RoundCompleteSectionAdapter(final Context context) {

                    inflater = LayoutInflater.from(context);

            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getCount()
             */
            public int getCount() {
            	
            	int lengthOfArray = curRoundCompleteContent.length;
            	
            	if(curRoundScore.isBonusEnabled()) {
            		// Adds room for the three bonus cells: header, blue and red. That makes 15
            		// cells instead of 12. curRoundScore must already be set when the adapter is
            		// asked for its count.
            		lengthOfArray += 3; // ( 3 = "bonus"
                    	                    //	blueBonusMade
                    	                    //	redBonusMade)
            	}

                    return lengthOfArray;

            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getItem(int)
             */
            public Object getItem(final int position) {

                    return null;

            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getItemId(int)
             */
            public long getItemId(final int position) {

                    return 0;

            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
             */
            public View getView(final int position, View convertView, final ViewGroup parent) {

                    ViewHolder holder;
                    
                    CharSequence actualText;
                    
                    String suit;

                    if (convertView == null) {

                            convertView = inflater.inflate(R.layout.round_complete_section, null);

                            // Creates a ViewHolder and store references to the two children views
                            convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
                            
                            holder = new ViewHolder();
                            holder.title = (TextView) convertView.findViewById(R.id.roundCompleteText);
                            holder.icon = (ImageView) convertView.findViewById(R.id.roundCompleteSuit);

                            convertView.setTag(holder);

                    } else {

                            holder = (ViewHolder) convertView.getTag();

                    }
                    
                    // With bonus enabled, the bonus row sits before the score row
                    if(position < 9 || !curRoundScore.isBonusEnabled())
                    	holder.title.setText(curRoundCompleteContent[position]);
                    else {
                    	// Bonus cells are spliced in after the tricks row. With bonus on there are
                    	// 15 cells: positions 0–8 come from curRoundCompleteContent, 9–11 from
                    	// curRoundCompleteBonusContent, and 12–14 from
                    	// curRoundCompleteContent[9..11]. For example, position 12 shows
                    	// content[9], the score header.
                    	if(position >= 9 && position <= 11)
                    		holder.title.setText(curRoundCompleteBonusContent[position - 9]);
                    	else
                    		holder.title.setText(curRoundCompleteContent[position - 3]);
                    }
                    
                    // Change color of team names
                    if(holder.title.getText().equals(res.getString(R.string.blueTeam)))
                    	holder.title.setTextColor(Color.BLUE);
                    else if(holder.title.getText().equals(res.getString(R.string.redTeam)))
                    	holder.title.setTextColor(Color.RED);
                    else
                    	holder.title.setTextColor(Color.BLACK);
                    
                    // If it is the blue or red team bid, then show corresponding icon of suit
                    if((position == 4 || position == 5) && !holder.title.getText().equals(res.getString(R.string.outbid))) {
                    	actualText = holder.title.getText();
                    	// Takes everything after the first space as the suit letter. For example,
                    	// "10 H" gives "H" and the hearts icon. With no space, indexOf returns -1
                    	// and the whole text is compared.
                    	suit = actualText.toString().substring(actualText.toString().indexOf(' ') + 1, actualText.toString().length());
                    	if(suit.equals("D"))
                    		holder.icon.setImageResource(R.drawable.diamonds);
                    	else if(suit.equals("S"))
                    		holder.icon.setImageResource(R.drawable.spades);
                    	else if(suit.equals("H"))
                    		holder.icon.setImageResource(R.drawable.hearts);
                    	else if(suit.equals("C"))
                    		holder.icon.setImageResource(R.drawable.clubs);
                    	// Keeps only the first two characters once the suit is shown as an icon.
                    	// For example, "10 H" becomes "10" and "7 S" becomes "7 ".
                    	actualText = actualText.toString().substring(0, 2);
                    	holder.title.setText(actualText);
                    }
                    
                    return convertView;

            }

    }
    
    /**
     * Class used to hold player scores.
     */
    class PlayerScore implements Comparable<PlayerScore> {
    	
    	/**
    	 * Name and score pair, sorted for the game-over grid.
    	 */
    	private String name;
    	private int score;
    	
    	public PlayerScore(String n, int s) {
    		
    		this.name = n;
    		this.score = s;
    		
    	}
    
		public int compareTo(PlayerScore playerScore) {
			
			// Orders higher scores first. For example, scores 30, 80, 50, 80 sort as 80, 80, 50,
			// 30. Collections.sort is stable, so tied players keep their insertion order: human,
			// then ai1, ai2, ai3.
			if(playerScore.getScore() > this.getScore()) {
				
				return 1;
				
			} else if(playerScore.getScore() < this.getScore()) {
				
				return -1;
				
			} else {

				return 0;
				
			}
			
		}
		
		public String getName(){ return this.name; }
		public int getScore(){ return this.score; }

    }
    
    /**
     * Class to represent each player score section of the grid view.
     */
    public class GameCompleteSectionAdapter extends BaseAdapter {     

            class ViewHolder {
                    TextView title;
            }
            
            private LayoutInflater inflater;
            
            public GameCompleteSectionAdapter(final Context context) {

                    inflater = LayoutInflater.from(context);

            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getCount()
             */
            public int getCount() {

                    // Always 8 cells: four players, each as a name followed by a score.
                    return curGameCompleteContent.length;

            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getItem(int)
             */
            public Object getItem(final int position) {

                    return null;

            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getItemId(int)
             */
            public long getItemId(final int position) {

                    return 0;

            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
             */
            public View getView(final int position, View convertView, final ViewGroup parent) {

                    ViewHolder holder;

                    if (convertView == null) {

                            convertView = inflater.inflate(R.layout.game_complete_section, null);

                            // Creates a ViewHolder and store references to the child view
                            convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
                            holder = new ViewHolder();
                            holder.title = (TextView) convertView.findViewById(R.id.gameCompleteText);

                            convertView.setTag(holder);

                    } else {

                            holder = (ViewHolder) convertView.getTag();

                    }

                    // Populate title
                    holder.title.setText(curGameCompleteContent[position]);
                    
                    // Set text color
                    holder.title.setTextColor(Color.BLACK);
                    
                    return convertView;

            }

    }
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    // Consumes the search key so it has no effect while a dialog is open.
	    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
	        return true; // Pretend we processed it
	    }
	    // Other keys, including Back, go through normal handling. Back cancels the cancelable
	    // round and game dialogs, and their cancel listeners then continue the game just as the
	    // Close button does.
	    return false; // Any other keys are still processed as normal
	}
	
}
