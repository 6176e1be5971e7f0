/*
 * Receives the picked date and keeps it in the fragment's calendar, so the next picker opens on
 * it. It also shows the date in short form, which NextClickListener later submits as the answer.
 */
package app.drataza;

import java.util.Calendar;

import app.ui.callback.BaseFragment;
import app.util2.TextFormats;

public class DateSetListener implements BaseFragment.DateSelectListener {

    private final DrataZaFragment fragment;

    public DateSetListener(DrataZaFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onDateSelected(Calendar calendar) {
        fragment.calendar = calendar;
        TextFormats.formatShortDate(calendar.getTime());
        fragment. dateText.setText(TextFormats.formatShortDate(calendar.getTime()));
    }
}
