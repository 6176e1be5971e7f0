/*
 * Click handler that copies the host's areaLevel into the helper's countryIndex and then opens the
 * address picker.
 */
package app.ui.adapter;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    public final AccountSettingsAdapter host;

    public SubmitClickListener(AccountSettingsAdapter holder) {
        host = holder;
    }

    @Override
    public void onClick(View view) {
        host.addressHelper.countryIndex = host.areaLevel;
        host.addressHelper.showAddressPicker();
    }
}
