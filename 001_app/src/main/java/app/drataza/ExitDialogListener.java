/*
 * Acts as the home action of the result dialog. It dismisses the dialog and finishes the hosting
 * activity, which ends the question flow.
 */
package app.drataza;

import android.support.v7.app.AlertDialog;

import app.scan.ItemAction;

public class ExitDialogListener  implements ItemAction {

    private final DrataZaFragment fragment;

    public ExitDialogListener(DrataZaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(AlertDialog dialog) {
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
