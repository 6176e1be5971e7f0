/*
 * Lists purchases for receiving and starts a scan for one. The list is requested again on every
 * onResume. Tapping a purchase checks the offline "PH" records for the same transaction id. With a
 * match, a two-button dialog offers the records screen (GoRecordClickListener) or scanning
 * (GoScanClickListener). Without a match, it goes straight to BoxScanFragment. Every scan path
 * first stores a purchase in ReceivingActivity's receivingInfo, so the host must be a
 * ReceivingActivity. The add menu item and the empty-view action both start a scan with a blank
 * purchase.
 */
package app.receiving.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.ProductListRequest;
import app.api.request.SessionErrorHandler;
import app.db.OfflineErpDao;
import app.model.BoxOrder;
import app.model.TransactionRecord2;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.PurchaseListAdapter;
import app.ui.callback.BaseFragment;
import app.ui.callback.BoxScanFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.transaction.receiving.ReceivingActivity;

import java.util.List;

public class PurchaseListFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {
    public static final int INITIAL_INDEX = 0;

    public PurchaseListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_recycleview, container, false);
        bindToolbar(root);
        setBackNavigation();
        // menu_add supplies menuAdd, which onMenuItemClick handles. This fragment is registered as
        // the toolbar's item listener.
        toolbar.inflateMenu(R.menu.menu_add);
        toolbar.setOnMenuItemClickListener(this);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String purchaseListTitle = strings.getText("APP_TITLE_RECEIVING_LIST");
        titleView.setText(purchaseListTitle);
        // Looked up through getView(), which is the root returned from onCreateView, because the
        // list is not kept in a field.
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.rcvList);
        recyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.channel_search_result_padding_top), 0, 0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PurchaseListAdapter(getContext());
        adapter.itemListener = new BaseListAdapter.ItemAction() {

            @Override
            public void onItemAction(Object item, int position) {
                final TransactionRecord2 purchase = (TransactionRecord2) item;
                // A new DAO on each tap, and the "PH" records are loaded again each time. Example:
                // if the saved orders have ids "A" and "B" and the tapped purchase has "B", the
                // loop stops at "B" with hasRecord true.
                OfflineErpDao offlineStore = new OfflineErpDao(getContext());
                boolean hasRecord = false;
                for (BoxOrder record : offlineStore.loadOrders("PH")) {
                    if (record.getTransactionId().equals(purchase.getTransactionId())) {
                        hasRecord = true;
                        break;
                    }
                }
                if (hasRecord) {
                    // The message says local data exists. The first button leads to the offline
                    // records and the second to scanning this purchase anyway.
                    DialogUtils.showTwoButtonAlert(getContext(),
                            strings.getText("APP_POPUP_HAVE_DATA"),
                            strings.getText("APP_POPUP_BTN_GO_RECORD"),
                            new GoRecordClickListener(PurchaseListFragment.this),
                            strings.getText("APP_POPUP_BTN_GO_SCAN"),
                            new GoScanClickListener(PurchaseListFragment.this, purchase),
                            true);
                } else {
                    ((ReceivingActivity) getActivity()).receivingInfo = purchase;

                    // Same steps as GoScanClickListener, without the dialog.
                    BoxScanFragment boxScanFragment = new BoxScanFragment();
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new FragmentReplaceRunnable(PurchaseListFragment.this, boxScanFragment));
                    }
                }
            }
        };

        // The empty view's click runs openNewPurchase, the same action as the add menu item.
        adapter.showEmptyView(
                strings.getText("APP_RECEIVING_EMPTY"),
                R.drawable.add_purchase, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNewPurchase();
                    }
                });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The purchase list is requested again every time onResume runs. The callback dismisses progress
        // on both success and failure.
        showProgress();

        // Same handling as PurchaseListCallback, bound to this fragment. adapter already exists
        // here because onActivityCreated runs before onResume.
        SessionErrorHandler<List<TransactionRecord2>> callback = new SessionErrorHandler<List<TransactionRecord2>>(getContext()) {
            @Override
            public void onResult(ApiResponse<List<TransactionRecord2>> result) {
                dismissProgress();
                if (result.isSuccess()) {
                    adapter.setItems(result.getResult());
                } else {
                    showErrorDialog(result, null);
                }
            }
        };
        ApiClient client = presenter;
        // Only baseParams is sent, with no date range. The reply type comes from a new
        // ProductListRequest.
        client.requestWithType("doGetPurchaseList", client.baseParams(), callback, new ProductListRequest(client).type);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the click as handled. Any other item returns false.
        if (item.getItemId() == R.id.menuAdd) {
            openNewPurchase();
            return true;
        }
        return false;
    }

    /**
     * Starts a scan with no chosen purchase. The id and channel name are set to empty strings, not
     * left unset.
     */
    public final void openNewPurchase() {
        TransactionRecord2 emptyPurchase = new TransactionRecord2();
        emptyPurchase.setTransactionId("");
        emptyPurchase.setChannelName("");
        ((ReceivingActivity) getActivity()).receivingInfo = emptyPurchase;

        BoxScanFragment boxScanFragment = new BoxScanFragment();
        Activity activity = getActivity();
        if (activity != null) {
            // Uses this directly, since this method is not inside an anonymous class.
            activity.runOnUiThread(new FragmentReplaceRunnable(this, boxScanFragment));
        }
    }
}
