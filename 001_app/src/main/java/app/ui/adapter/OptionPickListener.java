/*
 * Uses only the first picked index: it puts that gender entry's name on the adapter's gender
 * button and stores the index in genderIndex.
 */
package app.ui.adapter;

import app.util2.DialogUtils;

public class OptionPickListener implements DialogUtils.ThreePickerListener {

	public final AccountSettingsAdapter presenter;

    public OptionPickListener(AccountSettingsAdapter h) {
    	presenter = h;
    }

    @Override
    public void onPicked(int first, int second, int third) {
    	AccountSettingsAdapter h = presenter;
        h.btnSex.setText(h.genders.get(first).getName());
        
        presenter.genderIndex = first;
    }
}
