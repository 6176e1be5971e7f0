/*
 * Opens the auditor list screen in the single-frame layout each time the activity is created,
 * posting the fragment through runOnUiThread.
 */
package com.galvatia.tscp.app.controller.auditor;

import android.os.Bundle;

import app.ui.callback.BaseActivity;
import app.ui.callback.ShowFragmentRunnable;
import app.auditor.AuditorListFragment;

import com.galvatia.tscp.app.R;

public class AuditorActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);
        AuditorListFragment main = new AuditorListFragment();
        runOnUiThread(new ShowFragmentRunnable(this, main));
    }

}
