/*
 * Shows the tip strings that the starting intent carries as a string-list extra, one plain row per
 * tip, under a toolbar with the app icon and the tips title.
 */
package com.wellerel.tenlib.view;

import java.util.ArrayList;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wellerel.tenlib.R;

/**
 * Lists the tips seen so far. Callers pass them as a string list in the extras under the
 * R.string.tips text.
 */
public class TipsScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips);

        // setup toolbar
        Toolbar toolbar = findViewById(R.id.tipsToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.icon);
        // The three leading spaces keep the title text apart from the logo.
        getSupportActionBar().setTitle("   " + getString(R.string.tipsMenu));

        // The extra's key is the text of R.string.tips rather than a constant, so a sender must
        // use that same resource string.
        ArrayList<String> tips = getIntent().getStringArrayListExtra(getString(R.string.tips));

        ListView tipsList = findViewById(R.id.tipsList);
        tipsList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tips));
    }
}
