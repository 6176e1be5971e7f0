/*
 * Shows the settings screen in the single-frame layout on a fresh start only.
 */
package com.galvatia.tscp.app.controller.setting;

import android.os.Bundle;

import app.ui.callback.BaseActivity;
import app.ui.callback.ShowFragmentRunnable;
import app.profile.SettingsFragment;

import com.galvatia.tscp.app.R;

public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);
        SettingsFragment main = null;
        // With saved state the fragment manager brings back the earlier screens, so a new settings
        // screen would be a duplicate.
        if (savedInstanceState == null) {
            main = new SettingsFragment();
            runOnUiThread(new ShowFragmentRunnable(this, main));
        }
    }
}
