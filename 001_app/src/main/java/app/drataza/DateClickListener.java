/*
 * Opens the date picker for a type "4" page. The picker is preset to the fragment's last chosen
 * calendar and limited to a span from 100 years before today to 100 years after.
 */
package app.drataza;

import android.view.View;

import app.util.AppUtil;

import java.util.Calendar;

public class DateClickListener implements View.OnClickListener {

    private final DrataZaFragment fragment;

    public DateClickListener(DrataZaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Two separate calendars are needed because add changes a calendar in place.
        Calendar startDate = AppUtil.getTodayCalendar();
        startDate.add(Calendar.YEAR, -100);
        Calendar endDate = AppUtil.getTodayCalendar();
        endDate.add(Calendar.YEAR, 100);

        fragment.showDatePicker(fragment.calendar,
                new DateSetListener(fragment),
                startDate.getTimeInMillis(), endDate.getTimeInMillis());

    }
}
