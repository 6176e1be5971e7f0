/*
 * Click handler for the edit screen's country button; it asks the fragment's AddressPicker to show
 * its address picker.
 */
package app.channel.search;

import android.view.View;

public class CountryClickListener implements View.OnClickListener {
    public final ChannelEditFragment fragment;

    public CountryClickListener(ChannelEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.areaManager.showAddressPicker();
    }
}
