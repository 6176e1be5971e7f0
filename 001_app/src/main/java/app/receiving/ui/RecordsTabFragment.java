/*
 * A two-tab records screen for one record type. Page 0 is GoodHistoryFragment, server records
 * filtered by date, and page 1 is OfflineRecordFragment, records saved on the device. onCreate
 * reads the toOffline and type arguments and sets the default date range. onCreateView binds the
 * views and attaches FilterApplyListener to the filter panel. onActivityCreated builds the
 * children once, then adds the tabs, pager, listeners and title. The toolbar shows the filter item
 * on page 0 and the upload item on page 1. While resumed, this fragment is the activity's
 * backHandler, so back closes the filter drawer first.
 */
package app.receiving.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.BoxOrder;
import app.ui.adapter.TabPagerAdapter;
import app.ui.callback.BaseActivity;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.view.CustomViewPager;
import com.galvatia.tscp.app.view.FilterPanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordsTabFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, BaseActivity.BackHandler {
    /**
     * Read in onCreate; GoRecordClickListener sets it to true to open straight on the offline
     * page.
     */
    static final String ARG_TO_OFFLINE = "toOffline";

    public TabPagerAdapter pagerAdapter;
    /**
     * startDate and endDate hold the current filter range. onCreate sets them, FilterApplyListener
     * overwrites them, and the filter menu copies them back into the panel.
     */
    public Calendar startDate;
    public Calendar endDate;
    public String recordType;
    /**
     * Order matters: index 0 is the history page and index 1 is the offline page that
     * onMenuItemClick casts.
     */
    public List<Fragment> fragments;

    /**
     * Kept so FilterApplyListener can reach the history page and rewrite its arguments.
     */
    public GoodHistoryFragment historyFragment;
    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    public DrawerLayout drawerLayout;
    public FilterPanel filterPanel;
    public boolean offlineMode = false;
    public ArrayList<String> tabTitles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_records_tab, container, false);
        bindToolbar(root);
        setBackNavigation();
        toolbar.inflateMenu(R.menu.records);
        toolbar.setOnMenuItemClickListener(this);

        tabLayout = (TabLayout) root.findViewById(R.id.tabLayout);

        viewPager = (CustomViewPager) root.findViewById(R.id.viewPager);

        drawerLayout = (DrawerLayout) root.findViewById(R.id.drawerLayout);
        filterPanel = (FilterPanel) root.findViewById(R.id.filterPanel);
        filterPanel.setFilterClickListener(new FilterApplyListener(this));
        // Locked closed, so the user cannot swipe the drawer open. onMenuItemClick still opens it
        // with openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A transparent scrim leaves the content behind the open drawer undimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Child fragments and titles are built only once. When onActivityCreated runs again the same instances are
        // reused, so historyFragment keeps pointing at the shown page.
        if (fragments == null || tabTitles == null) {
            // Title order matches the fragments order: the uploaded tab is the history page and
            // the not-uploaded tab is the offline page.
            tabTitles = new ArrayList<>();
            tabTitles.add(strings.getText("APP_TITLE_UPLOADED"));
            tabTitles.add(strings.getText("APP_TITLE_NOT_UPLOADED"));
            // startDate and endDate come from onCreate: six months ago through today. They are passed on
            // as millis.
            long startMillis = startDate.getTimeInMillis();
            long endMillis = endDate.getTimeInMillis();
            GoodHistoryFragment goodHistoryFragment = new GoodHistoryFragment();
            Bundle historyArgs = new Bundle();
            historyArgs.putLong("startDate", startMillis);
            historyArgs.putLong("endDate", endMillis);
            // Both children get recordType under "type" and read it back in their own onCreate.
            historyArgs.putString("type", recordType);
            goodHistoryFragment.setArguments(historyArgs);
            historyFragment = goodHistoryFragment;
            fragments = new ArrayList<>();
            fragments.add(historyFragment);
            OfflineRecordFragment offlineFragment = new OfflineRecordFragment();
            Bundle offlineArgs = new Bundle();
            offlineArgs.putString("type", recordType);
            offlineFragment.setArguments(offlineArgs);
            fragments.add(offlineFragment);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View contactCustomTabView = inflater.inflate(R.layout.tab_campaign, tabLayout, false);
            ((TextView) contactCustomTabView.findViewById(R.id.txtText)).setText(tabTitles.get(i));

            tab.setCustomView(contactCustomTabView);
            // The second argument selects only the first tab added. For i=0 the count is 0, so the
            // tab is selected; for i=1 the count is 1, so it is not.
            this.tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        }


        // Uses the child FragmentManager, so both pages are nested fragments. GoodHistoryFragment
        // relies on that when it calls getParentFragment().
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.clearOnPageChangeListeners();
        viewPager.setPagingEnabled(false);

        // The pager and the tabs are linked both ways: page changes select tabs, and
        // ViewPagerOnTabSelectedListener below moves the pager when a tab is selected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The tab listeners are cleared before adding, so repeated runs of onActivityCreated leave
        // exactly one pager listener and one RecordsTabSelectedListener.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tabLayout.addOnTabSelectedListener(new RecordsTabSelectedListener(this));
        if (offlineMode) {
            // Moving to page 1 selects tab 1 through the page listener added above.
            viewPager.setCurrentItem(1);
        }
        // Called directly so the menu matches the starting page. Example: offlineMode true hides
        // the filter item and shows upload.
        updateMenuVisibility(!offlineMode);
        // update title
        switch (recordType) {
            case "PH":
                String purchaseRecedTitle = strings.getText("APP_TITLE_RECEIVING_RECORD");
                titleView.setText(purchaseRecedTitle);
                break;
            case "RT":
                String returnHistory = strings.getText("APP_TITLE_RETURN_HISTORY");
                titleView.setText(returnHistory);
                break;
            case "SH":
                String shipRecTitle = strings.getText("APP_TITLE_SHIPPING_RECORD");
                titleView.setText(shipRecTitle);
                break;
        }
        toolbar.getMenu().findItem(R.id.menuUpload).setTitle(strings.getText("APP_BTN_SUBMIT"));
        filterPanel.refreshLabels();
    }

    /**
     * Exactly one of the two items is visible. true shows the filter item and hides the upload
     * item; false does the reverse.
     */
    public final void updateMenuVisibility(boolean showFilterMenu) {
        toolbar.getMenu().findItem(R.id.menuFilter).setVisible(showFilterMenu);
        toolbar.getMenu().findItem(R.id.menuUpload).setVisible(!showFilterMenu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null. A missing toOffline key gives false, so the screen
        // starts on the history page.
        offlineMode = getArguments().getBoolean(ARG_TO_OFFLINE);
        recordType = getArguments().getString("type");
        // Recomputed on each onCreate, so a new instance starts with six months ago through today,
        // not the last filter applied.
        startDate = AppUtil.getSixMonthsAgo();
        endDate = AppUtil.getTodayCalendar();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuUpload:
                // Position 1 is where onActivityCreated placed the OfflineRecordFragment. Its
                // offlineStore is only set in that page's onActivityCreated.
                OfflineRecordFragment offlineFragment = (OfflineRecordFragment) pagerAdapter.getItem(1);
                ArrayList<BoxOrder> offlineRecords = offlineFragment.offlineStore.loadOrders(offlineFragment.recordType);
                // With no stored records nothing is sent, and only the empty message is shown.
                if (offlineRecords.size() > 0) {
                    offlineFragment.showProgress();
                    offlineFragment.presenter.getBoxInfo(true, offlineFragment.recordType, offlineRecords,
                            new OfflineSubmitCallback(offlineFragment, offlineFragment.getContext()));
                } else {
                    offlineFragment.showMessage(offlineFragment.strings.getText("APP_OFFLINE_EMPTY"));
                }
                return true;
            case R.id.menuFilter:
                // The panel is filled with the current range, so the drawer opens showing the last
                // applied dates.
                filterPanel.setStartDate(startDate);
                filterPanel.setEndDate(endDate);
                drawerLayout.openDrawer(Gravity.END);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Returning true consumes the back press to close the drawer. false leaves back handling
        // to the activity.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // Registered as the activity's backHandler in onResume. onPause clears it so a hidden fragment does not
        // take back presses.
        super.onResume();
        ((BaseActivity) getActivity()).backHandler = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) getActivity()).backHandler = null;
    }
}
