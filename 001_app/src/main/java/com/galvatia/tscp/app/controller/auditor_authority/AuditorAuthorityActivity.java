/*
 * Opens the auditor authority screen in the single-frame layout each time the activity is created,
 * posting the fragment through runOnUiThread.
 */
package com.galvatia.tscp.app.controller.auditor_authority;

import android.os.Bundle;

import app.ui.callback.BaseActivity;
import app.ui.callback.ShowFragmentRunnable;
import app.auditor2.AuditorAuthorityFragment;

import com.galvatia.tscp.app.R;

public class AuditorAuthorityActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);
        AuditorAuthorityFragment main = new AuditorAuthorityFragment();
        runOnUiThread(new ShowFragmentRunnable(this, main));
    }

}
