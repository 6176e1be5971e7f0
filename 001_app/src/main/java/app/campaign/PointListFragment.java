/*
 * Lists a campaign's point-earning records. onActivityCreated attaches a CampaignPointAdapter with
 * an empty-state hint and registers this fragment as its PointListener. loadData posts
 * doGetPointList with the campaign id from the arguments and passes the returned AttendRecord list
 * to the adapter.
 */
package app.campaign;

import android.os.Bundle;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.RegionListRequest;
import app.api.request.SessionErrorHandler;
import app.model.AttendRecord;
import app.ui.adapter.CampaignPointAdapter;

import com.galvatia.tscp.app.R;

import java.util.List;
import java.util.Map;

public class PointListFragment extends RecyclerListFragment implements CampaignPointAdapter.PointListener {
    public static final int DEFAULT_VALUE = 0;

    public CampaignPointAdapter pointListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pointListAdapter = new CampaignPointAdapter(getContext());
        pointListAdapter.showEmptyView(strings.getText("APP_GET_POINT_EMPTY"), R.drawable.gift_coin, null);
        // Point events from the adapter come to this fragment, and PointListCallback reloads the
        // list through loadData after a successful submit.
        pointListAdapter.listener = this;
        recyclerView.setAdapter(pointListAdapter);
    }

    @Override
    public void loadData() {
        showProgress();
        ApiClient client = presenter;
        // getArguments() must be non-null here, and the id is read as a string stored under
        // ARG_CAMPAIGN.
        String campId = getArguments().getString(RecyclerListFragment.ARG_CAMPAIGN);
        SessionErrorHandler<List<AttendRecord>> callback = new SessionErrorHandler<List<AttendRecord>>(getContext()) {
            @Override
            public void onResult(ApiResponse<List<AttendRecord>> response) {
                dismissProgress();
                if (!response.isSuccess()) {
                    // The adapter is refreshed from the response even after a failure dialog.
                    showErrorDialog(response, null);
                }
                pointListAdapter.setItems(response.getResult());
            }
        };
        Map<String, Object> params = client.baseParams();
        params.put("campId", campId);
        // RegionListRequest supplies the result type the reply is parsed into.
        client.requestWithType("doGetPointList", params, callback, new RegionListRequest(client).getType());
    }
}
