/*
 * Fetches notifications for a date range and type code and lists them, with a locked right-side
 * drawer for the filter and a two-tap delete flow on the toolbar. startDate, endDate and
 * selectedTypeIndex are set in onCreate, saved in onSaveInstanceState and changed only by the
 * drawer's filter button. typeCodes, the server codes behind the drawer labels, is built in
 * onActivityCreated from the stored home actions. loadNotices needs all of these, so it first runs
 * from onResume. Tapping a notice marks it read when needed, then replaces this fragment with
 * NoticeDetailFragment.
 */
package app.notice;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.PlanListRequest;
import app.api.request.SessionErrorHandler;
import app.db.HomeListDao;
import app.model.ActionItem;
import app.model.NotificationMessage;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.NoticeListAdapter;
import app.ui.callback.BaseActivity;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util.AppUtil;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.notice.NoticeActivity;
import com.galvatia.tscp.app.view.FilterPanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Notice list with a right-side filter drawer and a multi-select delete mode. It acts as the
 * activity's back handler between onResume and onPause.
 */
public class NoticeListFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, BaseActivity.BackHandler {
    public static final int DEFAULT_INDEX = 0;

    public HomeListDao notifyStore;
    public DrawerLayout drawerLayout;

    public Drawable navigationIcon;


    public FilterPanel filterPanel;
    // request data
    public Calendar startDate;
    public Calendar endDate;
    /**
     * Type codes sent to the server, parallel to the drawer's option labels; selectedTypeIndex
     * indexes both.
     */
    public String[] typeCodes;
    public int selectedTypeIndex;

