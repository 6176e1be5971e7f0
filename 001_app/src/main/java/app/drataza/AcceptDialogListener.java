/*
 * Acts as the contact action of the result dialog that DrataZaFragment shows after the last page.
 * It dismisses the dialog and moves on to a ContactFormFragment built from the fragment's product
 * name and auth code.
 */
package app.drataza;

import android.app.Activity;

import android.support.v7.app.AlertDialog;

import app.scan.ItemAction;
import app.ui.callback.FragmentReplaceRunnable;
import app.ui.contact.ContactFormFragment;

public class AcceptDialogListener implements ItemAction {

    private final DrataZaFragment fragment;

    public AcceptDialogListener(DrataZaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(AlertDialog dialog) {
        dialog.dismiss();
        // The flag passed here is true, whereas CheckTrueClickListener's contact button passes
        // false for the same form.
        ContactFormFragment fragment1 = ContactFormFragment.newInstance(fragment.productName,
                fragment.authCode,
                true);
        Activity activity = fragment.getActivity();
        // Nothing is replaced when getActivity() returns null.
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(fragment, fragment1));
        }
    }
}
