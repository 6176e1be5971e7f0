/*
 * Opens the history for the shown result's auth code. It replaces the detail fragment with an
 * AuthCodeHistoryFragment whose ARG_AUTH_CODE argument carries that code.
 */
package app.audit.plan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.ui.callback.FragmentReplaceRunnable;

public class QueryHistoryClickListener implements View.OnClickListener {
    public final AuditResultDetailFragment fragment;

    public QueryHistoryClickListener(AuditResultDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String authCode = fragment.result.getProductInfo().getAuthCode();
        AuthCodeHistoryFragment historyFragment = new AuthCodeHistoryFragment();
        Bundle args = new Bundle();
        args.putString("ARG_AUTH_CODE", authCode);
        historyFragment.setArguments(args);

        Activity activity = fragment.getActivity();
        // If the fragment is no longer attached, getActivity returns null and the click does
        // nothing.
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(fragment, historyFragment));
        }
    }
}
