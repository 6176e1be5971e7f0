/*
 * Opens a records tab fragment, passing the caller's DISPATCH_TYPE extra as its "type" argument
 * and "toOffline" as false.
 */
package com.galvatia.tscp.app.controller.transaction.receiving;

import android.os.Bundle;

import app.ui.callback.BaseActivity;
import app.ui.callback.ShowFragmentRunnable;
import app.receiving.ui.RecordsTabFragment;

import com.galvatia.tscp.app.R;

public class ReceivingRecordActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);
        // The starting intent must carry extras, because getExtras() is dereferenced directly.
        String dispatchType = getIntent().getExtras().getString("DISPATCH_TYPE");
        RecordsTabFragment fragment = new RecordsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("toOffline", false);
        bundle.putString("type", dispatchType);
        fragment.setArguments(bundle);
        runOnUiThread(new ShowFragmentRunnable(this, fragment));
    }
}
