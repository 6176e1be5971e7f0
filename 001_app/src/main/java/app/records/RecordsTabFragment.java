/*
 * Builds the records screen: each pager page comes from the home list stored under "index", and
 * the toolbar's filter item feeds the current page's date range into the side filter panel.
 * menuFilter copies the page's range into startDate and endDate, shows them in FilterPanel and
 * opens the drawer. The panel's filter button then goes through FilterClickHandler back to that
 * page. Views are bound in onCreateView, while pages and the adapter are set up in
 * onActivityCreated, and both menu handlers need both steps to have run.
 */
package app.records;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui.adapter.TabPagerAdapter;
import app.db.HomeListDao;
import app.model.ActionItem;
import app.model.TextHolder;
import app.ui.callback.BaseActivity;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.view.FilterPanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Hosts the record pages in a ViewPager with a filter drawer at the END edge. The tab strip is
 * hidden. onResume registers this fragment as the activity's backHandler and onPause clears it.
 */
public class RecordsTabFragment extends BaseFragment implements BaseActivity.BackHandler, Toolbar.OnMenuItemClickListener {

    public Drawable navigationIcon;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FilterPanel filterPanel;
    public TabPagerAdapter pagerAdapter;
    /**
     * tabs and tabItems are filled together in one loop, so index i in each refers to the same
     * page. Null means the pages have not been built yet.
     */
    public List<Fragment> tabs = null;
    public ArrayList<TextHolder> tabItems = null;
    public DrawerLayout drawerLayout;

    /**
     * Scratch calendars for the filter panel. A page's range overwrites them, and they keep their
     * last values when the current page has no range.
     */
    public Calendar startDate;
    public Calendar endDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startDate = AppUtil.getSixMonthsAgo();
        endDate = AppUtil.getTodayCalendar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_records_tab, container, false);
        bindToolbar(view);
        setBackNavigation();

        toolbar.inflateMenu(R.menu.notice_menu);
        toolbar.setOnMenuItemClickListener(RecordsTabFragment.this);
        // The delete item is hidden when the menu is inflated, so only the filter item is offered
        // at first.
        toolbar.getMenu().findItem(R.id.menuDelete).setVisible(false);

        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawerLayout);
        // Swipe gestures cannot open the drawer. Only menuFilter opens it, and FilterClickHandler
        // or the back key closes it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // No dimming behind the open filter drawer
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        filterPanel = (FilterPanel) view.findViewById(R.id.filterPanel);
        filterPanel.setFilterClickListener(new FilterClickHandler(this));

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.GONE);
        // Kept for the pages' own toolbar actions
        navigationIcon = toolbar.getNavigationIcon();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lists are kept across view recreation, so the DAO is read only the first time. Later
        // view builds reuse the same page fragments.
        if (tabs == null || tabItems == null) {
            HomeListDao dao = new HomeListDao(getContext());
            ArrayList<ActionItem> actions = dao.loadHomeList("index");
            tabs = new ArrayList<>();
            tabItems = new ArrayList<>();
            for (int i = 0; i < actions.size(); i++) {
                ActionItem a = actions.get(i);
                TextHolder textHolder = null;
                Fragment fragment = null;
                // Only action id "16" makes a page: a WarrantyListFragment2 with an empty argument
                // bundle. Any other id adds neither a tab label nor a page.
                switch (a.getActionId()) {
                    case "16":
                        textHolder = new TextHolder(R.drawable.notes_sellmark, a.getActionTitle());
                        Bundle args = new Bundle();
                        fragment = new WarrantyListFragment2();
                        fragment.setArguments(args);
                        break;
                }

                if (textHolder != null) {
                    tabItems.add(textHolder);
                }

                if (fragment != null) {
                    tabs.add(fragment);
                }
            }
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tabItems.size(); i++) {
            final TabLayout.Tab tab = tabLayout.newTab();
            View tabView = inflater.inflate(R.layout.tab_mem_item, tabLayout, false);
            TextView txtText = (TextView) tabView.findViewById(R.id.txtText);
            txtText.setText(tabItems.get(i).text);
            tab.setCustomView(tabView);
            // Only the first tab added is selected, because getTabCount() is 0 only on the first
            // pass.
            tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        // Clearing first leaves one listener in each direction, so the pager and the hidden tab
        // strip stay in step without duplicate callbacks.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        String title = strings.getText("APP_QUERY_WARRANTY_RECORD");
        titleView.setText(title);

        filterPanel.refreshLabels();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).backHandler = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) getActivity()).backHandler = null;
    }

    @Override
    public boolean handleBackPressed() {
        // An open filter drawer takes the back press and closes. Otherwise false leaves the press
        // to the activity.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        }

        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menuDelete:
                int currentPosition = viewPager.getCurrentItem();
                // The current page decides how the toolbar changes. It gets the toolbar, the right
                // button and the icon saved in onCreateView.
                if (pagerAdapter.getItem(currentPosition) instanceof ToolbarActionListener) {
                    ToolbarActionListener listener = (ToolbarActionListener) pagerAdapter.getItem(currentPosition);
                    listener.updateToolbar(toolbar, rightButton, navigationIcon);
                }

                return true;

            case R.id.menuFilter:
                int position = viewPager.getCurrentItem();
                // The bounds check keeps a position past the end of the adapter's list from being
                // read. In that case the panel shows the last range instead.
                if (position < pagerAdapter.fragments.size()
                        && pagerAdapter.fragments.get(position) instanceof DateRangeListener) {
                    DateRangeListener l = (DateRangeListener) pagerAdapter.fragments.get(position);
                    l.fillDateRange(startDate, endDate);
                }

                // The panel is set from the calendars in both cases, so it always opens with some
                // range shown.
                filterPanel.setStartDate(startDate);
                filterPanel.setEndDate(endDate);
                drawerLayout.openDrawer(Gravity.END);
                return true;
        }

        return false;
    }

    public interface ToolbarActionListener {
        void updateToolbar(Toolbar toolbar, Button doneButton, Drawable navigationIcon);
    }
}
