/*
 * Click handler that shows holder.jobNames in a picker and hands the choice to a
 * CountryPickerListener built on the same holder.
 */
package app.ui.adapter;

import android.view.View;

import app.util2.DialogUtils;

/**
 * Opens the picker dialog with the holder's current selection.
 */
public class QueryClickListener implements View.OnClickListener {
    public final AccountSettingsAdapter holder;

    public QueryClickListener(AccountSettingsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int selected = holder.jobIndex;
        // An index outside jobs, such as -1 before any choice, falls back to the first entry.
        if(selected < 0 || selected >= holder.jobs.size()) {
            selected = 0;
        }
        DialogUtils.showPickerDialog(
                holder.context, holder.jobNames, selected,
                new CountryPickerListener(holder), true);
    }
}
