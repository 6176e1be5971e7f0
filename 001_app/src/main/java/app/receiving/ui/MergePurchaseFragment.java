/*
 * Shows the purchase list from doGetPurchaseList so that one purchase can be merged into the
 * transaction given in the arguments. The list is requested once in onActivityCreated, and
 * PurchaseListCallback puts the reply into adapter. Tapping a row posts doMergePurchaseRecord.
 * MergeRecordCallback handles the reply: on success it opens the "PH" records activity and
 * finishes this one, and on failure it shows an error. adapter must be created before the list
 * request is sent, because the callback writes into it.
 */
package app.receiving.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.request.ApiClient;
import app.api.request.ProductListRequest;
import app.model.TransactionRecord2;
import app.scan.DividerDecoration;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.PurchaseListAdapter;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;

import com.galvatia.tscp.app.R;

import java.util.Calendar;
import java.util.Map;

/**
 * Lists purchases. Tapping one asks the server to merge it into the transaction whose id is read
 * in onCreate.
 */
public class MergePurchaseFragment extends BaseFragment {
    public static final int INITIAL_INDEX = 0;

    public RecyclerView recyclerView;

    public PurchaseListAdapter adapter;
    /**
     * Read from the "ARG_TRANSACTION_ID" argument in onCreate. It is sent as currentTransId, the
     * side that the tapped purchase is merged into.
     */
    public String transactionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_recycleview, container, false);
        bindToolbar(root);
        setBackNavigation();
        // Kept in a field because onActivityCreated adds the divider, layout manager and adapter to it.
        recyclerView = (RecyclerView) root.findViewById(R.id.rcvList);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String purchaseListTitle = strings.getText("APP_MERGE_PURCHASE");
        titleView.setText(purchaseListTitle);

        // Layout decoration
        DividerDecoration dividerDecoration = new DividerDecoration(ContextCompat.getColor(getContext(), R.color.bg_list), (int) getContext().getResources().getDimension(R.dimen.audit_list_line_size));
        recyclerView.addItemDecoration(dividerDecoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PurchaseListAdapter(getContext());
        adapter.itemListener = new BaseListAdapter.ItemAction() {

            @Override
            public void onItemAction(Object item, int position) {
                final TransactionRecord2 purchase = (TransactionRecord2) item;
                // MergeRecordCallback dismisses this progress on both success and failure.
                showProgress();
                ApiClient client = presenter;
                String purchaseId = purchase.getTransactionId();
                // Example: with transactionId "T1", tapping a purchase whose id is "P2" sends
                // currentTransId=T1 and mergeTransId=P2.
                String orderId = transactionId;

                // The callback keeps this fragment so it can dismiss progress and reach the
                // activity when the reply arrives.
                MergeRecordCallback mergeCallback = new MergeRecordCallback(MergePurchaseFragment.this, getContext());
                Map<String, Object> params = client.baseParams();
                params.put("currentTransId", orderId);
                params.put("mergeTransId", purchaseId);
                client.post("doMergePurchaseRecord", params, mergeCallback);
            }
        };
        recyclerView.setAdapter(adapter);

        Calendar sixMonthAgo = AppUtil.getTodayCalendar();
        sixMonthAgo.add(Calendar.MONTH, -6);
        // The list loads once here in onActivityCreated, not in onResume. PurchaseListCallback fills the adapter or shows
        // the error.
        showProgress();
        ApiClient client = presenter;
        // Only baseParams is sent, with no date range. The reply type comes from a new
        // ProductListRequest, as in PurchaseListFragment.
        client.requestWithType("doGetPurchaseList", client.baseParams(), new PurchaseListCallback(MergePurchaseFragment.this, getContext()), new ProductListRequest(client).type);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing key leaves transactionId null, and the
        // merge request then carries null for currentTransId.
        transactionId = getArguments().getString("ARG_TRANSACTION_ID");
    }

    @Override
    public void onResume() {
        // Unlike PurchaseListFragment, onResume does not reload the list here.
        super.onResume();
    }
}
