/*
 * Sets up the records screen. onCreate seeds a date range running from six months ago to today and
 * the "all" filter, and onCreateView binds the views and menu. onActivityCreated builds the two
 * pages once and rebuilds the tabs, pager and filter panel on every call. Filter state lives in
 * startDate, endDate and filterOption. It is passed as arguments to the uploaded page and copied
 * into the filter panel whenever the drawer opens. Submitting posts the not-uploaded page's
 * records to an endpoint chosen by the user's audit flag.
 */
package app.audit.list;

import android.content.Context;
import android.content.SharedPreferences;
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

import app.api.request.ApiClient;
import app.model.PlanAuthCodes;
import app.ui.adapter.TabPagerAdapter;
import app.ui.callback.BaseActivity;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;
import app.util2.LanguageManager;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.view.CustomViewPager;
import com.galvatia.tscp.app.view.FilterPanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Hosts two tabs: uploaded audits and not-yet-uploaded records. It also owns the filter drawer and
 * the submit action. onResume sets this fragment as the activity's back handler and onPause clears
 * it, so handleBackPressed only runs between those two calls.
 */
public class RecordsFragment extends BaseFragment
        implements Toolbar.OnMenuItemClickListener, BaseActivity.BackHandler {
    public final static int DEFAULT_TAB = 0;
    public DrawerLayout drawerLayout;
    public CustomViewPager viewPager;
    public TabLayout tabLayout;
    public RecordListFragment notUploadedFragment;
    public AuditListFragment uploadedFragment;
    public List<Fragment> pages;
    public FilterPanel filterPanel;
    public TabPagerAdapter pagerAdapter;
    public Calendar startDate;
    public Calendar endDate;
    public int filterOption;
    public ArrayList<String> tabTitles = null;

    /**
     * The filter and upload items are always shown opposite each other: true shows filter and
     * hides upload.
     */
    public final void updateMenuVisibility(boolean hasData) {
        toolbar.getMenu().findItem(R.id.menuFilter).setVisible(hasData);
        toolbar.getMenu().findItem(R.id.menuUpload).setVisible(!hasData);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pages are created only the first time; later calls reuse the same page fragments and
        // only rebuild the views, which come fresh from onCreateView.
        if (pages == null || tabTitles == null) {

            tabTitles = new ArrayList<>();
            tabTitles.add(strings.getText("APP_TITLE_UPLOADED"));
            tabTitles.add(strings.getText("APP_TITLE_NOT_UPLOADED"));

            // Page order matches tabTitles: index 0 is uploaded, index 1 not uploaded.
            pages = new ArrayList<>();
            long csd = startDate.getTimeInMillis();
            long ced = endDate.getTimeInMillis();
            // The uploaded page gets the range as epoch milliseconds and the filter as its letter
            // code, e.g. filterOption 0 gives "ALL".
            String tf = filterValueFor(filterOption);
            int st = AuditListFragment.DEFAULT_STATE;
            Bundle args = new Bundle();
            args.putLong("startDate", csd);
            args.putLong("endDate", ced);
            args.putString("checkTrueFalse", tf);
            uploadedFragment = new AuditListFragment();
            uploadedFragment.setArguments(args);
            pages.add(uploadedFragment);
            notUploadedFragment = new RecordListFragment();
            pages.add(notUploadedFragment);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int index = 0; index < tabTitles.size(); index++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.tab_campaign, tabLayout,
                    false);
            TextView txtTitle = (TextView) view.findViewById(R.id.txtText);
            txtTitle.setText(tabTitles.get(index));
            tab.setCustomView(view);
            // Only the first tab added is selected, since the tab count is zero just for it.
            tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        // Listeners are cleared before being added so repeated calls do not stack duplicates on
        // the pager or tabs.
        viewPager.clearOnPageChangeListeners();
        // Swiping is turned off; pages change only through tab selection.
        viewPager.setPagingEnabled(false);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.clearOnTabSelectedListeners();
        TabLayout.ViewPagerOnTabSelectedListener pageListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
        tabLayout.addOnTabSelectedListener(pageListener);
        TabSelectedListener selectedListener = new TabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(selectedListener);
        // Non-audit users get the auth query title, audit users the audit record title.
        boolean isAuth = !getAppApplication().getUserInfo().isAudit();
        if (isAuth) {
            String title = strings.getText("APP_AUTH_QUERY_RECORD");
            titleView.setText(title);
        }
        else {
            String title = strings.getText("APP_TITLE_AUDIT_RECORD");
            titleView.setText(title);
        }

        toolbar.getMenu().findItem(R.id.menuUpload)
                .setTitle(strings.getText("APP_BTN_SUBMIT"));
        filterPanel.refreshLabels();

        String label = strings.getText("APP_AUTH");
        LanguageManager manager = LanguageManager.getInstance(getContext());
        // Option order must follow filterValueFor: indexes 1, 2 and 3 map to T, F and E, and 0 to
        // ALL.
        String[] authOptions = new String[4];
        authOptions[0] = manager.getText("APP_NOTIFY_ALL");
        authOptions[1] = manager.getText("APP_CHECK_T");
        authOptions[2] = manager.getText("APP_CHECK_F");
        authOptions[3] = manager.getText("APP_CHECK_E");
        filterPanel.option1TitleView.setText(label);
        filterPanel.options = authOptions;
        filterPanel.setOption1Visibility(View.VISIBLE);
        filterPanel.setOption1Selection(filterOption);

        SharedPreferences preferences = getContext().getSharedPreferences("tscp",
                Context.MODE_PRIVATE);
        // Defaults to enabled when the flag has never been stored.
        boolean filterable = preferences.getBoolean("canFilterAuthenticity", true);
        filterPanel.setOption1Enable(filterable);

        // Starts with filter visible and upload hidden, matching the first tab, which was selected
        // above.
        updateMenuVisibility(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The six-month window and option 0 set here are what the first onActivityCreated call
        // passes to the uploaded page.
        startDate = AppUtil.getSixMonthsAgo();
        endDate = AppUtil.getTodayCalendar();
        filterOption = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_records_tab, container,
                false);
        bindToolbar(v);
        setBackNavigation();
        drawerLayout = (DrawerLayout) v.findViewById(R.id.drawerLayout);
        viewPager = (CustomViewPager) v.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
        filterPanel = (FilterPanel) v.findViewById(R.id.filterPanel);
        filterPanel.setFilterClickListener(new FilterListener(this));
        toolbar.inflateMenu(R.menu.records);
        toolbar.setOnMenuItemClickListener(this);
        // Locked closed so users cannot swipe it open; openDrawer in onMenuItemClick still opens
        // it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        return v;
    }

    /**
     * Any value outside 1 to 3, including 0, yields "ALL"; e.g. 2 gives "F".
     */
    public final String filterValueFor(int checkedId) {
        switch (checkedId) {
            case 1:
                return "T";
            case 2:
                return "F";
            case 3:
                return "E";
            default:
                return "ALL";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) getActivity()).backHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).backHandler = this;
    }

    @Override
    public boolean handleBackPressed() {
        // Returning true consumes the back press to close the drawer; false lets the activity
        // handle it as usual.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menuFilter: {
                // The panel is reset to the stored filter values each time it opens, so edits that
                // were never applied are replaced.
                filterPanel.setOption1Selection(filterOption);
                filterPanel.setStartDate(startDate);
                filterPanel.setEndDate(endDate);
                drawerLayout.openDrawer(Gravity.END);
                return true;
            }
            case R.id.menuUpload: {
                // RecordLoadTask sets these records; while they are still null or empty, the empty
                // message below is shown instead.
                List<PlanAuthCodes> records = notUploadedFragment.records;
                if (records != null && !records.isEmpty()) {
                    showProgress();
                    boolean isAuth = !getAppApplication().getUserInfo()
                            .isAudit();
                    ApiClient client = presenter;
                    SubmitCallback callback = new SubmitCallback(this, getContext());
                    // Non-audit users submit to doAuditApprovalForSto and audit users to
                    // doAuditApproval; both send the list under "audits".
                    if (isAuth) {
                        Map<String, Object> params = client.baseParams();
                        params.put("audits", records);
                        client.post("doAuditApprovalForSto", params, callback);
                    }
                    else {
                        Map<String, Object> params = client.baseParams();
                        params.put("audits", records);
                        client.post("doAuditApproval", params, callback);
                    }
                }
                else {
                    String message = strings.getText("APP_OFFLINE_EMPTY");
                    showMessage(message);
                }
                // Both handled items return true; unknown items fall through to false.
                return true;
            }
        }
        return false;
    }
}
