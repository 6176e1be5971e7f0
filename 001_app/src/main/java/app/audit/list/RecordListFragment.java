/*
 * Shows the offline records list by choosing an adapter from the user's audit flag and handing
 * loading to RecordLoadTask, which fills records and the adapter.
 */
package app.audit.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import app.campaign.RecyclerListFragment;
import app.db.AuditDao;
import app.model.PlanAuthCodes;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.OfflineAuditAdapter;
import app.ui.adapter.OfflineAuthAdapter;

import java.util.List;

public class RecordListFragment extends RecyclerListFragment {
    public BaseListAdapter adapter;
    public AuditDao database;
    public List<PlanAuthCodes> records;

    @Override
    public void loadData() {
        new RecordLoadTask(this).execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // RecordLoadTask makes the same check, so the adapter chosen here must match the list
        // shape it later passes to setItems.
        boolean isAuth = !getAppApplication().getUserInfo().isAudit();
        adapter = isAuth ? new OfflineAuthAdapter(getContext()) :
                new OfflineAuditAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // RecordLoadTask reads this field, so it stays null until this method has run.
        database = new AuditDao(getContext());
    }
}
