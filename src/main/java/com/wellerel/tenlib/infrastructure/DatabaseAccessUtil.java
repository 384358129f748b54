/*
 * DatabaseAccessUtil keeps a single static DatabaseUtil-backed helper for the app. setupDatabase
 * creates it lazily, getDatabase also opens the database before handing it out, and closeDatabase
 * closes it and drops the static reference so the next request builds a new one.
 */
package com.wellerel.tenlib.infrastructure;

import android.content.Context;

/**
 * Holds the one database the whole app shares. It extends DatabaseUtil so that callers may keep the
 * handle as either type. A closed or never-opened database is opened again when asked for.
 */
public class DatabaseAccessUtil extends DatabaseUtil {

    private static DatabaseAccessUtil mDbHelper;

    private DatabaseAccessUtil(Context context) {
        super(context);
    }

    /**
     * Creates the shared database unless it is already there.
     */
    public static void setupDatabase(Context context) {
        if (mDbHelper == null) {
            // Storing the application context ties the shared helper to the app's lifetime, not to
            // whichever activity asked first.
            mDbHelper = new DatabaseAccessUtil(context.getApplicationContext());
        }
    }

    /**
     * Returns the shared database, opening it first when needed.
     */
    public static DatabaseAccessUtil getDatabase(Context context) {
        setupDatabase(context);
        // getWritableDatabase opens the file, creating it through onCreate on first use, so
        // callers get an open database.
        mDbHelper.getWritableDatabase();
        return mDbHelper;
    }

    /**
     * Closes the shared database; the next getDatabase opens a new one. Handles kept from before
     * reopen themselves on their next use.
     */
    public static void closeDatabase() {
        mDbHelper.close();
        // Clearing the field makes the next getDatabase build a new helper instead of reusing the
        // closed one.
        mDbHelper = null;
    }
}
