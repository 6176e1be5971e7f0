/*
 * Shows the donation units of one campaign, the page CampaignTabFragment builds for campaign type
 * "5", and posts a donation for a chosen unit. loadData requests "doGetDonateUnitList" for the
 * campaign id, and DonateUnitCallback puts the result into adapter. onActivityCreated creates that
 * adapter with a listener that checks the typed quantity before posting "doDonate" with a
 * SubmitReceiptCallback.
 */
package app.campaign;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.request.StoreListRequest;
import app.model.AwardItem2;
import app.model.CampaignInfo;
import app.ui.adapter.CampaignActionAdapter;

import java.util.Map;

public class DonateFragment extends RecyclerListFragment
{
    public CampaignInfo campaign;
    public CampaignActionAdapter adapter;

    public DonateFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Without arguments, campaign stays null, yet loadData and onRedeem both read
        // campaign.getCampId().
        if(args != null)
        {
            campaign = args.getParcelable("ARG_CAMPAIGN");
        }
    }


    @Override
    public void loadData()
    {
        showProgress();

        DonateUnitCallback callback = new DonateUnitCallback(this, getContext());

        StoreListRequest req = new StoreListRequest(presenter);

        Map<String,Object> param = presenter.baseParams();
        param.put("campId", campaign.getCampId());
        presenter.requestWithType("doGetDonateUnitList",
                param, callback, req.getType());
    }

    // 初期化とリスナーの追加
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new CampaignActionAdapter(getContext());
        adapter.listener = new CampaignActionAdapter.RedeemListener()
        {
            @Override
            public void onRedeem(AwardItem2 item, String amount, int position)
            {
                // The quantity must be above 0 and at most the unit's remaining quantity.
                int quantity;
                try {
                    // Worked cases: an empty amount gives 0, and "abc" throws and is caught as 0;
                    // both show the quantity message. "3" with a remaining quantity of "2" passes
                    // the first check, then fails 3 > 2 and shows the exceed message.
                    quantity = TextUtils.isEmpty(amount) ? 0 : Integer.valueOf(amount);
                } catch (NumberFormatException e) {
                    quantity = 0;
                }
                if (quantity <= 0) {
                    showMessage(strings.getText("APP_POPUP_QUANTITY"));
                    return;
                }
                if (quantity > Integer.valueOf(item.getRemainQty())) {
                    showMessage(strings.getText("APP_POPUP_EXCEED_QUANTITY"));
                    return;
                }
                showProgress();
                Map<String,Object> param = presenter.baseParams();
                param.put("campId", campaign.getCampId());
                param.put("campAwardId", item.getCampAwardId());
                // The raw amount string is sent, not the parsed quantity. It has passed both
                // checks, so it parses to a value from 1 up to the remaining quantity.
                param.put("redeemQty", amount);
                presenter.post("doDonate", param, new SubmitReceiptCallback(DonateFragment.this, getContext(), item));
            }
        };

        recyclerView.setAdapter(adapter);
    }
}
