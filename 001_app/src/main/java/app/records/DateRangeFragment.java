/*
 * Holds a start and end instant for a date-filtered record page and asks the subclass to reload
 * whenever the range changes or the page resumes while visible. The range is seeded in onCreate
 * and written to the saved-state bundle, so it survives recreation. RecordsTabFragment reads it
 * through fillDateRange before opening the filter drawer, and FilterClickHandler writes it back
 * through setDateRange.
 */
package app.records;

import android.os.Bundle;

import app.ui.callback.BaseFragment;
import app.util.AppUtil;

import java.util.Calendar;

public abstract class DateRangeFragment extends BaseFragment implements
        DateRangeListener {
    private static final String KEY_START_DATE = "KEY_START_DATE";
    private static final String KEY_END_DATE = "KEY_END_DATE";
    public long startMillis;
    public long endMillis;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start defaults to the six months ending today. A restored one takes the saved
        // values instead.
        if (savedInstanceState == null) {
            endMillis = AppUtil.getTodayCalendar().getTimeInMillis();
            Calendar cal = AppUtil.getTodayCalendar();
            // Calendar.add clamps the day, so if today is the 31st and the target month is
            // shorter, the start falls on that month's last day.
            cal.add(Calendar.MONTH, -6);
            startMillis = cal.getTimeInMillis();
        } else {
            startMillis = savedInstanceState.getLong(KEY_START_DATE);
            endMillis = savedInstanceState.getLong(KEY_END_DATE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on resume only when the page is visible.
        if (getUserVisibleHint()) {
            reload();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(KEY_START_DATE, startMillis);
        outState.putLong(KEY_END_DATE, endMillis);
    }

    /**
     * Get the current selected start/end date.
     */
    public void fillDateRange(Calendar start, Calendar end) {
        start.setTimeInMillis(startMillis);
        end.setTimeInMillis(endMillis);
    }

    /**
     * Set the date range to filter the items based on records
     * within this period of time.
     */
    public void setDateRange(long start, long end) {
        // Values of zero or below keep the current bound, so a caller can change one end alone.
        // reload runs in every case.
        if (start > 0) {
            startMillis = start;
        }
        if (end > 0) {
            endMillis = end;
        }

        // Reload
        reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Instructs the fragment to start reloading its content.
     */
    public abstract void reload();
}
