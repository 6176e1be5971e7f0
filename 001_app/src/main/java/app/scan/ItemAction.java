package app.scan;

/**
 * Callback run with the item whose button was clicked.
 */
public abstract interface ItemAction
{
  public abstract void accept(a.b.e.a.g paramItemFactory);
}
