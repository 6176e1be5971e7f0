/*
 * Applies the date range picked in RecordsTabFragment's FilterPanel. It copies the panel's start
 * and end dates into the owner's fields and closes the drawer. It then writes both dates as millis
 * into the history page's arguments and calls that page's loadData, which reads them.
 */
package app.receiving.ui;

import com.galvatia.tscp.app.view.FilterPanel;

public class FilterApplyListener implements FilterPanel.FilterClickListener {
    public final RecordsTabFragment owner;

    public FilterApplyListener(RecordsTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFilterClick() {
        owner.startDate = owner.filterPanel.getStartDate();
        owner.endDate = owner.filterPanel.getEndDate();
        owner.drawerLayout.closeDrawers();

        // refresh current list
        GoodHistoryFragment historyFragment = owner.historyFragment;
        long startDate = owner.startDate.getTimeInMillis();
        long endDate = owner.endDate.getTimeInMillis();
        // These writes go into the Bundle that getArguments returns, so later onResume reloads of
        // the history page also use the new range.
        historyFragment.getArguments().putLong("startDate", startDate);
        historyFragment.getArguments().putLong("endDate", endDate);
        historyFragment.loadData();
    }

}
