/*
 * Opens the area picker for the country selected in the form's shared address picker. For ADDR_TW
 * it loads the city list as the first level and for ADDR_CN the province list. For any other
 * country it clears all three levels, so the dialog gets no names. The dialog starts at the stored
 * first-level index, and an AddressPickerListener bound to that country receives the choice.
 */
package app.ui.contact;

import android.view.View;

import app.model.CodeEntry;
import app.util2.AddressPicker;
import app.util2.AddressPickerListener;
import app.util2.DialogUtils;

public class AreaClickListener implements View.OnClickListener {

    public final ContactFormFragment fragment;

    public AreaClickListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AddressPicker picker = fragment.addressPicker;
        CodeEntry country = picker.countries.get(picker.countryIndex);
        if ("ADDR_TW".equals(country.getCode())) {
            picker.setupLists(picker.twCities, null, null);
        } else if ("ADDR_CN".equals(country.getCode())) {
            picker.setupLists(picker.cnProvinces, null, null);
        } else {
            picker.levelOneNames = null;
            picker.levelTwoNames = null;
            picker.levelThreeNames = null;
        }
        DialogUtils.showPickerDialog(picker.context, picker.levelOneNames, picker.indices[0], new AddressPickerListener(picker, country), true);
    }
}
