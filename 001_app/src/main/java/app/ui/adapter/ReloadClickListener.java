/*
 * Opens the gender picker. A stored genderIndex outside the bounds of genders, such as -1, starts
 * the picker at 0. OptionPickListener receives the choice.
 */
package app.ui.adapter;

import android.view.View;

import app.util2.DialogUtils;

public class ReloadClickListener implements View.OnClickListener {
    public final AccountSettingsAdapter holder;

    public ReloadClickListener(AccountSettingsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int currentIndex = (holder.genderIndex >= 0 && holder.genderIndex < holder.genders.size()) ? holder.genderIndex : 0;
        DialogUtils.showPickerDialog(holder.context, holder.genderNames, currentIndex, new OptionPickListener(holder), true);
    }
}
