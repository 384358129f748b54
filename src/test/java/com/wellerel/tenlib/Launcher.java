/*
 * Runs as a plain Java program that hands itself to JUnit, so Robolectric sets the app up without
 * a device. Its one test starts the launch activity the package manager names. It keeps building
 * each activity the previous one started until one starts nothing. It then prints that last
 * activity's class name, followed by the toolbar titles and button labels of its visible views,
 * walked depth first.
 */
package com.wellerel.tenlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part in Robolectric. It starts the launcher activity that the
 * manifest names, follows each activity the app starts, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // Failure traces go to standard error, and the exit code is 0 only when every test passed.
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry for this package.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The intent's component names the class to build; asSubclass throws
            // ClassCastException when that class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
            // getNextStartedActivity returns the next intent this activity started. Null ends the
            // loop, leaving activity as the screen that was reached.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so returning here also skips
        // the whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof Toolbar) {
            // trim drops padding such as the spaces the screens put before their toolbar titles.
            System.out.println("Title: " + ((Toolbar) view).getTitle().toString().trim());
        } else if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        }
        // Children are visited in index order, so output follows the layout's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
