/*
 * Handles taps on the add-photo button of AuditingResultFragment: while the adapter holds fewer
 * than five images it opens the image source dialog, otherwise it shows the full-gallery message.
 */
package app.audit.plan;

import android.view.View;

import app.util.AppUtil;

public class AddImageClickListener implements View.OnClickListener {

    public final AuditingResultFragment owner;

    public AddImageClickListener(AuditingResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.imageAdapter.getItemCount() < 5) {
            AppUtil.showImageSourceDialog(owner.getContext(), owner);
        } else {
            owner.showMessage(owner.strings.getText("APP_POPUP_PIC_FULL"));
        }
    }
}
