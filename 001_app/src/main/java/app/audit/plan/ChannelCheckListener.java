package app.audit.plan;

import app.ui.adapter.ChannelAdapter;

/**
 * Gives adapter callbacks and ChannelToggleLoader access to the owning plan fragment.
 */
public class ChannelCheckListener implements ChannelAdapter.ChannelListener {

    public final AuditPlanFragment fragment;

    public ChannelCheckListener(AuditPlanFragment fragment) {
        this.fragment = fragment;
    }
}
