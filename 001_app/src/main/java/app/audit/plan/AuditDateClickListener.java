/*
 * Opens the date picker for AddPlanFragment, starting at the current auditDate and bounded by the
 * calendars given at construction. A picked date replaces auditDate and the button text.
 */
package app.audit.plan;

import android.view.View;
import android.widget.Button;

import app.ui.callback.BaseFragment;
import app.util2.TextFormats;

import java.util.Calendar;

public class AuditDateClickListener implements View.OnClickListener
{
    public final AddPlanFragment fragment;
    public final Button dateButton;
    public final Calendar startCalendar;
    public final Calendar endCalendar;

    public AuditDateClickListener(AddPlanFragment fragment, Button dateButton, Calendar startCalendar, Calendar endCalendar)
    {
        this.fragment = fragment;
        this.dateButton = dateButton;
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
    }

    @Override
    public void onClick(View view)
    {
        fragment.showDatePicker(fragment.auditDate, new BaseFragment.DateSelectListener()
                {
                    @Override
                    public void onDateSelected(Calendar selectedCal)
                    {
                        // The picked Calendar object itself becomes auditDate, so SubmitPlanTask
                        // builds the plan id from it.
                        fragment.auditDate = selectedCal;
                        dateButton.setText(TextFormats.formatShortDate(selectedCal.getTime()));
                    }
                }, startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis());
    }
}
