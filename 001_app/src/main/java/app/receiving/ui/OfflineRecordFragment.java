package app.receiving.ui;

import android.os.Bundle;

import app.campaign.RecyclerListFragment;
import app.db.OfflineErpDao;
import app.model.BoxOrder;
import app.ui.adapter.TransactionListAdapter;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;

/**
 * Shows orders saved locally for recordType. They are submitted from RecordsTabFragment's upload
 * menu.
 */
public class OfflineRecordFragment extends RecyclerListFragment {
    public OfflineErpDao offlineStore;
    public TransactionListAdapter offlineAdapter;
    public String recordType;

    @Override
    public void loadData() {
        // Reads the store on each call, so the list reflects deletions after an upload.
        ArrayList<BoxOrder> offlineRecords = offlineStore.loadOrders(recordType);
        offlineAdapter.setItems(offlineRecords);
    }

    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);
        offlineAdapter = new TransactionListAdapter(n(), recordType);
        offlineAdapter.showEmptyView(strings.c("APP_OFFLINE_EMPTY"), R.drawable.notes_invoicing, null);
        recyclerView.setAdapter(offlineAdapter);
        // loadData needs both offlineAdapter and offlineStore, so it must not run before F.
        offlineStore = new OfflineErpDao(n());
    }

    @Override
    public void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
        Bundle args = g_3;
        // recordType stays null when no Bundle is present.
        if (args != null) {
            recordType = args.getString("type");
        }
    }

}
