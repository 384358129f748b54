/*
 * List preference with the same locking as the checkbox one. setEnabled stores the requested state
 * and keeps the framework preference enabled. onBindView greys out the row when locked, and
 * onClick opens the list only when unlocked, otherwise showing the setting_locked toast.
 * settingEnabled starts false, so it stays locked until setEnabled(true) is called.
 */
package com.wellerel.tenlib.view;

import android.content.Context;
import android.content.res.Resources;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.wellerel.tenlib.R;
import com.wellerel.tenlib.infrastructure.ToastUtil;

public class MyListPreference extends ListPreference {

    private Context context;
    private boolean settingEnabled = false;

    public MyListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Greying out follows settingEnabled, because this class's setEnabled always leaves the
        // framework's own enabled flag true.
        enableView(view, isEnabled() && settingEnabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(true); // always enabled so below can be displayed onClick
        settingEnabled = enabled;
    }

    protected void enableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                enableView(group.getChildAt(i), enabled);
            }
        }
    }

    @Override
    public void onClick() {
        if (settingEnabled) {
            super.onClick();
        } else {
            Resources res = context.getResources();
            ToastUtil.showToast(context, res.getString(R.string.setting_locked), ToastUtil.ToastType.INFO);
        }
    }
}
