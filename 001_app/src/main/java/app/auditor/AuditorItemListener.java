package app.auditor;

import app.ui.adapter.AuditorListAdapter;

/**
 * Holds the list fragment so callbacks such as AuditorListCallback can reload it.
 */
public class AuditorItemListener implements AuditorListAdapter.ToggleListener {
    public final AuditorListFragment fragment;

    public AuditorItemListener(AuditorListFragment fragment) {
        this.fragment = fragment;
    }
}
