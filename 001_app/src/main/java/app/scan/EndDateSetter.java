/*
 * Stores a picked end date on the filter panel's end-date view. The tag keeps the Calendar that
 * the picker reopens on and that FilterConfirmListener compares, and the text shows it as a short
 * date.
 */
package app.scan;

import app.ui.callback.BaseFragment;
import app.util2.TextFormats;

import com.galvatia.tscp.app.view.FilterPanel;

import java.util.Calendar;

public class EndDateSetter implements BaseFragment.DateSelectListener
{
  public final FilterPanel filterPanel;

  public EndDateSetter(FilterPanel paramFilterPanel)
  {
    this.filterPanel = paramFilterPanel;
  }

  @Override
  public void onDateSelected(Calendar paramCalendar)
  {
    this.filterPanel.endDateView.setTag(paramCalendar);
    this.filterPanel.endDateView.setText(TextFormats.formatShortDate(paramCalendar.getTime()));
  }
}
