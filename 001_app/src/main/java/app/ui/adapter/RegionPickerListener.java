/*
 * Applies address picker callbacks to AccountSettingsAdapter. A country change stores its index in
 * areaLevel, shows its name and shows the area row only when isTwOrCn accepts it; an address
 * change stores the three parent ids in areaIds and shows the joined path.
 */
package app.ui.adapter;

import android.view.View;

import app.model.CodeEntry;
import app.util2.AddressPicker;

public class RegionPickerListener implements AddressPicker.AddressCallback {
    public final AccountSettingsAdapter holder;

    // Receives AccountSettingsAdapter that wraps references to UI controls
    public RegionPickerListener(AccountSettingsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onCountryChanged(int europeIndex, CodeEntry europeOption) {
        holder.areaLevel = europeIndex;
        holder.btnCountry.setText(europeOption.getName());
        if (AddressPicker.isTwOrCn(europeOption)) {
            holder.addressArea.setVisibility(View.VISIBLE);
        } else {
            holder.addressArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddressChanged(int parentId1, CodeEntry option1, int parentId2, CodeEntry option2, int parentId3, CodeEntry option3) {
        // areaIds must have at least three slots.
        holder.areaIds[0] = parentId1;
        holder.areaIds[1] = parentId2;
        holder.areaIds[2] = parentId3;
        String path = AddressPicker.joinNames(option1, option2, option3);
        holder.btnArea.setText(path);
    }
}
