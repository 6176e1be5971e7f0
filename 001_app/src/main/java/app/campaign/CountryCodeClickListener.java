/*
 * Opens a picker dialog over the fragment's country names with countryIndex preselected;
 * IndexSelectListener receives the chosen position for the phone country code.
 */
package app.campaign;

import android.view.View;

import app.util2.DialogUtils;

public class CountryCodeClickListener implements View.OnClickListener {
    public final AwardFormFragment owner;

    public CountryCodeClickListener(AwardFormFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        DialogUtils.showPickerDialog(owner.getContext(), owner.countryNames, owner.countryIndex,
                new IndexSelectListener(owner), true
        );
    }
}
