/*
 * Lists the server-side history records of one type within a date range, as page 0 of
 * RecordsTabFragment. onCreate reads the type from the arguments, and onActivityCreated builds the
 * adapter, so loadData must not run before both. loadData reads startDate and endDate from the
 * arguments on every call. Because of that, FilterApplyListener only has to rewrite them and call
 * loadData. Tapping a row opens OutputGoodsFragment for that record in place of the whole tab
 * screen.
 */
package app.receiving.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.BoxInfoListRequest;
import app.api.request.SessionErrorHandler;
import app.campaign.RecyclerListFragment;
import app.model.TransactionRecord;
import app.transaction.dispatch.ui.OutputGoodsFragment;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.RecordListAdapter;

import com.galvatia.tscp.app.R;

import java.util.List;
import java.util.Map;

public class GoodHistoryFragment extends RecyclerListFragment {

    /**
     * Set from the "type" argument in onCreate and used for both the adapter and the request.
     */
    public String recordType;
    public RecordListAdapter historyAdapter;

    @Override
    public void loadData() {
        showProgress();
        SessionErrorHandler<List<TransactionRecord>> callback = new SessionErrorHandler<List<TransactionRecord>>(getContext()) {
            @Override
            public void onResult(ApiResponse<List<TransactionRecord>> result) {
                dismissProgress();
                if (!result.isSuccess()) {
                    showErrorDialog(result, null);
                }
                // Progress is dismissed first. On a failed result the error dialog is shown, and
                // this line still passes result.getResult() to the adapter.
                historyAdapter.setItems(result.getResult());
            }
        };
        ApiClient client = presenter;
        long startDate = getArguments().getLong("startDate");
        long endDate = getArguments().getLong("endDate");
        String type = recordType;

        Map<String, Object> params = client.baseParams();
        params.put("startDate", startDate);
        // Only the end date goes through client.addOneDay before it is sent; the start date is
        // sent unchanged.
        params.put("endDate", client.addOneDay(endDate));
        params.put("type", type);
        client.requestWithType("doGetGoodHistoryByType", params, callback, new BoxInfoListRequest(client).type);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The true argument and recordType go to RecordListAdapter.
        historyAdapter = new RecordListAdapter(getContext(), true, recordType);
        historyAdapter.itemListener = new BaseListAdapter.ItemAction() {
            @Override
            public void onItemAction(Object item, int position) {
                TransactionRecord items = (TransactionRecord) item;
                OutputGoodsFragment outputGoodsFragment = OutputGoodsFragment.newInstance(items, items.getChannelName(), true);
                // Uses the parent's FragmentManager rather than this page's. The replacement
                // therefore lands in R.id.fragmentContainer, where RecordsTabFragment lives, and
                // the back stack entry returns to the tab screen. This only works while this page
                // is nested in a parent fragment.
                FragmentManager fragmentManager = getParentFragment().getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragmentContainer, outputGoodsFragment, null);
                fragmentTransaction.addToBackStack(OutputGoodsFragment.class.getName());
                fragmentTransaction.commit();
            }
        };
        recyclerView.setAdapter(historyAdapter);
        recyclerView.setId(R.id.rcvList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordType = getArguments().getString("type");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume reloads only when the page is visible. FilterApplyListener calls loadData directly after new
        // dates.
        if (getUserVisibleHint()) {
            loadData();
        }
    }
}
