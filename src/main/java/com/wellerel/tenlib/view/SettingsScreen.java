/*
 * SettingsScreen builds the settings screen from the preferences XML and then enables or disables
 * each reward setting by checking its unlock in UnlocksUtil, with a launch extra that can enable
 * them all.
 */
package com.wellerel.tenlib.view;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.UnlocksUtil;

/**
 * The settings. Settings an unlock rewards stay locked until it is earned, unless the
 * "tempUnlocksOverriden" extra is true.
 */
public class SettingsScreen extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be added first, since findPreference below searches only what has
        // been loaded.
        addPreferencesFromResource(R.xml.preferences);

        // The locked preferences start locked, so each is set explicitly either way.
        boolean overridden = getIntent().getBooleanExtra("tempUnlocksOverriden", false);
        unlock(R.string.auto_play_last, overridden || UnlocksUtil.getGettingStartedUnlock(this).isUnlocked());
        unlock(R.string.auto_play_valid, overridden || UnlocksUtil.getHighRoundUnlock(this).isUnlocked());
        unlock(R.string.gray_out_cards, overridden || UnlocksUtil.getMoronicUnlock(this).isUnlocked());
        unlock(R.string.face_cards, overridden || UnlocksUtil.getCloseCallUnlock(this).isUnlocked());
        unlock(R.string.game_score, overridden || UnlocksUtil.getDominationUnlock(this).isUnlocked());
        unlock(R.string.exact_bonus, overridden || UnlocksUtil.getComebackUnlock(this).isUnlocked());
        unlock(R.string.difficulty, overridden || UnlocksUtil.getTenUnlock(this).isUnlocked());
        unlock(R.string.alone, overridden || UnlocksUtil.getExpertUnlock(this).isUnlocked());
        unlock(R.string.exact_to_win, overridden || UnlocksUtil.getIRLUnlock(this).isUnlocked());
    }

    private void unlock(int keyId, boolean unlocked) {
        // The key is the string resource's text, which must match a key in the preferences XML or
        // findPreference returns null. A disabled preference is shown greyed out and cannot be
        // changed.
        findPreference(getString(keyId)).setEnabled(unlocked);
    }
}
