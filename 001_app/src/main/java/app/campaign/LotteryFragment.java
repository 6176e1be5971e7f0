/*
 * Lists a campaign's lottery results and hands the adapter's actions back to this fragment.
 * onCreate reads the campaign parcel, and onActivityCreated builds a CampaignActionAdapter2 with a
 * custom empty view and an ActionListener. loadData picks one of three endpoints by campaign type,
 * and all of them share a handler from createResultCallback that rebuilds the adapter's items.
 * LotteryReloadCallback and LotteryResultCallback call loadData again when their dialogs' buttons
 * are pressed.
 */
package app.campaign;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.HistoryListRequest;
import app.api.request.SessionErrorHandler;
import app.model.CampaignInfo;
import app.model.LotteryResult;
import app.ui.adapter.CampaignActionAdapter2;

import com.galvatia.tscp.app.R;

import java.util.List;
import java.util.Map;

public class LotteryFragment extends RecyclerListFragment {
    public CampaignActionAdapter2 lotteryAdapter;
    public CampaignInfo campaign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Left null when there are no arguments. onActivityCreated and loadData both
            // dereference campaign, so ARG_CAMPAIGN is needed before either runs.
            campaign = args.getParcelable(RecyclerListFragment.ARG_CAMPAIGN);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter gets the same campType that loadData switches on.
        CampaignActionAdapter2 adapter = new CampaignActionAdapter2(getContext(), campaign.getCampType());
        lotteryAdapter = adapter;
        String text = strings.getText("APP_LOTTERY_EMPTY");
        // The empty view is assembled as in the award tab, with its own icon and no click action
        // on it.
        View emptyView = adapter.inflater.inflate(R.layout.empty_hint_view, null);
        ImageView imgIcon = emptyView.findViewById(R.id.imgIcon);
        TextView txtText = emptyView.findViewById(R.id.txtText);
        imgIcon.setImageResource(R.drawable.activity_slot_machine);
        imgIcon.setOnClickListener(null);
        txtText.setText(text);
        adapter.emptyView = emptyView;
        // The adapter's button handler reaches this fragment through the listener.
        lotteryAdapter.callback = new ActionListener(this);
        recyclerView.setAdapter(lotteryAdapter);
    }

    @Override
    public void loadData() {
        showProgress();
        String campType = campaign.getCampType();
        // A switch on a String compares with equals, so campType must be non-null. Example: "2"
        // posts doGetLotteryList, "3" posts doGetPeriodLotteryList, and any other value posts
        // doGetDoubleLotteryList.
        switch (campType) {
            case "2": {
                // The three branches differ only in the endpoint name; the parameters, handler and
                // result type are the same.
                ApiClient client = presenter;
                String campId = campaign.getCampId();
                SessionErrorHandler<List<LotteryResult>> callback = createResultCallback();
                Map<String, Object> params = client.baseParams();
                params.put("campId", campId);
                client.requestWithType("doGetLotteryList", params, callback, new HistoryListRequest(client).getType());
                break;
            }
            case "3": {
                ApiClient client = presenter;
                String campId = campaign.getCampId();
                SessionErrorHandler<List<LotteryResult>> callback = createResultCallback();
                Map<String, Object> params = client.baseParams();
                params.put("campId", campId);
                client.requestWithType("doGetPeriodLotteryList", params, callback, new HistoryListRequest(client).getType());
                break;
            }
            default: {
                ApiClient client = presenter;
                String campId = campaign.getCampId();
                SessionErrorHandler<List<LotteryResult>> callback = createResultCallback();
                Map<String, Object> params = client.baseParams();
                params.put("campId", campId);
                client.requestWithType("doGetDoubleLotteryList", params, callback, new HistoryListRequest(client).getType());
                break;
            }
        }
    }

    /**
     * Builds a new handler for each request. The handler reads lotteryAdapter only when the reply
     * arrives, so onActivityCreated must have created the adapter by then.
     */
    public final SessionErrorHandler<List<LotteryResult>> createResultCallback() {
        return new SessionErrorHandler<List<LotteryResult>>(getContext()) {
            @Override
            public void onResult(ApiResponse<List<LotteryResult>> response) {
                dismissProgress();
                if (!response.isSuccess()) {
                    showErrorDialog(response, null);
                }
                CampaignActionAdapter2 adapter = lotteryAdapter;
                List<LotteryResult> list = response.getResult();
                // The list is cleared, refilled when the result is non-null, and fully redrawn,
                // even after an error dialog.
                adapter.items.clear();
                if (list != null) {
                    adapter.items.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Hands the lottery adapter's button clicks to this fragment.
     */
    public static class ActionListener implements CampaignActionAdapter2.CampaignActionCallback {
        public final LotteryFragment fragment;

        public ActionListener(LotteryFragment fragment) {
            this.fragment = fragment;
        }
    }
}
