/*
 * Writes a picker result into AccountSettingsAdapter, showing the chosen job's name on btnWork and
 * remembering its index in jobIndex.
 */
package app.ui.adapter;

import app.util2.DialogUtils;

public class CountryPickerListener implements DialogUtils.ThreePickerListener {
    public final AccountSettingsAdapter holder;

    public CountryPickerListener(AccountSettingsAdapter holder) {
        this.holder = holder;
    }


    @Override
    public void onPicked(int country, int area, int subArea) {
        // Only the first index is read; the other two are ignored.
        holder.btnWork.setText(holder.jobs.get(country).getName());
        holder.jobIndex = country;
    }
}
