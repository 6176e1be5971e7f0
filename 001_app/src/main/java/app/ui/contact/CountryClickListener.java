/*
 * Shows the form's shared address picker when the country button is tapped; the picker's callback
 * handles the selection.
 */
package app.ui.contact;

import android.view.View;

public class CountryClickListener implements View.OnClickListener {

    public final ContactFormFragment fragment;

    public CountryClickListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.addressPicker.showAddressPicker();
    }
}
