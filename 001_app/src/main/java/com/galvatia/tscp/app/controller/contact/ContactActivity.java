package com.galvatia.tscp.app.controller.contact;

import a.b.d.a.h;

import android.os.Bundle;

import app.ui.callback.BaseActivity;
import app.ui.callback.BaseActivity.ShowFragmentRunnable;
import app.ui.contact.ContactUsFragment;

import com.galvatia.tscp.app.R;

/**
 * Hosts ContactUsFragment in the single-frame layout, shown anew on every create.
 */
public class ContactActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);
        // Nothing is put into args, so the fragment receives an empty bundle.
        Bundle args = new Bundle();
        h fragment = new ContactUsFragment();
        fragment.e0(args);
        runOnUiThread(new ShowFragmentRunnable(this, fragment));
    }
}
