/*
 * Opens the address picker through showAddressPicker when the country button of AwardFormFragment
 * is clicked.
 */
package app.campaign;

import android.view.View;

public class CountryClickListener implements View.OnClickListener {
    public final AwardFormFragment owner;

    public CountryClickListener(AwardFormFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        owner.addressPicker.showAddressPicker();
    }
}
