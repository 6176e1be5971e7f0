/*
 * Applies the filter panel's chosen range to the page the records pager is showing. The drawer
 * closes first. Then, if the current page implements DateRangeListener, it receives both dates as
 * epoch milliseconds.
 */
package app.records;

import android.view.Gravity;

import com.galvatia.tscp.app.view.FilterPanel;

/**
 * Handles click events from {@link FilterPanel}.
 */
public class FilterClickHandler implements FilterPanel.FilterClickListener {

    public final RecordsTabFragment fragment;

    public FilterClickHandler(RecordsTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterClick() {
        // Close the drawer
        fragment.drawerLayout.closeDrawer(Gravity.END);
        // Find the currently displaying fragment
        int position = fragment.viewPager.getCurrentItem();
        // Pages without a date range are skipped, so the drawer still closes but nothing reloads.
        if (fragment.pagerAdapter.getItem(position) instanceof DateRangeListener) {
            DateRangeListener l = (DateRangeListener) fragment.pagerAdapter.getItem(position);
            l.setDateRange(fragment.filterPanel.getStartDate().getTimeInMillis(), fragment.filterPanel.getEndDate().getTimeInMillis());
        }
    }
}
