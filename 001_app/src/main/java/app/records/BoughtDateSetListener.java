/*
 * Stores a date picked for the purchase date on the edit form: the Calendar becomes the date
 * view's tag, which later seeds the picker, and its short-formatted text is shown.
 */
package app.records;

import java.util.Calendar;

import app.ui.callback.BaseFragment;
import app.util2.TextFormats;

public class BoughtDateSetListener implements BaseFragment.DateSelectListener {

    public final WarrantyEditFragment fragment;

    public BoughtDateSetListener(WarrantyEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(Calendar c) {
        fragment.boughtDateView.setTag(c);
        fragment.boughtDateView.setText(TextFormats.formatShortDate(c.getTime()));
    }
}
