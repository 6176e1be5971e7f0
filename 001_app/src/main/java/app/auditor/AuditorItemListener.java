/*
 * Turns an auditor toggle from the list adapter into a doUptAuditor request sent through the list
 * fragment's presenter.
 */
package app.auditor;

import app.ui.adapter.AuditorListAdapter;

import java.util.Map;

public class AuditorItemListener implements AuditorListAdapter.ToggleListener {
    public final AuditorListFragment fragment;

    public AuditorItemListener(AuditorListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sends the auditor's new black-list flag; AuditorListCallback reloads the list afterwards.
     */
    @Override
    public void enableAuditor(String account, boolean isBlack) {
        // AuditorListCallback dismisses this progress indicator when the response arrives.
        fragment.showProgress();
        Map<String, Object> params = fragment.presenter.baseParams();
        params.put("auditorAccount", account);
        params.put("isBlack", isBlack);
        fragment.presenter.post("doUptAuditor", params, new AuditorListCallback(this, fragment.getContext()));
    }
}
