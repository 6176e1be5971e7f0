package app.ui.adapter;

import app.util2.DialogUtils;

/**
 * Fills the second button and secondIndex; area and subArea are not read.
 */
public class AreaPickerListener implements DialogUtils.ThreePickerListener {
    public final PickerHolder holder;

    public AreaPickerListener(PickerHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onPicked(int country, int area, int subArea) {
        holder.secondButton.setText(holder.secondItems.get(country).getName());
        holder.secondIndex = country;
    }
}
