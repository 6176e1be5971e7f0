package app.ui.adapter;

import android.view.View;

import app.channel.search.ChannelResultItemListener;

/**
 * Forwards a row click to the adapter's listAdapter as a position.
 */
public class ChannelItemClickListener implements View.OnClickListener {
    public final ChannelListAdapter activity;
    public final ChannelListAdapter.ChannelViewHolder holder;

    public ChannelItemClickListener(ChannelListAdapter activity, ChannelListAdapter.ChannelViewHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // With no listAdapter, clicks are ignored. A set one must implement
        // ChannelResultItemListener, or the cast throws.
        if (activity.listAdapter != null) {
            int position = holder.e();
            ((ChannelResultItemListener)activity.listAdapter).onItemClick(position);
        }
    }
}
