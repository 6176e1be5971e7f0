/*
 * Picker result handler bound to one AddressPicker and one country. It copies the three picked
 * positions into the picker's shared indices, resolves them to entries with getPathFor for that
 * country, and forwards positions and entries to the picker's callback when one is set.
 */
package app.util2;

import app.model.CodeEntry;

public class AddressPickerListener implements DialogUtils.ThreePickerListener {
    public final AddressPicker picker;
    public final CodeEntry selected;

    public AddressPickerListener(AddressPicker p, CodeEntry item) {
        picker = p;
        selected = item;
    }

    @Override
    public void onPicked(int level1Index, int level2Index, int level3Index) {
        picker.indices[0] = level1Index;
        picker.indices[1] = level2Index;
        picker.indices[2] = level3Index;
        CodeEntry[] items = picker.getPathFor(selected);
        if (picker.callback != null) {
            picker.callback.onAddressChanged(picker.indices[0], items[0],
                    picker.indices[1], items[1], picker.indices[2], items[2]);
        }
    }
}
