/*
 * Receives the donation unit list for DonateFragment. It dismisses the fragment's progress, shows
 * an error dialog on failure, and passes response.getResult() to fragment.adapter in both cases.
 * That adapter is created in onActivityCreated, so it must exist before the reply arrives.
 */
package app.campaign;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.AwardItem2;

import java.util.List;

public class DonateUnitCallback extends SessionErrorHandler<List<AwardItem2>>
{
    public final DonateFragment fragment;

    public DonateUnitCallback(DonateFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;

    }

    @Override
    public void onResult(ApiResponse<List<AwardItem2>> response)
    {
        fragment.dismissProgress();
        if(response.isSuccess())
        {
            // NOP
        }else
        {
            showErrorDialog(response, null);
        }

        fragment.adapter.setItems(response.getResult());
    }
}
