/*
 * Lists the check results held by the host activity and opens a detail screen when one is tapped.
 * The host must implement AuditingResultActionListener and is the source of the list. onResume
 * reloads the adapter from getResultList each time the screen comes back, so changes made
 * elsewhere, such as the removeResultAt done on a tap, show on return. The title and the adapter's
 * mode depend on whether the user is an auditor or a store.
 */
package app.audit.plan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.model.CheckResult;
import app.ui.adapter.AuditResultAdapter;
import app.ui.adapter.BaseListAdapter;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;

import com.galvatia.tscp.app.R;

public class AuditingResultListFragment extends BaseFragment {
    // data
    public AuditResultAdapter resultListAdapter;
    // views
    public RecyclerView recyclerView;

    public AuditingResultActionListener resultListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycleview, container, false);
        bindToolbar(view);
        setNavigationAction(R.drawable.previous, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        toolbar.inflateMenu(R.menu.menu_home);
        // The home item finishes the whole activity, and false is returned in every case.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.menuHome) {
                    getActivity().finish();
                }
                return false;
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvList);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is told whether the user is a store.
        resultListAdapter = new AuditResultAdapter(getContext(), getAppApplication().getUserInfo().isStore());
        resultListAdapter.itemListener = new BaseListAdapter.ItemAction() {
            @Override
            public void onItemAction(Object item, int position) {
                CheckResult result = ((CheckResult) item);
                // The tapped entry is removed from the host's list by position before the detail
                // fragment is shown.
                resultListener.removeResultAt(position);
                // navigate to result detail
                AuditResultDetailFragment detailFragment = new AuditResultDetailFragment();
                Activity act = getActivity();
                // The activity is null once the fragment has been detached, and then no navigation
                // happens.
                if (act != null) {
                    act.runOnUiThread(new FragmentReplaceRunnable(AuditingResultListFragment.this, detailFragment));
                }
            }
        };
        recyclerView.setAdapter(resultListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        if (getAppApplication().getUserInfo().isAudit()) {
            titleView.setText(strings.getText("APP_TITLE_AUDIT_LIST"));
        } else {
            titleView.setText(strings.getText("APP_AUTH_QUERY_RESULT"));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, after onActivityCreated has created the adapter, so the list
        // mirrors the host's current list.
        resultListAdapter.setItems(resultListener.getResultList());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AuditingResultActionListener; otherwise attaching fails
        // with a RuntimeException naming the context.
        if (!(context instanceof AuditingResultActionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement AuditingResultActionListener");
        }
        resultListener = (AuditingResultActionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        resultListener = null;
    }

}
