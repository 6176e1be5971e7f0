/*
 * Click handler that shows holder.degreeNames in a picker and passes the choice to an
 * AreaPickerListener on the same holder.
 */
package app.ui.adapter;

import android.view.View;

import app.util2.DialogUtils;

public class RetryClickListener implements View.OnClickListener {

    public final AccountSettingsAdapter holder;

    public RetryClickListener(AccountSettingsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int selected = holder.degreeIndex;
        // An out-of-range degreeIndex, such as -1, preselects the first entry instead.
        if(selected < 0 || selected >= holder.degrees.size()) {
            selected = 0;
        }
        DialogUtils.showPickerDialog(
                holder.context, holder.degreeNames, selected, new AreaPickerListener(holder), true);
    }

}
