/*
 * Shows a campaign's award redemption records in a list tab. onCreate takes the campaign id from
 * the arguments, and onActivityCreated attaches an ExchangeAdapter with an empty-state hint.
 * loadData, which the base class triggers, posts doGetAwardRedeemList with that id and passes the
 * returned list to the adapter.
 */
package app.campaign;

import android.os.Bundle;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.CodeListRequest;
import app.api.request.SessionErrorHandler;
import app.model.RedeemRecord;
import app.ui.adapter.ExchangeAdapter;

import com.galvatia.tscp.app.R;

import java.util.List;
import java.util.Map;

public class AwardRedeemFragment extends RecyclerListFragment {
    public static final int DEFAULT_VALUE = 0;

    public ExchangeAdapter redeemAdapter;
    public String campaignId;

    @Override
    public void loadData() {
        showProgress();
        ApiClient client = presenter;
        String campId = campaignId;
        SessionErrorHandler<List<RedeemRecord>> callback = new SessionErrorHandler<List<RedeemRecord>>(getContext()) {
            @Override
            public void onResult(ApiResponse<List<RedeemRecord>> response) {
                dismissProgress();
                // The adapter is refreshed whether or not the call succeeded, using whatever
                // result the response carries.
                if (!response.isSuccess()) {
                    showErrorDialog(response, null);
                }
                redeemAdapter.setItems(response.getResult());
            }
        };
        Map<String, Object> params = client.baseParams();
        params.put("campId", campId);
        // The type from CodeListRequest is the result type that the client parses the reply into.
        client.requestWithType("doGetAwardRedeemList", params, callback, new CodeListRequest(client).getType());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Expects an arguments bundle with ARG_CAMPAIGN_ID, because loadData sends this value as
        // campId.
        campaignId = args.getString(RecyclerListFragment.ARG_CAMPAIGN_ID);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        redeemAdapter = new ExchangeAdapter(getContext());
        // The adapter shows this text and icon when it has no items.
        redeemAdapter.showEmptyView(strings.getText("APP_RECORD_EMPTY"), R.drawable.activity_gift, null);
        recyclerView.setAdapter(redeemAdapter);
    }
}
