/*
 * Shows a campaign's charity records. Each time the base class calls loadData, the campaign id
 * from the arguments is posted as campId to doCharityRecordList. The returned AwardItem2 list goes
 * straight into a RecordAdapter created in onActivityCreated, and no empty-state hint is set.
 */
package app.campaign;

import android.os.Bundle;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.api.request.StoreTypeListRequest;
import app.model.AwardItem2;
import app.ui.adapter.RecordAdapter;

import java.util.List;
import java.util.Map;

public class CampaignRecordFragment extends RecyclerListFragment {
    public static final int DEFAULT_VALUE = 0;

    public RecordAdapter adapter;
    public String campaignId;

    @Override
    public void loadData() {
        showProgress();
        ApiClient client = presenter;
        String campId = campaignId;
        SessionErrorHandler<List<AwardItem2>> callback = new SessionErrorHandler<List<AwardItem2>>(getContext()) {
            @Override
            public void onResult(ApiResponse<List<AwardItem2>> response) {
                dismissProgress();
                // The adapter is updated after the dialog as well, with the response's result as
                // it comes.
                if (!response.isSuccess()) {
                    showErrorDialog(response, null);
                }
                adapter.setItems(response.getResult());
            }
        };
        Map<String, Object> params = client.baseParams();
        params.put("campId", campId);
        // StoreTypeListRequest provides the type the reply is parsed into.
        client.requestWithType("doCharityRecordList", params, callback, new StoreTypeListRequest(client).getType());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires an arguments bundle that holds ARG_CAMPAIGN_ID.
        campaignId = args.getString(RecyclerListFragment.ARG_CAMPAIGN_ID);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new RecordAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }
}
