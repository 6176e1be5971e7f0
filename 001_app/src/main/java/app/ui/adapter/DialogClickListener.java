/*
 * Click handler that opens a picker over the host's country names at countryIndex and hands the
 * choice to a PickCallback.
 */
package app.ui.adapter;

import android.view.View;

import app.util2.DialogUtils;

public class DialogClickListener implements View.OnClickListener {
    public final AccountSettingsAdapter host;

    public DialogClickListener(AccountSettingsAdapter holder) {
        host = holder;
    }

    @Override
    public void onClick(View view) {
        int index = host.countryIndex;
        // An out-of-range index such as -1 falls back to the first country.
        if (index < 0 || index >= host.countries.size()) index = 0;
        DialogUtils.showPickerDialog(host.context, host.countryNames, index, new PickCallback(host), true);
    }
}
