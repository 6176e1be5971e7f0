/*
 * Applies changes from the address picker to the award form. A country change sets the country
 * label and shows the area row only for countries that AddressPicker.isTwOrCn accepts. An address
 * change writes the three level names onto the area button.
 */
package app.campaign;

import android.view.View;

import app.model.CodeEntry;
import app.util2.AddressPicker;

public class ResultViewUpdater implements AddressPicker.AddressCallback {
    public final AwardFormFragment view;

    public ResultViewUpdater(AwardFormFragment view) {
        this.view = view;
    }

    @Override
    public void onCountryChanged(int countryIndex, CodeEntry country) {
        view.countryButton.setText(country.getName());
        // GONE removes the row from the layout, so it takes no space for other countries.
        if (AddressPicker.isTwOrCn(country)) {
            view.areaRow.setVisibility(View.VISIBLE);
        } else {
            view.areaRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddressChanged(int level1Selected, CodeEntry level1, int level2Selected, CodeEntry level2, int level3Selected, CodeEntry level3) {
        // The three selected levels are joined into one label by AddressPicker.joinNames.
        String address = AddressPicker.joinNames(level1, level2, level3);
        view.areaButton.setText(address);
    }
}
