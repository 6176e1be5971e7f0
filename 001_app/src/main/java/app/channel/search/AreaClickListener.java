/*
 * Click handler for the edit screen's area button; it asks the fragment's AddressPicker to show
 * its picker.
 */
package app.channel.search;

import android.view.View;

public class AreaClickListener implements View.OnClickListener {
    public final ChannelEditFragment fragment;

    public AreaClickListener(ChannelEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.areaManager.showPicker();
    }
}
