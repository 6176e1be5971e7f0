/*
 * Writes a picker result into AccountSettingsAdapter, showing the chosen degree's name and
 * remembering its index.
 */
package app.ui.adapter;

import app.util2.DialogUtils;

public class AreaPickerListener implements DialogUtils.ThreePickerListener {
    public final AccountSettingsAdapter holder;

    public AreaPickerListener(AccountSettingsAdapter holder) {
        this.holder = holder;
    }


    @Override
    public void onPicked(int country, int area, int subArea) {
        // Only the first index is read; area and subArea are ignored.
        holder.btnEdu.setText(holder.degrees.get(country).getName());
        holder.degreeIndex = country;
    }
}
