/*
 * Forwards a row click to the adapter's listAdapter with the holder's adapter position, which is
 * read at click time, so a row that moved after binding reports its current position.
 */
package app.ui.adapter;

import android.view.View;

public class ChannelItemClickListener implements View.OnClickListener {
    public final ChannelListAdapter activity;
    public final ChannelListAdapter.ViewHolder holder;

    public ChannelItemClickListener(ChannelListAdapter activity, ChannelListAdapter.ViewHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // With no listAdapter, clicks are ignored.
        if (activity.listAdapter != null) {
            int position = holder.getAdapterPosition();
            activity.listAdapter.onItemClick(position);
        }
    }
}
