/*
 * Shows the history of one auth code. The code arrives in the fragment arguments, a
 * doQueryAuthCodeHis request is sent once the activity exists, and the returned visit records fill
 * an OfflineRecordAdapter. Progress is shown before the request and dismissed in the callback on
 * both success and failure.
 */
package app.audit.plan;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.request.ApiResponse;
import app.api.request.AuthCodeHisType;
import app.api.request.SessionErrorHandler;
import app.model.VisitRecord;
import app.ui.adapter.OfflineRecordAdapter;
import app.ui.callback.BaseFragment;

import com.galvatia.tscp.app.R;

import java.util.List;
import java.util.Map;

public class AuthCodeHistoryFragment extends BaseFragment {

    // data
    public String authCode;
    public OfflineRecordAdapter historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments authCode stays null, and the request is still sent with that value.
        Bundle args = getArguments();
        if (args != null) {
            authCode = args.getString("ARG_AUTH_CODE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycleview, container, false);
        bindToolbar(view);
        setNavigationAction(R.drawable.previous, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.rcvList);
        Resources res = getResources();
        // Only top padding is applied, using the channel search result padding dimension.
        int hPadding =
                res.getDimensionPixelSize(R.dimen.channel_search_result_padding_top);
        recyclerView.setPadding(0 , hPadding, 0, 0);
        historyAdapter = new OfflineRecordAdapter(getContext());
        recyclerView.setAdapter(historyAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        showProgress();
        SessionErrorHandler<List<VisitRecord>> callback = new SessionErrorHandler<List<VisitRecord>>(getContext()) {
            @Override
            public void onResult(ApiResponse<List<VisitRecord>> response) {
                dismissProgress();
                // On success the records replace the adapter's items; otherwise the server error
                // is shown in a dialog.
                if (response.isSuccess()) {
                    historyAdapter.setItems(response.getResult());
                } else {
                    showErrorDialog(response, null);
                }
            }
        };
        Map<String, Object> params = presenter.baseParams();
        params.put("authCode", authCode);
        presenter.requestWithType("doQueryAuthCodeHis", params, callback, new AuthCodeHisType(presenter).type);

        titleView.setText(strings.getText("APP_AUTH_RECORD"));
    }

}
