package app.ui.adapter;

import app.util2.DialogUtils;

/**
 * Reads only the first picked index; area and subArea are ignored.
 */
public class CountryPickerListener implements DialogUtils.ThreePickerListener {
    public final PickerHolder holder;

    public CountryPickerListener(PickerHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onPicked(int country, int area, int subArea) {
        holder.firstButton.setText(holder.firstItems.get(country).getName());
        holder.firstIndex = country;
    }
}
