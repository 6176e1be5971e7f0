/*
 * Applies a picker choice to the filter panel. Only the first picked index is used: it is shown as
 * the option text and kept in option1View's tag, so the picker reopens on it.
 */
package app.scan;

import app.util2.DialogUtils;

import com.galvatia.tscp.app.view.FilterPanel;

public class OptionSelectListener implements DialogUtils.ThreePickerListener
{
  public final FilterPanel filterPanel;

  public OptionSelectListener(FilterPanel paramFilterPanel)
  {
    this.filterPanel = paramFilterPanel;
  }

  @Override
  public void onPicked(int paramInt1, int paramInt2, int paramInt3)
  {
    // The index must lie within options.
    this.filterPanel.option1View.setText(this.filterPanel.options[paramInt1]);
    this.filterPanel.option1View.setTag(Integer.valueOf(paramInt1));
  }
}
