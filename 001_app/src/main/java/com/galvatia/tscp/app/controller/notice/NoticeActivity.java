/*
 * Shows the notice list in the single-frame layout on a fresh start only.
 */
package com.galvatia.tscp.app.controller.notice;

import android.os.Bundle;

import app.ui.callback.BaseActivity;
import app.ui.callback.ShowFragmentRunnable;
import app.notice.NoticeListFragment;

import com.galvatia.tscp.app.R;

public class NoticeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);

        NoticeListFragment main = null;
        // With saved state the fragment manager brings back the earlier screens, so a new list
        // would be a duplicate.
        if (savedInstanceState == null) {
            main = new NoticeListFragment();
            runOnUiThread(new ShowFragmentRunnable(this, main));
        }
    }
}
