/*
 * Opens the contact screen in the single-frame layout, and only when there is no saved state, so a
 * restored activity keeps the fragment the system brought back.
 */
package com.galvatia.tscp.app.controller.contact;

import android.support.v4.app.Fragment;

import android.os.Bundle;

import app.ui.callback.BaseActivity;
import app.ui.callback.ShowFragmentRunnable;
import app.ui.contact.ContactUsFragment;

import com.galvatia.tscp.app.R;

/**
 * Hosts ContactUsFragment in the single-frame layout, shown on first create only.
 */
public class ContactActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);
        if (savedInstanceState == null) {
            // An empty bundle, which still gives the fragment non-null arguments to read.
            Bundle args = new Bundle();
            Fragment fragment = new ContactUsFragment();
            fragment.setArguments(args);
            runOnUiThread(new ShowFragmentRunnable(this, fragment));
        }
    }
}
