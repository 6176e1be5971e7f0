/*
 * Lists campaigns and opens a CampaignTabFragment for the tapped one. onCreateView inflates a
 * generic list layout. onActivityCreated creates the CampaignListAdapter, gives it an empty hint
 * view and a CampaignItemListener, and sets the title. onResume requests "doGetCampList" each time
 * it runs and passes the reply to the adapter. The nested listener reads the tapped row from
 * adapter.items by position and stores it under "ARG_CAMPAIGN", the key that
 * CampaignTabFragment.onCreate reads.
 */
package app.campaign;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.AddressListRequest;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.CampaignInfo;
import app.ui.adapter.CampaignListAdapter;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;

import com.galvatia.tscp.app.R;

import java.util.List;

public class CampaignListFragment extends BaseFragment
{
    public CampaignListFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_recycleview, container, false);
        bindToolbar(view);
        setBackNavigation();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        RecyclerView rcvList = getView().findViewById(R.id.rcvList);
        // Only the top padding is set, from a dimension resource. The left, right and bottom
        // padding are zero.
        rcvList.setPadding(
                0
                , getResources().getDimensionPixelSize(
                        R.dimen.channel_search_result_padding_top)
                , 0
                , 0);

        adapter = new CampaignListAdapter(getContext());
        adapter.listener = new CampaignItemListener(this);



        // 空ヒントビューの登録---------------------------------------------------------------------
        // 空ヒントビューを作成
        LayoutInflater inf = LayoutInflater.from(getContext());
        View emptyView = inf.inflate(R.layout.empty_hint_view, null);
        ImageView imgEmpty = emptyView.findViewById(R.id.imgIcon);
        TextView txtEmpty = emptyView.findViewById(R.id.txtText);
        imgEmpty.setImageResource(R.drawable.gift_info);
        txtEmpty.setText(strings.getText("APP_CAMPAIGN_EMPTY"));

        // 空ヒントビューのLayoutParamsを設定
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT
                , RecyclerView.LayoutParams.MATCH_PARENT);

        // 空ヒントビューを登録
        emptyView.setLayoutParams(params);
        // The adapter holds this hint view for the case where it has no rows. The match-parent
        // layout params make the hint fill the list area.
        adapter.emptyView = emptyView;

        // ---------------------------------------------------------------------------------------

        rcvList.setAdapter(adapter);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));

        String title = strings.getText("APP_TITLE_CAMPAIGN");
        titleView.setText(title);
    }

    /**
     * This field is assigned in onActivityCreated. Both the onResume callback and
     * CampaignItemListener read it, so both depend on that step having run.
     */
    public CampaignListAdapter adapter;

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        // The campaign list is requested again every time onResume runs.
        super.onResume();
        showProgress();
        SessionErrorHandler<List<CampaignInfo>> callback = new SessionErrorHandler<List<CampaignInfo>>(getContext())
        {
            @Override
            public void onResult(ApiResponse<List<CampaignInfo>> response)
            {
                dismissProgress();
                // The success branch does nothing by itself. setItems runs after the if/else for
                // both outcomes, so a failed reply also passes its getResult() to the adapter
                // after the error dialog is shown.
                if (response.isSuccess())
                {
                }
                else
                {
                    showErrorDialog(response, null);
                }
                // ヒントを表示する場合がある
                adapter.setItems(response.getResult());
            }
        };

        // AddressListRequest is used here only for its getType() result, which requestWithType
        // receives together with the "doGetCampList" call.
        AddressListRequest req = new AddressListRequest(presenter);
        presenter.requestWithType("doGetCampList", presenter.baseParams(), callback, req.getType());

    }

    /**
     * Opens the tapped campaign's tabs; the adapter passes the row position.
     */
    public static class CampaignItemListener implements CampaignListAdapter.CampaignListener
    {
        public final CampaignListFragment fragment;

        public CampaignItemListener(CampaignListFragment fragment)
        {
            this.fragment = fragment;
        }

        /**
         * The position indexes adapter.items directly. The tab fragment replaces this one through
         * runOnUiThread only while getActivity() is non-null; a tap arriving while the fragment is
         * detached is dropped.
         */
        public void chooseCampaign(int position)
        {
            CampaignInfo campaign = fragment.adapter.items.get(position);
            Bundle args = new Bundle();
            // The campaign is passed as a Parcelable under "ARG_CAMPAIGN", which
            // CampaignTabFragment.onCreate reads without a null check.
            args.putParcelable("ARG_CAMPAIGN", campaign);
            CampaignTabFragment tabFragment = new CampaignTabFragment();
            tabFragment.setArguments(args);
            Activity activity = fragment.getActivity();
            if (activity != null)
            {
                activity.runOnUiThread(new FragmentReplaceRunnable(fragment, tabFragment));
            }
        }
    }
}
