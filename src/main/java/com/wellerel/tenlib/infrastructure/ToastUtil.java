/*
 * ToastUtil makes and shows every toast in the app: it picks the duration from the toast type and
 * lifts the toast up from the bottom by the card height that MainView or WelcomeScreen stored.
 */
package com.wellerel.tenlib.infrastructure;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.wellerel.tenlib.view.MainView;
import com.wellerel.tenlib.view.WelcomeScreen;

/**
 * Shows the app's toasts just above where the hand of cards sits. Must run on the UI thread.
 */
public class ToastUtil {

    /**
     * INFO is a short notice; TIP (a game tip) and UNLOCK (an earned unlock) stay up longer, since
     * they take longer to read.
     */
    public enum ToastType {
        INFO, TIP, UNLOCK
    }

    public static void showToast(Context context, String text, ToastType type) {
        Toast toast = Toast.makeText(context, text,
                type == ToastType.INFO ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // Both screens store the same card height when created, and only the one that has run
        // holds it; the other stays 0.
        int yOffset = Math.max(MainView.getToastYLoc(), WelcomeScreen.getToastYLoc());
        // Bottom gravity with a y offset places the toast that far up from the screen's bottom
        // edge, above the cards.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }
}
