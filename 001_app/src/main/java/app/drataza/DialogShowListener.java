/*
 * Fills the image adapter with the given list once the dialog is shown, so items are set only when
 * the dialog appears.
 */
package app.drataza;

import android.content.DialogInterface;

import app.ui.adapter.ImageListAdapter;

import java.util.List;

public class DialogShowListener implements DialogInterface.OnShowListener {

  public final ImageListAdapter dialog;
  public final List list;

  public DialogShowListener(DrataZaFragment owner, ImageListAdapter dialog, List list) {
    this.dialog = dialog;
    this.list = list;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    this.dialog.setItems(list);
  }
}
