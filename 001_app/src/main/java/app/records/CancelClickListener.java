package app.records;

import android.content.DialogInterface;
import android.view.View;

import app.util2.DialogUtils;

/**
 * Asks before discarding edits. Only the accept button calls getFragmentManager().popBackStack(). Cancel passes no listener and
 * triggers nothing beyond the dialog.
 */
public class CancelClickListener implements View.OnClickListener {

    public final WarrantyEditFragment fragment;

    public CancelClickListener(WarrantyEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.showConfirmDialog(fragment.getContext(), fragment.strings.getText("APP_POPUP_CANCEL"), fragment.strings.getText("APP_BTN_ACCEPT"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.getFragmentManager().popBackStack();
            }
        }, fragment.strings.getText("APP_BTN_CANCEL"), null, true);
    }
}
