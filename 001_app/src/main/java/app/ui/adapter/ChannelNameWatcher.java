/*
 * Copies every edit of a row's channel name field into the channel name of the matching channels
 * entry, found by the position the base watcher reads from the tag.
 */
package app.ui.adapter;

import android.widget.EditText;

import app.model.MerchantDetail;

public class ChannelNameWatcher extends ChannelAdapter2.IndexedTextWatcher {
    public final ChannelAdapter2.ChannelViewHolder holder;

    public ChannelNameWatcher(ChannelAdapter2.ChannelViewHolder holder, EditText editText) {
        holder.adapter.super(editText);
        this.holder = holder;
    }

    @Override
    public void onValueChanged(int position, String value) {
        MerchantDetail channel = holder.adapter.channels.get(position);
        channel.setChannelName(value);
    }
}
