/*
 * Takes a picker result, shows the chosen country's code on the host and stores index0 for the
 * next picker; index1 and index2 are ignored.
 */
package app.ui.adapter;

import app.util2.DialogUtils;

// 选择国家区号
public class PickCallback implements DialogUtils.ThreePickerListener {
    public final AccountSettingsAdapter host;

    public PickCallback(AccountSettingsAdapter holder) {
        host = holder;
    }

    @Override
    public void onPicked(int index0, int index1, int index2) {
        host.showCountryCode(host.countries.get(index0));
        host.countryIndex = index0;
    }
}
