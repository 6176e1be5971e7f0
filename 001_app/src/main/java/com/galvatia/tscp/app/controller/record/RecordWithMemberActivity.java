/*
 * Shows the records tab screen in the single-frame layout on a fresh start only.
 */
package com.galvatia.tscp.app.controller.record;

import android.os.Bundle;

import app.ui.callback.BaseActivity;
import app.ui.callback.ShowFragmentRunnable;
import app.records.RecordsTabFragment;

import com.galvatia.tscp.app.R;

public class RecordWithMemberActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);

        RecordsTabFragment main = null;
        // With saved state the fragment manager brings back the earlier screens, so a new tab
        // screen would be a duplicate.
        if (savedInstanceState == null) {
            main = new RecordsTabFragment();
            runOnUiThread(new ShowFragmentRunnable(this, main));
        }
    }

}
