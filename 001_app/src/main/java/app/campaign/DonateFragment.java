package app.campaign;

import android.os.Bundle;

import app.api.request.StoreListRequest;
import app.model.AwardItem2;
import app.model.CampaignInfo;
import app.ui.adapter.CampaignActionAdapter;

import java.util.Map;

/**
 * Donation tab of a type "5" campaign. It lists the donation units for that campaign.
 */
public class DonateFragment extends RecyclerListFragment
{
    public CampaignInfo campaign;
    public CampaignActionAdapter adapter;

    public DonateFragment()
    {
    }

    @Override
    public void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
        Bundle args = this.g_3;

        // Args are optional here, but loadData dereferences campaign, so a missing ARG_CAMPAIGN
        // fails there instead.
        if(args != null)
        {
            campaign = args.getParcelable("ARG_CAMPAIGN");
        }
    }


    @Override
    public void loadData()
    {
        showProgress();

        // DonateUnitCallback dismisses this progress and fills adapter.
        DonateUnitCallback callback = new DonateUnitCallback(this, n());

        StoreListRequest req = new StoreListRequest(presenter);

        Map<String,Object> param = presenter.baseParams();
        // The campaign id is the only parameter sent beyond baseParams.
        param.put("campId", campaign.getCampId());
        presenter.requestWithType("doGetDonateUnitList",
                param, callback, req.type);
    }

    // 初期化とリスナーの追加
    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);

        adapter = new CampaignActionAdapter(n());
        adapter.listener = new CampaignActionAdapter.RedeemListener()
        {
            @Override
            public void onRedeem(AwardItem2 item)
            {
            }
        };

        recyclerView.setAdapter(adapter);
    }
}
