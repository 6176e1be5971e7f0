/*
 * Applies the filter panel's choice. It copies the start date, end date and option index into
 * RecordsFragment, closes the drawer, writes those values into AuditListFragment's arguments and
 * reloads that list.
 */
package app.audit.list;

import com.galvatia.tscp.app.view.FilterPanel;

public class FilterListener implements FilterPanel.FilterClickListener
{

    public final RecordsFragment fragment;

    public FilterListener(RecordsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFilterClick()
    {
        fragment.startDate = fragment.filterPanel.getStartDate();
        fragment.endDate = fragment.filterPanel.getEndDate();
        fragment.filterOption = fragment.filterPanel.getOption1Index();
        fragment.drawerLayout.closeDrawers();
        //pass the selected to the uploaded fragment
        AuditListFragment uploadedFragment = fragment.uploadedFragment;
        // Dates are stored as epoch milliseconds taken from the panel's Calendar objects.
        long startDateMilli = fragment.startDate.getTimeInMillis();
        long endDateMilli = fragment.endDate.getTimeInMillis();
        // RecordsFragment.filterValueFor maps the option index to the type string before it is
        // stored.
        String checked = fragment.filterValueFor(fragment.filterOption);
        // The keys must match the ones AuditListFragment.loadData reads: startDate, endDate
        // and checkTrueFalse.
        uploadedFragment.getArguments().putLong("startDate", startDateMilli);
        uploadedFragment.getArguments().putLong("endDate", endDateMilli);
        uploadedFragment.getArguments().putString("checkTrueFalse", checked);
        uploadedFragment.loadData();
    }
}
