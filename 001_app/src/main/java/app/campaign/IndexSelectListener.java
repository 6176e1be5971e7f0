/*
 * Receives a three-level picker selection for the award form and applies only the first level.
 */
package app.campaign;

import app.util2.DialogUtils;

public class IndexSelectListener implements DialogUtils.ThreePickerListener {
    public final AwardFormFragment fragment;

    public IndexSelectListener(AwardFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(int level1, int level2, int level3) {
        //选择国家
        fragment.countryIndex = level1;
        // Both the stored index and the button label come from level1, so it must be a valid index
        // into countries.
        fragment.showCountryButtonText(fragment.countries.get(level1));
    }
}
