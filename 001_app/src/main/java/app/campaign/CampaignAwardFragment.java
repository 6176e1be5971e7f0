/*
 * Lists the awards of one campaign. The campaign parcel read in onCreate supplies the campId that
 * loadData posts to doGetCampAwardList, and the reply replaces the AwardListAdapter items.
 * onActivityCreated builds the adapter's empty view by hand from the empty_hint_view layout
 * instead of calling a helper.
 */
package app.campaign;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.AwardItemListTypeToken;
import app.api.request.SessionErrorHandler;
import app.model.AwardItem;
import app.model.CampaignInfo;
import app.ui.adapter.AwardListAdapter;

import com.galvatia.tscp.app.R;

import java.util.List;
import java.util.Map;

public class CampaignAwardFragment extends RecyclerListFragment {
    public CampaignInfo campaign;
    public AwardListAdapter awardAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when no arguments were given, but loadData dereferences it, so the bundle
            // must carry ARG_CAMPAIGN.
            campaign = args.getParcelable(RecyclerListFragment.ARG_CAMPAIGN);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AwardListAdapter adapter = new AwardListAdapter(getContext());
        awardAdapter = adapter;
        String text = strings.getText("APP_AWARD_EMPTY");
        // The view is inflated with the adapter's own inflater and stored on adapter.emptyView.
        // Its icon gets no click action.
        View emptyView = adapter.inflater.inflate(R.layout.empty_hint_view, null);
        ImageView imgIcon = emptyView.findViewById(R.id.imgIcon);
        TextView txtText = emptyView.findViewById(R.id.txtText);
        imgIcon.setImageResource(R.drawable.activity_slot_item);
        imgIcon.setOnClickListener(null);
        txtText.setText(text);
        adapter.emptyView = emptyView;
        recyclerView.setAdapter(awardAdapter);
    }

    @Override
    public void loadData() {
        showProgress();
        ApiClient client = presenter;
        String campId = campaign.getCampId();
        SessionErrorHandler<List<AwardItem>> callback = new SessionErrorHandler<List<AwardItem>>(getContext()) {
            @Override
            public void onResult(ApiResponse<List<AwardItem>> response) {
                dismissProgress();
                // On failure the dialog is shown and the list is still rebuilt from the response
                // below.
                if (!response.isSuccess()) {
                    showErrorDialog(response, null);
                }
                AwardListAdapter adapter = awardAdapter;
                List<AwardItem> list = response.getResult();
                // Items are replaced, not appended: the list is cleared, refilled only when the
                // result is non-null, then every row is redrawn. A null result therefore leaves
                // the list empty.
                adapter.items.clear();
                if (list != null) {
                    adapter.items.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        };
        Map<String, Object> params = client.baseParams();
        params.put("campId", campId);
        client.requestWithType("doGetCampAwardList", params, callback, new AwardItemListTypeToken(client).getType());
    }
}
