/*
 * Shows the user's point total and the awards available for a campaign. It swaps the base list for
 * a layout that holds a points label and a list, and starts both at zero with an empty-state hint.
 * loadData posts doGetPointAwardList, storing the returned total in points and the award list in
 * CampaignActionAdapter3. The adapter's actions come back to this fragment as its ActionListener.
 */
package app.campaign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.api.request.UserInfoRequest;
import app.model.PointsAwards;
import app.ui.adapter.CampaignActionAdapter3;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

import java.util.Map;

public class PointAwardFragment extends RecyclerListFragment implements CampaignActionAdapter3.ActionListener {
    public static final int DEFAULT_VALUE = 0;

    public CampaignActionAdapter3 pointAdapter;
    public TextView pointsText;
    public int points;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call still builds its own RecyclerView. recyclerView is then pointed at the
        // list inside this layout, so onActivityCreated attaches the adapter to the list that is
        // actually shown.
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_get_point_reword, container, false);
        // Marks the view as ready so that setUserVisibleHint can trigger loadData once this layout
        // exists.
        viewReady = true;
        pointsText = layout.findViewById(R.id.txtPoints);
        recyclerView = layout.findViewById(R.id.rcvList);

        // Applies the same top padding and linear layout as the base list to this layout's own
        // RecyclerView.
        int pt = getResources().getDimensionPixelSize(R.dimen.channel_search_result_padding_top);
        recyclerView.setPadding(0, pt, 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pointAdapter = new CampaignActionAdapter3(getContext());
        pointAdapter.showEmptyView(strings.getText("APP_AWARD_EMPTY"), R.drawable.gift_gift, null);
        pointAdapter.listener = this;
        recyclerView.setAdapter(pointAdapter);

        // Zero is shown until the first reply arrives.
        points = 0;
        pointsText.setText(TextFormats.formatInteger(0));
        // getView() is non-null here because onCreateView has already returned the layout.
        TextView txtGetPoint = getView().findViewById(R.id.txtPointTitle);
        txtGetPoint.setText(strings.getText("APP_TOTAL_POINT"));
    }

    @Override
    public void loadData() {
        showProgress();
        ApiClient client = presenter;
        String campId = getArguments().getString(RecyclerListFragment.ARG_CAMPAIGN);
        SessionErrorHandler<PointsAwards> callback = new SessionErrorHandler<PointsAwards>(getContext()) {
            @Override
            public void onResult(ApiResponse<PointsAwards> response) {
                dismissProgress();
                // After an error dialog, the result is still applied below.
                if (!response.isSuccess()) {
                    showErrorDialog(response, null);
                }
                PointsAwards pointsAwards = response.getResult();
                if (pointsAwards != null) {
                    // Example: a total of 1200 stores 1200 in points and shows
                    // TextFormats.formatInteger(1200) in the label.
                    int value = points = Integer.valueOf(pointsAwards.getTotalPoints());
                    pointsText.setText(TextFormats.formatInteger(value));

                    pointAdapter.setItems(pointsAwards.getAwardList());
                } else {
                    // A null result resets the fragment to the state set in onActivityCreated:
                    // zero points and no items.
                    points = 0;
                    pointsText.setText(TextFormats.formatInteger(0));

                    pointAdapter.setItems(null);
                }
            }
        };
        Map<String, Object> params = client.baseParams();
        params.put("campId", campId);
        client.requestWithType("doGetPointAwardList", params, callback, new UserInfoRequest(client).getType());
    }
}
