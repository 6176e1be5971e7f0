package app.drataza;

import app.scan.ItemAction;

public class DismissListener implements ItemAction {

  public final DrataZaFragment owner;

  public DismissListener(DrataZaFragment owner) {
    this.owner = owner;
  }

  @Override
  public void accept(a.b.e.a.g dialog) {
    // The dialog is dismissed before the owner's r is called.
    dialog.dismiss();
    owner.r.c();
  }
}
