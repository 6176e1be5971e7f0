/*
 * Opens CampaignActivity from a campaign notice's detail button, using the owning
 * NoticeDetailFragment for both the context and the startActivity call.
 */
package app.notice;

import android.content.Intent;
import android.view.View;

import com.galvatia.tscp.app.controller.campaign.CampaignActivity;

public class CampaignClickListener implements View.OnClickListener {
    public final NoticeDetailFragment fragment;

    public CampaignClickListener(NoticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), CampaignActivity.class);
        fragment.startActivity(intent);
    }
}
