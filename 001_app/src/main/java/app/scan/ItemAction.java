/*
 * Callback that ActionClickListener runs with the dialog whose button was clicked.
 */
package app.scan;

public abstract interface ItemAction
{
  public abstract void accept(android.support.v7.app.AlertDialog paramItemFactory);
}
