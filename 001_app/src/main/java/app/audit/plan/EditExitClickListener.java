/*
 * Click listener for the toolbar cancel button that takes the home fragment out of selection mode
 * by calling refreshMenu(false).
 */
package app.audit.plan;

import android.view.View;

public class EditExitClickListener implements View.OnClickListener {
    public final AuditHomeFragment fragment;

    public EditExitClickListener(AuditHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshMenu(false);
    }
}
