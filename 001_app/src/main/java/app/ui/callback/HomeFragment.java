/*
 * Shows the home screen: a toolbar with a drawer button and a notice menu item above a two-column
 * grid of menu entries. The views are created in onCreateView and wired in onActivityCreated. Each
 * onResume reads the stored index list from the local database, turns it into menu entries for the
 * current user and hands them to a background task, whose onPostExecute refills the adapter.
 * onActivityCreated must run before onResume, since onResume uses the database helper and the task
 * uses the adapter and layout manager it creates.
 */
package app.ui.callback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.MainActivity;
import com.galvatia.tscp.app.controller.notice.NoticeActivity;

import app.audit.plan.DesktopCallback;
import app.db.HomeListDao;
import app.model.ActionItem;
import app.model.MenuEntry;
import app.scan.GridSpacingDecoration;
import app.ui.adapter.DesktopAdapter;

import java.util.List;

public class HomeFragment extends BaseFragment {

    public final static String TAG = HomeFragment.class.getSimpleName();
    /**
     * Created in onActivityCreated; onResume reads the index entries through it.
     */
    public HomeListDao dbHelper;
    public GridLayoutManager layoutManager;
    /**
     * Holds the entries shown in the grid; onPostExecute replaces its list and row count, and
     * clicks read the entry at the clicked position from it.
     */
    public DesktopAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        bindToolbar(view);

        // Kept so onActivityCreated can attach the decoration, adapter and layout manager to it.
        recyclerView = (RecyclerView)view.findViewById(R.id.rcvDesktop);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // config title
        titleView.setText(strings.getText("APP_COMPANY_NAME"));

        // config add event of home navigation
        setNavigationAction(R.drawable.menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the navigation drawer
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).drawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        toolbar.inflateMenu(R.menu.menu_notice);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.menuNotice) {
                    Intent intent = new Intent(getContext(), NoticeActivity.class);
                    if (getActivity()!= null)
                        getActivity().startActivity(intent);
                }
                // Returns false even after opening the notice screen, so the click is reported as
                // not consumed.
                return false;
            }
        });

        // config desktop
        adapter = new DesktopAdapter(getContext(), 2);
        adapter.listener = new DesktopCallback() {
            @Override
            public void onAction(int position) {
                // Opens the entry's activity with its extras, as the side menu does; an entry
                // without an activity does nothing.
                MenuEntry entry = adapter.items.get(position);
                if (entry.activityClass != null && getActivity() != null) {
                    Intent intent = new Intent(getContext(), entry.activityClass);
                    if (entry.bundle != null) {
                        intent.putExtras(entry.bundle);
                    }
                    getActivity().startActivity(intent);
                }
            }
        };
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(Color.GRAY, 3, getContext());
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        dbHelper = new HomeListDao(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onResume() {
        super.onResume();
        // Only the "index" entries go to the home grid; the "side" entries saved with them during
        // startup are not shown here.
        List<ActionItem> actionItems = dbHelper.loadHomeList("index");

        List<MenuEntry> menuEntries = MenuEntry.buildMenuEntries(actionItems, getAppApplication().getUserInfo());

        HomeLoadTask tasks = new HomeLoadTask();
        // A new task is created on every resume, because an AsyncTask can be executed only once.
        tasks.execute(menuEntries);
    }

    /**
     * Loads the home menu entries into the desktop grid.
     */
    class HomeLoadTask extends AsyncTask<List<MenuEntry>, List<MenuEntry>, List<MenuEntry>> {

        @Override
        protected List<MenuEntry> doInBackground(List<MenuEntry>... menuEntries) {

            try {
                // Waits 250 ms off the main thread and then returns the first argument unchanged,
                // since the entries were already built in onResume. An interrupt is only logged,
                // and the list is returned at once.
                Thread.sleep(250L);
            } catch (InterruptedException e) {
                Log.e(TAG, e.getMessage());
            }

            return menuEntries[0];
        }

        @Override
        protected void onPostExecute(List<MenuEntry> menuEntries) {
            super.onPostExecute(menuEntries);
            // Cleared first so a repeated onResume replaces the entries instead of appending
            // duplicates.
            adapter.items.clear();
            if (menuEntries != null) {
                adapter.items.addAll(menuEntries);
            }
            // number of grid rows needed for the entries
            if (adapter.getItemCount() > 3) {
                // Example with 2 columns: 5 entries give ceil(5 / 2.0) = 3 rows. Doubles are used
                // because integer division would give 2.
                double itemCount = adapter.getItemCount();
                double spanCount = adapter.columns;
                adapter.ratio = Math.ceil(itemCount / spanCount);
            } else {
                // Three or fewer entries use one row each, matching the full-width spans set
                // below.
                adapter.ratio = menuEntries.size();
            }
            // With three or fewer entries, every cell spans the full grid width, so there is one
            // entry per row.
            if(menuEntries.size() <= 3){
                layoutManager.setSpanSizeLookup(new TwoColumnSpanLookup(this));
            }
            // Redraws the whole grid, because both the entries and the row count may have changed.
            adapter.notifyDataSetChanged();
        }
    }
}
