package app.drataza;

import android.app.Activity;

import app.scan.ItemAction;
import app.ui.callback.FragmentReplaceRunnable;
import app.ui.contact.ContactFormFragment;

/**
 * The result dialog's contact action. It closes the dialog, then replaces this screen with the
 * contact form, passing true as the form's third argument.
 */
public class AcceptDialogListener implements ItemAction {

    private final DrataZaFragment fragment;

    public AcceptDialogListener(DrataZaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(a.b.e.a.g dialog) {
        dialog.dismiss();
        ContactFormFragment fragment1 = ContactFormFragment.newInstance(fragment.productName,
                fragment.authCode,
                true);
        Activity activity = fragment.j();
        // Nothing is replaced when j() returns null.
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(fragment, fragment1));
        }
    }
}
