/*
 * Dialog button handler that finishes the activity hosting AuditingResultFragment, whichever
 * button it is attached to; used for the home choice after a successful submit.
 */
package app.audit.plan;

import android.content.DialogInterface;

public class FinishActivityListener implements DialogInterface.OnClickListener {
    public final AuditingResultFragment owner;

    public FinishActivityListener(AuditingResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.getActivity().finish();
    }

}
