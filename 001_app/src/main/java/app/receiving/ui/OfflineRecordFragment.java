/*
 * Shows the BoxOrder records saved on the device for one record type, as page 1 of
 * RecordsTabFragment. It makes no network call: loadData re-reads the whole list from
 * OfflineErpDao each time. That is why OfflineSubmitCallback can refresh it after an upload.
 * recordType comes from the "type" argument and stays null when there are no arguments.
 */
package app.receiving.ui;

import android.os.Bundle;

import app.campaign.RecyclerListFragment;
import app.db.OfflineErpDao;
import app.model.BoxOrder;
import app.ui.adapter.TransactionListAdapter;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;

public class OfflineRecordFragment extends RecyclerListFragment {
    public OfflineErpDao offlineStore;
    public TransactionListAdapter offlineAdapter;
    public String recordType;

    @Override
    public void loadData() {
        // A fresh query on every call, so records deleted from the store disappear on the next
        // loadData.
        ArrayList<BoxOrder> offlineRecords = offlineStore.loadOrders(recordType);
        offlineAdapter.setItems(offlineRecords);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        offlineAdapter = new TransactionListAdapter(getContext(), recordType);
        // The click listener is null here, whereas PurchaseListFragment passes one that opens a
        // new purchase.
        offlineAdapter.showEmptyView(strings.getText("APP_OFFLINE_EMPTY"), R.drawable.notes_invoicing, null);
        recyclerView.setAdapter(offlineAdapter);
        // loadData needs both offlineAdapter and offlineStore, so it must not run before onActivityCreated.
        offlineStore = new OfflineErpDao(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            recordType = args.getString("type");
        }
    }

}
