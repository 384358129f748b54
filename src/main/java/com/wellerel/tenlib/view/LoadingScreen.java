/*
 * Routes app start-up. onCreate prepares the database, and onResume opens MainGame to continue a
 * stored save or WelcomeScreen otherwise. The activity then finishes itself.
 */
package com.wellerel.tenlib.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellerel.tenlib.infrastructure.DatabaseAccessUtil;
import com.wellerel.tenlib.infrastructure.DatabaseUtil;
import com.wellerel.tenlib.model.SaveGame;

public class LoadingScreen extends Activity {
    private static DatabaseUtil mDbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseAccessUtil.setupDatabase(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onCreate always runs before onResume, so setupDatabase has run before getDatabase is
        // called here.
        mDbHelper = DatabaseAccessUtil.getDatabase(this);

        // check for previous save
        SaveGame saveGame = mDbHelper.getSaveGame();

        // launch welcome screen if no save game exists
        if (saveGame != null && saveGame.getDealer() != -1) {
            Intent myIntent = new Intent(this, MainGame.class);

            // continue the saved game instead of starting a new one
            Bundle bundle = new Bundle();
            bundle.putBoolean("START_NEW_GAME", false);
            myIntent.putExtras(bundle);

            startActivity(myIntent);
        } else {
            // This branch handles both a null save and a save whose dealer is -1.
            startActivity(new Intent(this, WelcomeScreen.class));
        }
        // Finishing removes this screen from the back stack, so Back does not return to it.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
