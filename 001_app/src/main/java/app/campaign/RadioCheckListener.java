/*
 * Passes each checked change in the member data radio group to
 * AwardFormFragment.toggleAddressSection, so the visible address table follows the selected
 * option.
 */
package app.campaign;

import android.widget.RadioGroup;

public class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final AwardFormFragment fragment;

    public RadioCheckListener(AwardFormFragment fragment) {
        this.fragment = fragment;
    }


    @Override public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        fragment.toggleAddressSection(checkedId);
    }
}
