/*
 * Opens a date picker on the start-date field's current Calendar, limited to minDate through
 * today, and hands the chosen date to StartDateSetter.
 */
package app.scan;

import android.view.View;

import app.util2.DialogUtils;

import com.galvatia.tscp.app.view.FilterPanel;

import java.util.Calendar;

public class StartDateClickListener implements View.OnClickListener
{
  public final FilterPanel filterPanel;

  public StartDateClickListener(FilterPanel paramFilterPanel)
  {
    this.filterPanel = paramFilterPanel;
  }

  public void onClick(View paramView)
  {
    // The start-date view's tag must already hold a Calendar, because it is cast and used as the
    // picker's starting date.
    DialogUtils.showDatePicker(this.filterPanel.getContext(), (Calendar)this.filterPanel.startDateView.getTag(), new StartDateSetter(this.filterPanel), this.filterPanel.minDate.getTimeInMillis(), this.filterPanel.today.getTimeInMillis());
  }
}
