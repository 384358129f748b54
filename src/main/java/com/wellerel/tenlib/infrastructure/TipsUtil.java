/*
 * TipsUtil reads the tips list from DatabaseUtil and shows one tip at a time. displayTip checks
 * the show-tips preference, records the tip in the database on the calling thread and posts the
 * toast through ToastUtil to the UI thread.
 */
package com.wellerel.tenlib.infrastructure;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.wellerel.tenlib.R;

/**
 * Shows the game tips and lists the tips shown so far. Tips are recorded by their resource
 * name, as GameController checks them with databaseContainsTip.
 */
public class TipsUtil {

    /**
     * The texts of the tips shown so far, in the order they were shown.
     */
    public static ArrayList<String> getTips(DatabaseUtil dbHelper) {
        return dbHelper.getTips();
    }

    /**
     * Shows the tip as a toast and records it, unless tips are switched off in the settings.
     * Callers may be on worker threads, so the toast is posted to the
     * activity's UI thread; the caller does not wait for it.
     */
    public static void displayTip(final Context context, DatabaseUtil dbHelper, Activity activity, int tipStringId) {
        Resources res = context.getResources();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // getResourceName gives the resource's full name, so the stored key stays the same even if
        // the tip's text changes.
        String tipName = res.getResourceName(tipStringId);
        // The default comes from a string resource parsed as a boolean; any text other than "true"
        // in any case reads as false.
        if (preferences.getBoolean(res.getString(R.string.show_tips),
                Boolean.parseBoolean(res.getString(R.string.show_tips_default)))) {
            final String tipText = res.getString(tipStringId);
            // The tip is recorded only when it is actually shown, so switching tips off leaves it
            // unrecorded and still to come.
            dbHelper.addTip(tipName, tipText);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.showToast(context, tipText, ToastUtil.ToastType.TIP);
                }
            });
        }
    }
}
