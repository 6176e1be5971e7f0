package app.receiving.ui;

import android.os.Bundle;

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

/**
 * Server-side history for recordType between the dates held in its bundle. Tapping an entry opens
 * it in OutputGoodsFragment.
 */
public class GoodHistoryFragment extends RecyclerListFragment {

    public String recordType;
    public RecordListAdapter historyAdapter;

    @Override
    public void loadData() {
        showProgress();
        SessionErrorHandler<List<TransactionRecord>> callback = new SessionErrorHandler<List<TransactionRecord>>(n()) {
            @Override
            public void onResult(ApiResponse<List<TransactionRecord>> result) {
                dismissProgress();
                if (!result.isSuccess()) {
                    showErrorDialog(result, null);
                }
                historyAdapter.setItems(result.getResult());
            }
        };
        ApiClient client = presenter;
        // Epoch millis set by RecordsTabFragment or FilterApplyListener. Bundle.getLong gives 0 if
        // a key is absent.
        long startDate = g_3.getLong("startDate");
        long endDate = g_3.getLong("endDate");
        String type = recordType;

        Map<String, Object> params = client.baseParams();
        params.put("startDate", startDate);
        params.put("endDate", client.addOneDay(endDate));
        params.put("type", type);
        client.requestWithType("doGetGoodHistoryByType", params, callback, new BoxInfoListRequest(client).type);
    }

    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);
        historyAdapter = new RecordListAdapter(n(), true, recordType);
        historyAdapter.itemListener = new BaseListAdapter.ItemAction() {
            @Override
            public void onItemClick(Object item, int position) {
                TransactionRecord items = (TransactionRecord) item;
                OutputGoodsFragment outputGoodsFragment = OutputGoodsFragment.newInstance(items, items.getChannelName(), true);
                a.b.d.a.n fragmentManager = v.r;
                a.b.d.a.b_2 fragmentTransaction = new a.b.d.a.b_2(fragmentManager);
                fragmentTransaction.p(R.id.fragmentContainer, outputGoodsFragment, null);
                fragmentTransaction.f(OutputGoodsFragment.class.getName());
                fragmentTransaction.c();
            }
        };
        recyclerView.setAdapter(historyAdapter);
    }

    @Override
    public void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
        recordType = g_3.getString("type");
    }

    @Override
    public void R() {
        E = true;
        // R reloads only when J is true. FilterApplyListener calls loadData directly after new
        // dates.
        if (J) {
            loadData();
        }
    }
}
