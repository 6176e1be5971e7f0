/*
 * Applies address picker choices to a ContactFormFragment. A country choice sets the country
 * button text, stores the country as initialCountry and shows the area row only when
 * AddressPicker.isTwOrCn accepts it. An address choice keeps only area1, storing it as
 * initialArea, and SubmitClickListener later reads both fields.
 */
package app.ui.contact;

import android.view.View;

import app.model.CodeEntry;
import app.util2.AddressPicker;

/**
 * 聯絡表單選項更動回呼<br>
 */
public class ContactOptionSelectListener implements AddressPicker.AddressCallback {

    /**
     * 持有頁面參考，用來存取UI
     */
    public final ContactFormFragment fragment;

    /**
     * 建立回呼
     * @param fragment 持有頁面參考
     */
    public ContactOptionSelectListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountryChanged(int index, CodeEntry country) {
        fragment.countryButton.setText(country.getName());
        fragment.initialCountry = country;
        if (AddressPicker.isTwOrCn(country)) {
            fragment.areaRow.setVisibility(View.VISIBLE);
        } else {
            fragment.areaRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddressChanged(int country, CodeEntry area1, int area2, CodeEntry area3, int area4,
                                 CodeEntry area5) {
        fragment.initialArea = area1;
        // A null first-level area clears the button text.
        if (fragment.initialArea == null) {
            fragment.areaButton.setText("");
        } else {
            fragment.areaButton.setText(fragment.initialArea.getName());
        }
    }
}
