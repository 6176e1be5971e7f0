/*
 * Dispatches clicks on three dialog buttons to matching optional ItemAction callbacks, passing
 * each the stored dialog. A button whose action is null, or any other view id, does nothing.
 */
package app.scan;

import android.view.View;

import com.galvatia.tscp.app.R;

public class ActionClickListener implements View.OnClickListener
{
  /**
   * The dialog handed to whichever action runs, so that action can act on the dialog its button
   * belongs to.
   */
  public final android.support.v7.app.AlertDialog item;
  public final ItemAction leftBottomAction;
  public final ItemAction rightBottomAction;
  public final ItemAction rightTopAction;

  /**
   * Arguments come in a different order from the fields: left-bottom action, dialog, right-top
   * action, right-bottom action.
   */
  public ActionClickListener(ItemAction paramItemAction1, android.support.v7.app.AlertDialog paramItemFactory, ItemAction paramItemAction2, ItemAction paramItemAction3)
  {
    this.leftBottomAction = paramItemAction1;
    this.item = paramItemFactory;
    this.rightTopAction = paramItemAction2;
    this.rightBottomAction = paramItemAction3;
  }

  public void onClick(View paramView)
  {
    // Each case returns right after running its action; the break is reached only when that action
    // is null.
    switch (paramView.getId())
    {
      default:
        return;
      case R.id.btnRightTop:
        if (this.rightTopAction != null)
        {
          this.rightTopAction.accept(this.item);
          return;
        }
        break;
      case R.id.btnLeftBottom:
        if (this.leftBottomAction != null)
        {
          this.leftBottomAction.accept(this.item);
          return;
        }
        break;
      case R.id.btnRightBottom:
        if (this.rightBottomAction != null)
        {
          this.rightBottomAction.accept(this.item);
          return;
        }
        break;
    }
  }
}
