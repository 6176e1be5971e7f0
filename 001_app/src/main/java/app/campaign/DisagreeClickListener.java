/*
 * Handles the disagree button of the terms dialog by triggering the activity's back press. Nothing
 * is added to the agreed set, and the tabs are not built.
 */
package app.campaign;

import android.content.DialogInterface;

public class DisagreeClickListener implements DialogInterface.OnClickListener
{
    public final CampaignTabFragment fragment;

    public DisagreeClickListener(CampaignTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.getActivity().onBackPressed();
    }
}
