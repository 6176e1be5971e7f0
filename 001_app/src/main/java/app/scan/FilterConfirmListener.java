/*
 * Checks the filter panel's date range before telling its filterClickListener to apply the filter.
 */
package app.scan;

import android.view.View;

import app.util2.DialogUtils;

import com.galvatia.tscp.app.view.FilterPanel;

import java.util.Calendar;

public class FilterConfirmListener implements View.OnClickListener
{
  public final FilterPanel filterPanel;

  public FilterConfirmListener(FilterPanel paramFilterPanel)
  {
    this.filterPanel = paramFilterPanel;
  }

  public void onClick(View paramView)
  {
    Calendar startDate = (Calendar)this.filterPanel.startDateView.getTag();
    Calendar endDate = (Calendar)this.filterPanel.endDateView.getTag();
    // Both date tags must hold Calendars. Only a start later than the end is rejected, with a
    // toast built from the APP_FILTER_RULE text; equal dates pass.
    if (startDate.getTimeInMillis() > endDate.getTimeInMillis())
    {
      DialogUtils.showToast(this.filterPanel.getContext(), this.filterPanel.stringProvider.getText("APP_FILTER_RULE"));
      return;
    }
    // With no listener set, a valid range does nothing.
    if (this.filterPanel.filterClickListener != null) {
      this.filterPanel.filterClickListener.onFilterClick();
    }
  }
}
