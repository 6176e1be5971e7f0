/*
 * Attaches button handlers to an AlertDialog after it is shown, when getButton can return the
 * buttons. A View.OnClickListener set on a button takes the place of the dialog's own click
 * handling, so a click runs the given listener without closing the dialog; the listener must
 * dismiss the dialog if it should close. Each handler is attached only when its label is
 * non-empty, matching buildDialog, which creates buttons only for non-empty labels.
 */
package app.util2;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

public class DialogButtonListener implements DialogInterface.OnShowListener {
    public final DialogInterface.OnClickListener positiveListener;
    public final DialogInterface.OnClickListener negativeListener;
    public final String positiveText;
    public final String negativeText;

    public DialogButtonListener(String str,
                                DialogInterface.OnClickListener onValid,
                                String str2,
                                DialogInterface.OnClickListener onInvalid) {
        positiveText = str;
        positiveListener = onValid;
        negativeText = str2;
        negativeListener = onInvalid;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        if (!TextUtils.isEmpty(positiveText)) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
        }
        if (!TextUtils.isEmpty(negativeText)) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
        }
    }
}