    public NoticeListAdapter notifyAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = getView().findViewById(R.id.rcvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        notifyAdapter = new NoticeListAdapter(getContext());
        notifyAdapter.itemListener = new BaseListAdapter.ItemAction() {
            @Override
            public void onItemAction(Object item, int position) {
                NotificationMessage _notice = (NotificationMessage) item;
                onNoticeClick(_notice);
            }
        };
        notifyAdapter.showEmptyView(strings.getText("APP_NOTIFY_EMPTY"), R.drawable.bell, null);
        recyclerView.setAdapter(notifyAdapter);

        notifyStore = new HomeListDao(getContext());

        String strNotify = strings.getText("APP_TITLE_NOTIFY");
        titleView.setText(strNotify);
        // The cancel button starts hidden and shows only while setFilterMode(true) is in effect,
        // which toggleDeleteMode turns on.
        setRightButton(strings.getText("APP_BTN_CANCEL"), new DismissClickListener(this));

        MenuItem menuDelete = toolbar.getMenu().findItem(R.id.menuDelete);
        menuDelete.setTitle(strings.getText("APP_BTN_DEL"));

        filterPanel.refreshLabels();

        ArrayList<ActionItem> items = notifyStore.loadHomeList(null);
        ArrayList<String> types = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        String[] typeValues = new String[]{"PH", "ACT", "WAR", "CU"};
        String[] titleValues = new String[]{strings.getText("APP_TITLE_PURCHASE"), strings.getText("APP_TITLE_CAMPAIGN"),
                strings.getText("APP_TAB_WARRANTY"), strings.getText("APP_CONTACT_US")};

        // actionIds, typeValues and titleValues are parallel: action 8 gives PH, 15 gives ACT, 16
        // gives WAR and 19 gives CU. The outer loop follows this order rather than the stored
        // order, and break keeps a duplicate action from adding a type twice. With stored actions
        // 19 and 15, types becomes [ACT, CU].
        String[] actionIds = new String[]{"8", "15", "16", "19"};
        for (int i = 0; i < actionIds.length; i++) {
            String actionId = actionIds[i];
            for (ActionItem item : items) {
                if (actionId.equals(item.getActionId())) {
                    types.add(typeValues[i]);
                    titles.add(titleValues[i]);
                    break;
                }
            }
        }

        //System options
        if (!types.isEmpty()) {
            // SYS is offered only when at least one action matched; with none, the list holds just
            // ALL.
            types.add("SYS");
            titles.add(strings.getText("APP_NOTIFY_SYSTEM"));
        }

        // ALL is inserted last at index 0, so the example above ends as [ALL, ACT, CU, SYS] and
        // DEFAULT_INDEX selects ALL.
        types.add(0, "ALL");
        titles.add(0, strings.getText("APP_NOTIFY_ALL"));

        typeCodes = types.toArray(new String[0]);
        String[] typeLabels = titles.toArray(new String[0]);

        String strFilterType = strings.getText("APP_FILTER_TYPE");
        filterPanel.option1TitleView.setText(strFilterType);
        filterPanel.options = typeLabels;
        filterPanel.setOption1Visibility(View.VISIBLE);
        // The selection is applied even when the option row is then hidden; with only ALL there is
        // nothing to choose.
        filterPanel.setOption1Selection(selectedTypeIndex);
        if (typeLabels.length <= 1) {
            filterPanel.setOption1Visibility(View.GONE);
        }

        setFilterMode(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // A fresh start covers six months back to today with ALL; a recreated fragment
            // restores the values onSaveInstanceState stored under the same keys.
            startDate = AppUtil.getSixMonthsAgo();
            endDate = AppUtil.getTodayCalendar();
            selectedTypeIndex = DEFAULT_INDEX;
        } else {
            startDate = (Calendar) savedInstanceState.getSerializable("KEY_START_DATE");
            endDate = (Calendar) savedInstanceState.getSerializable("KEY_END_DATE");
            selectedTypeIndex = savedInstanceState.getInt("KEY_SELECT_TYPE_INDEX");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notice_list, container, false);
        bindToolbar(v);
        setBackNavigation();

        drawerLayout = v.findViewById(R.id.drawerLayout);
        // Locked closed so a swipe cannot open the drawer; the filter menu item still opens it in
        // code. The transparent scrim leaves the list undimmed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        navigationIcon = toolbar.getNavigationIcon();
        toolbar.inflateMenu(R.menu.notice_menu);
        MenuItem menuDelete = toolbar.getMenu().findItem(R.id.menuDelete);
        menuDelete.setVisible(false);
        toolbar.setOnMenuItemClickListener(this);

        filterPanel = v.findViewById(R.id.filterPanel);
        filterPanel.setFilterClickListener(new FilterPanel.FilterClickListener() {
            @Override
            public void onFilterClick() {
                // Applying the filter copies the drawer's values into the saved filter state,
                // closes the drawer and reloads; until then, drawer edits do not affect loads.
                startDate = filterPanel.getStartDate();
                endDate = filterPanel.getEndDate();
                selectedTypeIndex = filterPanel.getOption1Index();
                drawerLayout.closeDrawer(Gravity.END);
                loadNotices();
            }
        });
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The host is cast to BaseActivity here but to NoticeActivity in onResume, so this
        // fragment must be hosted by NoticeActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        // Cleared here and set again in onResume, so back presses reach this fragment only in between.
        activity.backHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        NoticeActivity activity = (NoticeActivity) getActivity();
        activity.backHandler = this;
        // appConfig carries a pending notification; when it is set, the notice opens at once
        // instead of loading the list, and it is cleared so the next resume loads normally.
        NotificationMessage message = getAppApplication().appConfig;
        if (message != null) {
            onNoticeClick(message);
            getAppApplication().appConfig = null;
            return;
        }
        loadNotices();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("KEY_START_DATE", startDate);
        outState.putSerializable("KEY_END_DATE", endDate);
        outState.putInt("KEY_SELECT_TYPE_INDEX", selectedTypeIndex);
    }

