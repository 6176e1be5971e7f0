/*
 * Shows the campaign list in the single-frame layout on a fresh start only.
 */
package com.galvatia.tscp.app.controller.campaign;

import android.os.Bundle;

import app.ui.callback.BaseActivity;
import app.ui.callback.ShowFragmentRunnable;
import app.campaign.CampaignListFragment;

import com.galvatia.tscp.app.R;

public class CampaignActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_only_frame);

        CampaignListFragment main = null;
        // A non-null state means the fragment manager is restoring its own screens, so adding a
        // new list here would stack a second copy.
        if (state == null) {
            main = new CampaignListFragment();
            runOnUiThread(new ShowFragmentRunnable(this, main));
        }
    }

}
