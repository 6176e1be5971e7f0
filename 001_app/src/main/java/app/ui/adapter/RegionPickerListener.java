package app.ui.adapter;

import android.view.View;

import app.model.CodeEntry;
import app.util2.AddressPicker;

public class RegionPickerListener implements AddressPicker.AddressCallback {
    public final PickerHolder holder;

    // Receives PickerHolder that wraps references to UI controls
    public RegionPickerListener(PickerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCountryChanged(int europeIndex, CodeEntry europeOption) {
        holder.countryIndex = europeIndex;
        holder.countryButton.setText(europeOption.getName());
        if (AddressPicker.isTwOrCn(europeOption)) {
            holder.areaView.setVisibility(View.VISIBLE);
        } else {
            holder.areaView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddressChanged(int parentId1, CodeEntry option1, int parentId2, CodeEntry option2, int parentId3, CodeEntry option3) {
        // indices holds the three level indices in order and needs at least three slots. The
        // button shows their joined names.
        holder.indices[0] = parentId1;
        holder.indices[1] = parentId2;
        holder.indices[2] = parentId3;
        String path = AddressPicker.joinNames(option1, option2, option3);
        holder.areaButton.setText(path);
    }
}
