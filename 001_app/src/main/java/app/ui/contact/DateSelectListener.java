/*
 * Stores the picked calendar as the form's purchaseDate and shows it in short date form. From then
 * on, DatePickerClickListener opens the picker at that date.
 */
package app.ui.contact;

import java.util.Calendar;

import app.ui.callback.BaseFragment;
import app.util2.TextFormats;

/**
 * 日期挑選監聽器<br>
 */
public class DateSelectListener implements BaseFragment.DatePickedCallback {

    /**
     * 持有頁面參考
     */
    public final ContactFormFragment fragment;

    /**
     * 建立監聽器
     * @param fragment 持有頁面參考(非null)
     */
    public DateSelectListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDatePicked(Calendar calendar) {
        fragment.purchaseDate = calendar;
        fragment.purchaseDayText.setText(TextFormats.formatShortDate(calendar.getTime()));
    }
}
