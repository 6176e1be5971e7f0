package com.galvatia.tscp.app.controller.channel;

import android.os.Bundle;

import app.channel.search.ChannelInfoFragment;
import app.model.MerchantInfo;
import app.ui.callback.BaseActivity;
import app.ui.callback.ShowFragmentRunnable;

import com.galvatia.tscp.app.R;

import java.util.List;

/**
 * Hosts the channel screens; keeps the downstream groups that ChannelInfoCallback loaded, so the
 * detail and edit screens can find a channel by its group and child position.
 */
public class ChannelActivity extends BaseActivity {
    public List<List<MerchantInfo>> channelGroups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);
        if (savedInstanceState == null) {
            runOnUiThread(new ShowFragmentRunnable(this, new ChannelInfoFragment()));
        }
    }

    /**
     * Returns null when no groups are loaded or either position is out of range.
     */
    public MerchantInfo getChannel(int groupPosition, int childPosition) {
        if (channelGroups == null || groupPosition < 0 || groupPosition >= channelGroups.size()) {
            return null;
        }
        List<MerchantInfo> group = channelGroups.get(groupPosition);
        if (group == null || childPosition < 0 || childPosition >= group.size()) {
            return null;
        }
        return group.get(childPosition);
    }
}
