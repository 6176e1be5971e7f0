package app.drataza;

import android.support.v7.app.AlertDialog;

import app.scan.ItemAction;

public class DismissListener implements ItemAction {

  public final DrataZaFragment owner;

  public DismissListener(DrataZaFragment owner) {
    this.owner = owner;
  }

  @Override
  public void accept(AlertDialog dialog) {
    // The dialog is dismissed before the owner's back stack is popped.
    dialog.dismiss();
    owner.getFragmentManager().popBackStack();
  }
}