    @Override
    public boolean handleBackPressed() {
        // Back presses close the open drawer first, then leave delete mode; returning false lets
        // the activity handle the press itself. allSelected serves as the delete-mode flag.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        }
        if (notifyAdapter.allSelected) {
            toggleDeleteMode(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // The delete item works in two taps. Outside delete mode it shows the prompt and enters
        // the mode. Inside it, the checked notices' ids are collected and, after confirmation,
        // handed to NoticeDeleteListener.
        if (itemId == R.id.menuDelete) {
            if (notifyAdapter.allSelected) {
                ArrayList<String> ids = new ArrayList<>();
                for (NotificationMessage notice : (List<NotificationMessage>) notifyAdapter.items) {
                    if (notice.selected) {
                        ids.add(String.valueOf(notice.getNotifyId()));
                    }
                }
                // With nothing checked, the prompt shows again and the screen stays in delete
                // mode.
                if (ids.isEmpty()) {
                    showMessage(strings.getText("APP_POPUP_MESSAGE_DEL"));
                } else {
                    DialogUtils.showConfirmDialog(getContext(),
                            strings.getText("APP_POPUP_DEL"),
                            strings.getText("APP_BTN_ACCEPT"),
                            new NoticeDeleteListener(this, ids),
                            strings.getText("APP_BTN_CANCEL"),
                            null,
                            true);
                }
            } else {
                showMessage(strings.getText("APP_POPUP_MESSAGE_DEL"));
                toggleDeleteMode(true);
            }
        } else if (itemId == R.id.menuFilter) {
            // The drawer is refilled from the applied filter each time it opens, so edits left
            // without pressing filter are discarded.
            filterPanel.setStartDate(startDate);
            filterPanel.setEndDate(endDate);
            filterPanel.setOption1Selection(selectedTypeIndex);
            drawerLayout.openDrawer(Gravity.END);
        } else {
            return false;
        }
        return true;
    }

    public final void loadNotices() {
        // typeCodes must already be built by onActivityCreated, and selectedTypeIndex must lie
        // within it, or the array lookup throws.
        String type = typeCodes[selectedTypeIndex];
        showProgress();
        ApiClient apiClient = presenter;
        // Both dates are sent as epoch milliseconds; the end first goes through addOneDay.
        long startTime = startDate.getTimeInMillis();
        long endTime = endDate.getTimeInMillis();
        // The reply replaces the adapter's items and shows the delete item only for a non-empty
        // list; a null result counts as empty there.
        SessionErrorHandler<List<NotificationMessage>> handler = new SessionErrorHandler<List<NotificationMessage>>(getContext()) {
            @Override
            public void onResult(ApiResponse<List<NotificationMessage>> response) {
                dismissProgress();
                if (response.isSuccess()) {
                    List<NotificationMessage> items = response.getResult();
                    notifyAdapter.setItems(items);
                    MenuItem menuDelete = toolbar.getMenu().findItem(R.id.menuDelete);
                    menuDelete.setVisible(items != null && !items.isEmpty());
                } else {
                    showErrorDialog(response, null);
                }
            }
        };
        Map<String, Object> params = apiClient.baseParams();
        if (TextUtils.isEmpty(null)) {
            params.put("type", type);
            params.put("startDate", startTime);
            params.put("endDate", apiClient.addOneDay(endTime));
        } else {
            params.put("notifyId", null);
        }
        apiClient.requestWithType("doGetNotifyList", params, handler, new PlanListRequest(apiClient).getType());
    }

    /**
     * Read notices open straight away. Unread ones are first marked read on the server by
     * notifyId, and the detail opens once the reply arrives unless handleSessionError returns true
     * for it, so other failures still open the notice.
     */
    public final void onNoticeClick(final NotificationMessage notice) {
        if (notice.isRead()) {
            openDetail(notice);
        } else {
            showProgress();
            ApiClient apiClient = presenter;
            long notifyId = notice.getNotifyId();
            SessionErrorHandler handler = new SessionErrorHandler(getContext()) {
                @Override
                public void onResult(ApiResponse response) {
                    dismissProgress();
                    if (!handleSessionError(response))
                        openDetail(notice);
                }
            };
            Map<String, Object> params = apiClient.baseParams();
            params.put("notifyId", notifyId);
            apiClient.post("doUptNotifyRead", params, handler);
        }
    }

    /**
     * The notice travels as a Parcelable under ARG_NOTICE, the key NoticeDetailFragment.onCreate
     * reads. The replacement runs on the UI thread and is dropped when the fragment is detached.
     */
    public final void openDetail(NotificationMessage notice) {
        Fragment dialog = new NoticeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_NOTICE", notice);
        dialog.setArguments(bundle);

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(this, dialog));
        }
    }

    /**
     * Entering delete mode hides the filter item, clears the delete icon and shows the cancel
     * button. Leaving restores the delete drawable, the filter item and the navigation icon. The
     * adapter's allSelected flag follows the mode, and the full redraw lets every row update at
     * once.
     */
    public final void toggleDeleteMode(boolean selectedMode) {
        Menu menu = toolbar.getMenu();
        MenuItem menuDelete = menu.findItem(R.id.menuDelete);
        MenuItem menuFilter = menu.findItem(R.id.menuFilter);
        menuFilter.setVisible(!selectedMode);
        if (selectedMode) {
            menuDelete.setIcon(null);
            setFilterMode(true);
        } else {
            menuDelete.setIcon(R.drawable.delete);
            setFilterMode(false);
        }
        notifyAdapter.setAllSelected(selectedMode);
        notifyAdapter.notifyDataSetChanged();
    }

    /**
     * true shows the cancel button and removes the navigation icon; false hides the button and
     * restores the icon saved in onCreateView.
     */
    public final void setFilterMode(boolean activeFilter) {
        if (activeFilter) {
            rightButton.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(null);
        } else {
            rightButton.setVisibility(View.GONE);
            toolbar.setNavigationIcon(navigationIcon);
        }
    }
}
