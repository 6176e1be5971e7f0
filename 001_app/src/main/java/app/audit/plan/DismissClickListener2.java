/*
 * Turns off edit mode on the audit plan fragment when the bound view is clicked.
 */
package app.audit.plan;

import android.view.View;

public class DismissClickListener2 implements View.OnClickListener {
    public final AuditPlanFragment presenter;

    public DismissClickListener2(AuditPlanFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.setEditMode(false);
    }
}
