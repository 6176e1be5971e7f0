/*
 * Opens the add-auditor screen for the given list fragment when the empty-list icon it is attached
 * to is tapped.
 */
package app.auditor;

import android.view.View;

public class AuditorAddClickListener implements View.OnClickListener {
    public final AuditorListFragment fragment;

    public AuditorAddClickListener(AuditorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AuditorListFragment.openAddAuditor(fragment);
    }
}
