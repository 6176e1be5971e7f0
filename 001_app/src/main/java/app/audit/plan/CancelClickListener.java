/*
 * Dialog button listener that only dismisses the dialog; the fragment argument is not kept.
 */
package app.audit.plan;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(AuditPlanFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
