/*
 * Closes the dialog its button belongs to and does nothing else; the fragment passed in is
 * ignored.
 */
package app.audit.plan;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(AuditPlanFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
