/*
 * Opens a date picker on the end-date field's current Calendar, limited to minDate through today,
 * and hands the chosen date to EndDateSetter.
 */
package app.scan;

import android.view.View;

import app.util2.DialogUtils;

import com.galvatia.tscp.app.view.FilterPanel;

import java.util.Calendar;

public class EndDateClickListener implements View.OnClickListener
{
  public final FilterPanel filterPanel;

  public EndDateClickListener(FilterPanel paramFilterPanel)
  {
    this.filterPanel = paramFilterPanel;
  }

  public void onClick(View paramView)
  {
    // The end-date view's tag must already hold a Calendar, because it is cast and used as the
    // picker's starting date.
    DialogUtils.showDatePicker(this.filterPanel.getContext(), (Calendar)this.filterPanel.endDateView.getTag(), new EndDateSetter(this.filterPanel), this.filterPanel.minDate.getTimeInMillis(), this.filterPanel.today.getTimeInMillis());
  }
}
