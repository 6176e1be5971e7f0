/*
 * Opens a picker over the panel's options, preselecting the index kept in option1View's tag, and
 * hands the selection to OptionSelectListener.
 */
package app.scan;

import android.view.View;

import app.util2.DialogUtils;

import com.galvatia.tscp.app.view.FilterPanel;

public class FilterChoiceListener implements View.OnClickListener
{
  public final FilterPanel filterPanel;

  public FilterChoiceListener(FilterPanel paramFilterPanel)
  {
    this.filterPanel = paramFilterPanel;
  }

  public void onClick(View paramView)
  {
    // The tag must already hold an Integer index, because it is cast before the dialog opens.
    DialogUtils.showPickerDialog(this.filterPanel.getContext(), this.filterPanel.options, (Integer)this.filterPanel.option1View.getTag(), new OptionSelectListener(this.filterPanel), true);
  }
}
