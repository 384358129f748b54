/*
 * DatabaseUtil keeps four tables that callers reach through plain methods, each of which gets the
 * database from getWritableDatabase so it is opened on demand. Stats changes are single UPDATE
 * statements built by updateStats, so the read and the write of a counter happen together in SQL.
 * Counts, averages, highs and flags each have their own form of update. The saved game and the
 * tricks text are each one row, kept under ROW_ID and replaced whole on every save. Stats rows
 * must be inserted with initAllStats before anything updates or reads them, and the tricks row
 * must be stored before getTricksPlayed reads it.
 */
package com.wellerel.tenlib.infrastructure;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.model.SaveGame;
import com.wellerel.tenlib.model.Stats;

/**
 * The app's SQLite store: stats, tips shown, the saved game and its tricks played.
 * Stats have a row per difficulty (the texts of R.array.difficulties) and side: side 1 is the
 * player, side 0 the AI players. An int n on an increment or average is how many players the event
 * counts for. Methods take a Context only where callers pass one; the database reopens itself
 * after close.
 */
public class DatabaseUtil extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ten.db";
    /**
     * SQLiteOpenHelper runs onCreate only when the file does not exist, so a schema change takes a
     * higher version and matching onUpgrade code.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String STATS = "stats";
    private static final String TIPS = "tips";
    private static final String SAVE_GAME = "save_game";
    private static final String TRICKS_PLAYED = "tricks_played";

    /**
     * Stats columns in the order of the Stats constructor, after the difficulty.
     */
    private static final String STATS_COLUMNS = "wins, losses, bids_won, bids_lost, avg_winning_bid, "
            + "exact_bid, over_bid, set_bid, avg_score_winning_bid, avg_score_losing_bid, "
            + "high_perfect_bid, high_round_score, shortest_win";

    /**
     * The single saved game and tricks played rows are kept under this id.
     */
    private static final int ROW_ID = 1;

    /**
     * Read only by initAllStats, to get the list of difficulty texts.
     */
    private final Context mContext;

    public DatabaseUtil(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key allows one row per difficulty and side. rounds_complete, close_call,
        // comeback and moronic are not in STATS_COLUMNS, so only their own getters read them.
        db.execSQL("CREATE TABLE " + STATS + " (difficulty TEXT NOT NULL, side INTEGER NOT NULL, "
                + "wins INTEGER DEFAULT 0, losses INTEGER DEFAULT 0, bids_won INTEGER DEFAULT 0, "
                + "bids_lost INTEGER DEFAULT 0, avg_winning_bid REAL DEFAULT 0, exact_bid INTEGER DEFAULT 0, "
                + "over_bid INTEGER DEFAULT 0, set_bid INTEGER DEFAULT 0, avg_score_winning_bid REAL DEFAULT 0, "
                + "avg_score_losing_bid REAL DEFAULT 0, high_perfect_bid INTEGER DEFAULT 0, "
                + "high_round_score INTEGER DEFAULT 0, shortest_win INTEGER DEFAULT 0, "
                + "rounds_complete INTEGER DEFAULT 0, close_call INTEGER DEFAULT 0, "
                + "comeback INTEGER DEFAULT 0, moronic INTEGER DEFAULT 0, PRIMARY KEY (difficulty, side))");
        // Tips are listed in the order they were shown, which is rowid order.
        db.execSQL("CREATE TABLE " + TIPS + " (name TEXT PRIMARY KEY, text TEXT)");
        // The integer primary key lets CONFLICT_REPLACE in setSaveGame overwrite the one row
        // instead of adding rows.
        db.execSQL("CREATE TABLE " + SAVE_GAME + " (_id INTEGER PRIMARY KEY, dealer INTEGER, "
                + "round_ending INTEGER, trick_leader INTEGER, cur_round INTEGER, h_score INTEGER, "
                + "ai1_score INTEGER, ai2_score INTEGER, ai3_score INTEGER, rounds_played INTEGER, "
                + "overtime INTEGER, comeback INTEGER, blue_tricks INTEGER, red_tricks INTEGER, "
                + "cur_bid TEXT, h_cards TEXT, ai1_cards TEXT, ai2_cards TEXT, ai3_cards TEXT)");
        db.execSQL("CREATE TABLE " + TRICKS_PLAYED + " (_id INTEGER PRIMARY KEY, tricks TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Runs "UPDATE stats SET set" on the row of the difficulty and side; args fill the ?s of set.
     */
    private void updateStats(String set, String difficulty, boolean side, Object... args) {
        // The set's own ? values come first in the SQL, followed by the WHERE's two, so the
        // binding order is args, then difficulty, then side as 1 or 0.
        Object[] bindArgs = new Object[args.length + 2];
        System.arraycopy(args, 0, bindArgs, 0, args.length);
        bindArgs[args.length] = difficulty;
        bindArgs[args.length + 1] = side ? 1 : 0;
        // The set text is joined into the SQL as written; only values go through binding.
        getWritableDatabase().execSQL("UPDATE " + STATS + " SET " + set + " WHERE difficulty = ? AND side = ?", bindArgs);
    }

    /**
     * The first column of the first row of a query that always returns one row; NULL reads as 0.
     */
    private int queryInt(String sql, String... selectionArgs) {
        Cursor c = getWritableDatabase().rawQuery(sql, selectionArgs);
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        return value;
    }

    // ---- Stats ----

    public boolean hasStatsData(Context context) {
        return queryInt("SELECT COUNT(*) FROM " + STATS) > 0;
    }

    /**
     * Adds a zeroed row for each difficulty and side.
     */
    public void initAllStats() {
        SQLiteDatabase db = getWritableDatabase();
        // For example, three difficulties make six rows: sides 0 and 1 for each.
        for (String difficulty : mContext.getResources().getStringArray(R.array.difficulties)) {
            for (int side = 0; side <= 1; side++) {
                ContentValues values = new ContentValues();
                values.put("difficulty", difficulty);
                values.put("side", side);
                // insert returns -1 and leaves the existing row when the key is already taken, so
                // a second call keeps the current counts.
                db.insert(STATS, null, values);
            }
        }
    }

    public Stats getStats(Context context, String difficulty, boolean side) {
        // The column order of STATS_COLUMNS is what the index-based reads below depend on.
        Cursor c = getWritableDatabase().rawQuery("SELECT " + STATS_COLUMNS + " FROM " + STATS
                + " WHERE difficulty = ? AND side = ?", new String[] { difficulty, side ? "1" : "0" });
        c.moveToFirst();
        // The three averages are REAL columns and read with getFloat; a missing row would leave
        // the cursor unpositioned.
        Stats stats = new Stats(difficulty, c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getFloat(4),
                c.getInt(5), c.getInt(6), c.getInt(7), c.getFloat(8), c.getFloat(9), c.getInt(10), c.getInt(11),
                c.getInt(12));
        c.close();
        return stats;
    }

    public void incrementWins(Context context, String difficulty, boolean side) {
        // Wins count once per call, with no n, unlike the other counters.
        updateStats("wins = wins + 1", difficulty, side);
    }

    public void incrementLosses(Context context, String difficulty, boolean side, int n) {
        // n is bound as a parameter, so one call adds several players' losses at once.
        updateStats("losses = losses + ?", difficulty, side, n);
    }

    public void incrementBidsWon(Context context, String difficulty, boolean side, int n) {
        updateStats("bids_won = bids_won + ?", difficulty, side, n);
    }

    public void incrementBidsLost(Context context, String difficulty, boolean side, int n) {
        updateStats("bids_lost = bids_lost + ?", difficulty, side, n);
    }

    public void incrementExactBidCount(Context context, String difficulty, boolean side, int n) {
        updateStats("exact_bid = exact_bid + ?", difficulty, side, n);
    }

    public void incrementOverBidCount(Context context, String difficulty, boolean side, int n) {
        updateStats("over_bid = over_bid + ?", difficulty, side, n);
    }

    public void incrementSetBidCount(Context context, String difficulty, boolean side, int n) {
        updateStats("set_bid = set_bid + ?", difficulty, side, n);
    }

    public void incrementRoundsComplete(Context context, String difficulty, boolean side) {
        updateStats("rounds_complete = rounds_complete + 1", difficulty, side);
    }

    /**
     * Adds n winning bids of the value to the average. Called after incrementBidsWon with the same
     * n, so bids_won already counts them.
     */
    public void updateAvgWinningBid(Context context, String difficulty, int bid, boolean side, int n) {
        // For example, an average of 110 over 2 bids, then one more bid of 120 (bids_won now 3):
        // (110 × (3 − 1) + 120 × 1) / 3 = 340 / 3 ≈ 113.3. The column is REAL, so the division is
        // not rounded down.
        updateStats("avg_winning_bid = (avg_winning_bid * (bids_won - ?) + ? * ?) / bids_won",
                difficulty, side, n, bid, n);
    }

    /**
     * Adds n round scores to the average over the rounds in which the side won the bid. The bids
     * won were counted with the same n when bidding ended. With no bids counted (stats cleared
     * while a game was saved after its bidding) SQLite's division gives NULL, which would stick;
     * the average is then kept.
     */
    public void updateAvgScoreWinningBid(Context context, String difficulty, int score, boolean side, int n) {
        // For example, an average of 50 over 1 bid, then a score of 80 with n 1 (bids_won now 2):
        // (50 × 1 + 80) / 2 = 65. With bids_won 0, the division by zero gives NULL and IFNULL
        // keeps 50.
        updateStats("avg_score_winning_bid = IFNULL((avg_score_winning_bid * (bids_won - ?) + ? * ?) / bids_won, avg_score_winning_bid)",
                difficulty, side, n, score, n);
    }

    /**
     * As updateAvgScoreWinningBid, over the rounds in which the side lost the bid.
     */
    public void updateAvgScoreLosingBid(Context context, String difficulty, int score, boolean side, int n) {
        updateStats("avg_score_losing_bid = IFNULL((avg_score_losing_bid * (bids_lost - ?) + ? * ?) / bids_lost, avg_score_losing_bid)",
                difficulty, side, n, score, n);
    }

    public void setHighPerfectBid(Context context, String difficulty, int bid, boolean side) {
        // MAX keeps the larger of the stored and the new value, so a lower bid leaves the record
        // alone.
        updateStats("high_perfect_bid = MAX(high_perfect_bid, ?)", difficulty, side, bid);
    }

    public void setHighRoundScore(Context context, String difficulty, int score, boolean side) {
        updateStats("high_round_score = MAX(high_round_score, ?)", difficulty, side, score);
    }

    /**
     * Keeps the fewest rounds of a won game; 0 means no win yet.
     */
    public void setShortestWin(Context context, String difficulty, int rounds, boolean side) {
        // For example, from 0 a win in 7 rounds stores 7, and a later win in 9 gives MIN(7, 9) =
        // 7. The two ?s both take rounds.
        updateStats("shortest_win = CASE WHEN shortest_win = 0 THEN ? ELSE MIN(shortest_win, ?) END",
                difficulty, side, rounds, rounds);
    }

    // Close call, comeback and moronic are the player's, kept on the player's row.

    public void setCloseCall(Context context, String difficulty) {
        // These flags only ever go to 1; nothing here resets them except clearStats.
        updateStats("close_call = 1", difficulty, true);
    }

    public void setComeback(Context context, String difficulty) {
        updateStats("comeback = 1", difficulty, true);
    }

    public void setMoronic(Context context, String difficulty) {
        updateStats("moronic = 1", difficulty, true);
    }

    // The getters below cover every difficulty.

    public boolean getCloseCall(Context context) {
        // MAX over every row is 1 once the flag is set on any difficulty's row.
        return queryInt("SELECT MAX(close_call) FROM " + STATS) > 0;
    }

    public boolean getComeback(Context context) {
        return queryInt("SELECT MAX(comeback) FROM " + STATS) > 0;
    }

    public boolean getMoronic(Context context) {
        return queryInt("SELECT MAX(moronic) FROM " + STATS) > 0;
    }

    public int getTotalWins(Context context) {
        // Only side 1, the player's rows, is summed; a SUM over no rows is NULL and reads as 0.
        return queryInt("SELECT SUM(wins) FROM " + STATS + " WHERE side = 1");
    }

    public int getRoundsCompleted(Context context) {
        return queryInt("SELECT SUM(rounds_complete) FROM " + STATS + " WHERE side = 1");
    }

    public int getRoundsCompleted(Context context, String difficulty, boolean side) {
        // The key makes this at most one row, so the sum is that row's count.
        return queryInt("SELECT SUM(rounds_complete) FROM " + STATS + " WHERE difficulty = ? AND side = ?",
                difficulty, side ? "1" : "0");
    }

    public int getHighRoundScore(Context context) {
        return queryInt("SELECT MAX(high_round_score) FROM " + STATS + " WHERE side = 1");
    }

    /**
     * The fewest rounds of any won game, 0 when there is none.
     */
    public int getShortestWin(Context context) {
        // Rows still at 0 are left out so they do not win the MIN. When every row is 0, MIN gives
        // NULL, which reads as 0.
        return queryInt("SELECT MIN(shortest_win) FROM " + STATS + " WHERE side = 1 AND shortest_win > 0");
    }

    /**
     * Sets every stat back to zero.
     */
    public void clearStats(Context context) {
        // Rows are deleted before initAllStats, otherwise its inserts would hit the existing keys
        // and leave the old counts.
        getWritableDatabase().delete(STATS, null, null);
        initAllStats();
    }

    // ---- Tips ----

    /**
     * Records a tip as shown, by its resource name and its text; a tip already recorded is kept.
     */
    public void addTip(String tipName, String tipText) {
        ContentValues values = new ContentValues();
        values.put("name", tipName);
        values.put("text", tipText);
        // Ignoring the conflict also keeps the row's original rowid, so a tip keeps its place from
        // when it was first shown.
        getWritableDatabase().insertWithOnConflict(TIPS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean databaseContainsTip(String tipName) {
        return queryInt("SELECT COUNT(*) FROM " + TIPS + " WHERE name = ?", tipName) > 0;
    }

    /**
     * The texts of the tips shown, in the order they were shown.
     */
    public ArrayList<String> getTips() {
        ArrayList<String> tips = new ArrayList<String>();
        // rowid follows insert order, because repeated tips never get a new row.
        Cursor c = getWritableDatabase().rawQuery("SELECT text FROM " + TIPS + " ORDER BY rowid", null);
        while (c.moveToNext()) {
            tips.add(c.getString(0));
        }
        c.close();
        return tips;
    }

    public void clearTips() {
        getWritableDatabase().delete(TIPS, null, null);
    }

    // ---- Saved game ----

    public boolean hasSaveGameData() {
        return queryInt("SELECT COUNT(*) FROM " + SAVE_GAME) > 0;
    }

    /**
     * Stores the "no game saved" row (dealer -1).
     */
    public void initSaveGame() {
        // Both this and clearSaveGame write a default SaveGame over the ROW_ID row.
        setSaveGame(new SaveGame());
    }

    public void clearSaveGame() {
        setSaveGame(new SaveGame());
    }

    /**
     * Replaces the saved game; hands are stored in their string forms.
     */
    public void setSaveGame(SaveGame saveGame) {
        ContentValues values = new ContentValues();
        // Using ROW_ID every time means the replace below overwrites the one saved game.
        values.put("_id", ROW_ID);
        values.put("dealer", saveGame.getDealer());
        values.put("round_ending", saveGame.getRoundEnding());
        values.put("trick_leader", saveGame.getTrickLeader());
        values.put("cur_round", saveGame.getCurRound());
        values.put("h_score", saveGame.getHPlayerScore());
        values.put("ai1_score", saveGame.getAiPlayer1Score());
        values.put("ai2_score", saveGame.getAiPlayer2Score());
        values.put("ai3_score", saveGame.getAiPlayer3Score());
        values.put("rounds_played", saveGame.getRoundsPlayed());
        values.put("overtime", saveGame.getOvertime());
        values.put("comeback", saveGame.getComeback());
        values.put("blue_tricks", saveGame.getBlueTricks());
        values.put("red_tricks", saveGame.getRedTricks());
        values.put("cur_bid", saveGame.getCurBid());
        values.put("h_cards", saveGame.getHCards());
        values.put("ai1_cards", saveGame.getAi1Cards());
        values.put("ai2_cards", saveGame.getAi2Cards());
        values.put("ai3_cards", saveGame.getAi3Cards());
        // CONFLICT_REPLACE deletes the row holding the same _id and inserts the new one.
        getWritableDatabase().insertWithOnConflict(SAVE_GAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The saved game; with no row stored it is a new SaveGame, whose dealer -1 means no game saved.
     */
    public SaveGame getSaveGame() {
        SaveGame saveGame = new SaveGame();
        // No WHERE clause is needed, as setSaveGame only ever stores the ROW_ID row.
        Cursor c = getWritableDatabase().rawQuery("SELECT dealer, round_ending, trick_leader, cur_round, "
                + "h_score, ai1_score, ai2_score, ai3_score, rounds_played, overtime, comeback, blue_tricks, "
                + "red_tricks, cur_bid, h_cards, ai1_cards, ai2_cards, ai3_cards FROM " + SAVE_GAME, null);
        // If moveToFirst finds no row, the defaults of the new SaveGame are returned unchanged.
        if (c.moveToFirst()) {
            saveGame.setDealer(c.getInt(0));
            saveGame.setRoundEnding(c.getInt(1));
            saveGame.setTrickLeader(c.getInt(2));
            saveGame.setCurRound(c.getInt(3));
            saveGame.setHPlayerScore(c.getInt(4));
            saveGame.setAiPlayer1Score(c.getInt(5));
            saveGame.setAiPlayer2Score(c.getInt(6));
            saveGame.setAiPlayer3Score(c.getInt(7));
            saveGame.setRoundsPlayed(c.getInt(8));
            saveGame.setOvertime(c.getInt(9));
            saveGame.setComeback(c.getInt(10));
            saveGame.setBlueTricks(c.getInt(11));
            saveGame.setRedTricks(c.getInt(12));
            saveGame.setCurBid(c.getString(13));
            saveGame.setHCards(c.getString(14));
            saveGame.setAi1Cards(c.getString(15));
            saveGame.setAi2Cards(c.getString(16));
            saveGame.setAi3Cards(c.getString(17));
        }
        c.close();
        return saveGame;
    }

    // ---- Tricks played (AIPlayerUtil's text) ----

    public void initTricksPlayed() {
        // Storing an empty string gives getTricksPlayed a row to read and AIPlayerUtil an empty
        // trick list.
        setTricksPlayed("");
    }

    public String getTricksPlayed() {
        Cursor c = getWritableDatabase().rawQuery("SELECT tricks FROM " + TRICKS_PLAYED, null);
        // The moveToFirst result is not checked, so a row must already be stored by
        // initTricksPlayed or setTricksPlayed.
        c.moveToFirst();
        String tricks = c.getString(0);
        c.close();
        return tricks;
    }

    public void setTricksPlayed(String tricks) {
        ContentValues values = new ContentValues();
        values.put("_id", ROW_ID);
        values.put("tricks", tricks);
        // Replacing under ROW_ID keeps one tricks row, holding the whole round's text each time.
        getWritableDatabase().insertWithOnConflict(TRICKS_PLAYED, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearTricksPlayed() {
        setTricksPlayed("");
    }
}
