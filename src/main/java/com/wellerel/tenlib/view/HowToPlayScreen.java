/*
 * Builds the how-to-play text from a string template and shows it as HTML in one TextView. The
 * template receives the game score saved in default shared preferences, followed by two
 * explanations chosen from resource arrays. Html.fromHtml then parses the result.
 */
package com.wellerel.tenlib.view;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wellerel.tenlib.R;

public class HowToPlayScreen extends AppCompatActivity {
    private TextView myHowToPlayTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howtoplay);

        // setup toolbar
        Toolbar toolbar = findViewById(R.id.howToPlayToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.icon);
        getSupportActionBar().setTitle("   " + getString(R.string.how_to_play_header));

        myHowToPlayTextView = findViewById(R.id.howToPlayText);

        // get resources and preferences
        Resources res = getResources();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // get explanations for house rules
        String[] passes = res.getStringArray(R.array.bid_passes);
        String[] passesText = res.getStringArray(R.array.bid_passes_text);

        // Indexes 1 and 4 are the defaults. If bid_passes[0] equals "4", the pair becomes 0 and 3;
        // otherwise, if bid_passes[2] equals "4", it becomes 2 and 5. Each pass text sits three
        // slots before its ten-pass partner.
        String passExplanation = passesText[1];
        String tenPassExplanation = passesText[4];
        if ("4".equals(passes[0])) {
            passExplanation = passesText[0];
            tenPassExplanation = passesText[3];
        } else if ("4".equals(passes[2])) {
            passExplanation = passesText[2];
            tenPassExplanation = passesText[5];
        }

        // format how to play copy
        String gameScoreKey = res.getString(R.string.game_score);
        // The score is stored as a string, and the game_score_default resource is used when it is
        // unset. A value that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException.
        int gameScorePreference = Integer.valueOf(prefs.getString(gameScoreKey, res.getString(R.string.game_score_default)));
        String formattedHowToPlay = String.format(res.getString(R.string.how_to_play), gameScorePreference, passExplanation, tenPassExplanation);

        myHowToPlayTextView.setText(Html.fromHtml(formattedHowToPlay));
    }
}
