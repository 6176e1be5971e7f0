/*
 * Shows the audit plans kept in the local database and lets the user open a plan for auditing, add
 * a new plan, or pick several plans to delete. onCreateView builds the toolbar and its menu.
 * onActivityCreated wires the adapter, the list and the database helper, and onResume starts
 * LoadPlansTask to fill the list. The delete menu item also acts as a toggle: its first tap enters
 * selection mode through refreshMenu, and its second tap gathers the checked plans and hands them
 * to DeleteClickListener behind a confirm dialog. Back and the right-hand cancel button both leave
 * selection mode.
 */
package app.audit.plan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.MainActivity;
import com.galvatia.tscp.app.controller.auditing.AuditingActivity;

import app.db.PlanDao;
import app.model.PlanChannels;
import app.ui.adapter.AuditChannelAdapter;
import app.ui.adapter.BaseListAdapter;
import app.ui.callback.BaseActivity;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util2.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class AuditHomeFragment extends BaseFragment implements BaseActivity.BackHandler {

    public static final int NO_PLAN_ID = 0;

    public AuditChannelAdapter adapter;
    /**
     * Holds the toolbar's own navigation icon so setSearchMode can put it back after hiding it in
     * selection mode.
     */
    public Drawable navIcon;
    /**
     * LoadPlansTask, DeleteClickListener and DeletePlanTask all share this helper. It is created
     * in onActivityCreated, which runs before onResume starts the first load.
     */
    public PlanDao dbHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        navIcon = toolbar.getNavigationIcon();

        adapter = new AuditChannelAdapter(getContext());
        // With no plans, tapping the empty view opens AddPlanFragment, the same as the add menu
        // item. The null check skips this once the fragment has no activity.
        adapter.showEmptyView(strings.getText("APP_PLAN_EMPTY"), R.drawable.new_folder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPlanFragment frg = new AddPlanFragment();
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new FragmentReplaceRunnable(AuditHomeFragment.this, frg));
                }
            }
        });

        // Tapping a plan starts AuditingActivity with that plan's id under EXTRA_PLAN_ID.
        adapter.itemListener = new BaseListAdapter.ItemAction() {
            @Override
            public void onItemAction(Object item, int position) {
                PlanChannels planChannels = (PlanChannels) item;
                Intent intent = new Intent(getContext(), AuditingActivity.class);
                intent.putExtra("EXTRA_PLAN_ID", planChannels.getPlanId());
                AuditHomeFragment.this.startActivity(intent);
            }
        };

        final RecyclerView home = (RecyclerView) getView().findViewById(R.id.rcvDesktop);
        home.setPadding(0, getResources().getDimensionPixelSize(R.dimen.channel_search_result_padding_top), 0, 0);
        home.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        home.setLayoutManager(llm);

        String companyId = strings.getText("APP_COMPANY_NAME");
        titleView.setText(companyId);

        // The right-hand button stays hidden until selection mode, and tapping it leaves that
        // mode.
        setRightButton(strings.getText("APP_BTN_CANCEL"), new EditExitClickListener(this));
        Menu menu = toolbar.getMenu();
        MenuItem menuDelete = menu.findItem(R.id.menuDelete);
        menuDelete.setTitle(strings.getText("APP_BTN_DEL"));
        // Starts outside selection mode, so the navigation icon is restored and the cancel button
        // is hidden.
        setSearchMode(false);

        dbHelper = new PlanDao(getContext());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Stops being the back handler while paused so the activity no longer routes back presses
        // here; onResume registers it again.
        super.onPause();
        ((BaseActivity) getActivity()).backHandler = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);

        bindToolbar(view);
        setNavigationAction(R.drawable.menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the host is MainActivity; the menu icon opens its drawer from the start
                // edge.
                MainActivity activity = (MainActivity) getActivity();
                activity.drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        toolbar.inflateMenu(R.menu.audit_home);
        // Delete stays hidden until LoadPlansTask finds at least one plan.
        toolbar.getMenu().findItem(R.id.menuDelete).setVisible(false);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menuAdd) {
                    AddPlanFragment frg = new AddPlanFragment();
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new FragmentReplaceRunnable(AuditHomeFragment.this, frg));
                    }
                    return true;
                } else if (item.getItemId() == R.id.menuDelete) {
                    // In selection mode, collects the ids of checked plans as strings. With none
                    // checked, only the prompt is shown.
                    if (adapter.allSelected) {
                        List<String> planIds = new ArrayList<>();
                        for (PlanChannels plan : (List<PlanChannels>) adapter.items) {
                            if (plan.selected) planIds.add(String.valueOf(plan.getPlanId()));
                        }
                        if (planIds.isEmpty()) {
                            showMessage(strings.getText("APP_POPUP_MESSAGE_DEL"));
                        } else {
                            // Nothing is deleted until the user accepts. DeleteClickListener then
                            // checks for offline records before calling the server.
                            DialogInterface.OnClickListener listener = new DeleteClickListener(AuditHomeFragment.this, planIds);
                            DialogUtils.showConfirmDialog(getContext(), strings.getText("APP_POPUP_DEL"), strings.getText("APP_BTN_ACCEPT"),
                                    listener, strings.getText("APP_BTN_CANCEL"), null, true);
                        }
                    } else {
                        // Outside selection mode, the first tap shows the prompt and switches into
                        // selection mode instead of deleting.
                        showMessage(strings.getText("APP_POPUP_MESSAGE_DEL"));
                        refreshMenu(true);
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Registers as back handler and reloads the plans on every resume, so returning from
        // another screen shows current data.
        super.onResume();
        ((BaseActivity) getActivity()).backHandler = this;

        LoadPlansTask task = new LoadPlansTask(this);
        task.execute();
    }

    /**
     * Selection mode shows the cancel button and hides the navigation icon; normal mode reverses
     * both, using the saved navIcon.
     */
    public final void setSearchMode(boolean searchMode) {
        if (searchMode) {
            rightButton.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(null);
        } else {
            rightButton.setVisibility(View.GONE);
            toolbar.setNavigationIcon(navIcon);
        }
    }

    /**
     * Switches the toolbar between selection mode and normal mode, then passes the flag to the
     * adapter. In selection mode, add is hidden and delete shows as text with no icon; in normal
     * mode, add is shown and delete has its icon.
     */
    public final void refreshMenu(boolean allSelected) {
        Menu menu = toolbar.getMenu();
        MenuItem menuDelete = menu.findItem(R.id.menuDelete);
        menu.findItem(R.id.menuAdd).setVisible(!allSelected);
        if (allSelected) {
            menuDelete.setIcon(null);
            setSearchMode(true);
        } else {
            menuDelete.setIcon(R.drawable.delete);
            setSearchMode(false);
        }
        adapter.setAllSelected(allSelected);
    }


    @Override
    public boolean handleBackPressed() {
        if (adapter.allSelected) {
            refreshMenu(false);
            return true;
        }
        return false;
    }
}
