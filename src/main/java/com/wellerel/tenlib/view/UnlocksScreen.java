/*
 * Builds the ten unlocks from UnlocksUtil, each read against this activity as context, and shows
 * them in a two-line list under a toolbar with the app icon and the unlocks title. A custom
 * ArrayAdapter fills both lines of every row itself and colors the name by whether the unlock is
 * earned.
 */
package com.wellerel.tenlib.view;

import java.util.Arrays;
import java.util.List;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.UnlocksUtil;
import com.wellerel.tenlib.model.Unlock;

/**
 * Lists the ten unlocks with requirement, reward and progress. Earned names show green, the
 * others gray.
 */
public class UnlocksScreen extends AppCompatActivity {
    /**
     * Fixed name colors: a mid green for earned unlocks and the platform gray for the rest.
     */
    private static final int UNLOCKED_COLOR = Color.rgb(0, 170, 0);
    private static final int LOCKED_COLOR = Color.GRAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlocks);

        // setup toolbar
        Toolbar toolbar = findViewById(R.id.unlocksToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.icon);
        getSupportActionBar().setTitle("   " + getString(R.string.unlocksMenu));

        // Rows appear in this order, and the list from Arrays.asList has a fixed size, so rows are
        // never added or removed later.
        List<Unlock> unlocks = Arrays.asList(UnlocksUtil.getGettingStartedUnlock(this),
                UnlocksUtil.getHighRoundUnlock(this),
                UnlocksUtil.getMakingProgressUnlock(this),
                UnlocksUtil.getCloseCallUnlock(this),
                UnlocksUtil.getTenUnlock(this),
                UnlocksUtil.getDominationUnlock(this),
                UnlocksUtil.getExpertUnlock(this),
                UnlocksUtil.getComebackUnlock(this),
                UnlocksUtil.getIRLUnlock(this),
                UnlocksUtil.getMoronicUnlock(this));

        // Each row shows the name on its first line, then requirement, reward and progress.
        ListView unlocksList = findViewById(R.id.unlocksList);
        unlocksList.setAdapter(new ArrayAdapter<Unlock>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, unlocks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView reuses convertView when one is given and writes the item's
                // toString into text1; the lines below then overwrite that text.
                View row = super.getView(position, convertView, parent);
                Unlock unlock = getItem(position);
                TextView name = row.findViewById(android.R.id.text1);
                // The name replaces the toString text that super.getView put in text1.
                name.setText(unlock.getName());
                // The color is set on every call, because a recycled row keeps the color of the
                // unlock it showed before. The second line then stacks requirement, reward and
                // progress, with progress written as the current count, a slash and the required
                // count.
                name.setTextColor(unlock.isUnlocked() ? UNLOCKED_COLOR : LOCKED_COLOR);
                ((TextView) row.findViewById(android.R.id.text2)).setText(unlock.getRequirement() + "\n"
                        + unlock.getReward() + "\n" + unlock.getCurCount() + " / " + unlock.getRequirementCount());
                return row;
            }
        });
    }
}
