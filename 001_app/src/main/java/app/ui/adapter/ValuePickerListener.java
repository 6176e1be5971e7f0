/*
 * Applies a choice from a three-part picker dialog to one channel of a ChannelAdapter2, using only
 * the first picked index.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Button;

import app.util2.DialogUtils;

public class ValuePickerListener implements DialogUtils.ThreePickerListener {
    public final ChannelAdapter2 owner;
    public final int position;
    public final View view;

    public ValuePickerListener(ChannelAdapter2 owner, int position, View view) {
        this.owner = owner;
        this.position = position;
        this.view = view;
    }

    /**
     * i indexes owner.options: it is stored as the channel's totalCount, the option's customer id
     * becomes the channel's customer, and its name is shown on the button; j and k are ignored.
     */
    @Override
    public void onPicked(int i, int j, int k) {
        // save selected position
        owner.getChannel(position).totalCount = i;

        // save selected channel
        owner.getChannel(position).setCustId(owner.options.get(i).getCustomerId());

        // update UI
        ((Button) view).setText(owner.options.get(i).getCustomerName());
    }
}
