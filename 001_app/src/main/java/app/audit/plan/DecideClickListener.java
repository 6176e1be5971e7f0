/*
 * Opens a single-choice dialog for the auth status in AuditingResultFragment. The chosen label
 * goes on the status button, and its index is stored in the fragment's auditResult as T, F or E.
 */
package app.audit.plan;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class DecideClickListener implements View.OnClickListener {
    public final AuditingResultFragment owner;
    public final String[] dialogItems;

    public DecideClickListener(AuditingResultFragment owner, String[] dialogItems) {
        this.owner = owner;
        this.dialogItems = dialogItems;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        builder.setTitle(owner.strings.getText("APP_AUTH"));
        builder.setItems(dialogItems,

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        owner.checkTrueButton.setText(dialogItems[which]);
                        // save the values
                        if (which == 0) {
                            owner.auditResult.setCheckTrue("T");
                        } else if (which == 1) {
                            owner.auditResult.setCheckTrue("F");
                        } else {
                            owner.auditResult.setCheckTrue("E");
                        }
                    }

                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
