package app.records;

import java.util.Calendar;

/**
 * Implemented by record pages that can be filtered by a date range.
 *
 * Usually, {@link DateRangeFragment} is a good starting point.
 */
public interface DateRangeListener {

    /**
     * Applies the date range chosen in the filter panel.
     */
    void setDateRange(long start, long end);

    /**
     * Copies the currently selected date range into the given {@link Calendar} objects.
     */
    void fillDateRange(Calendar start, Calendar end);
}
