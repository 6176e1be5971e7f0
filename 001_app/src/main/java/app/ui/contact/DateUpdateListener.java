/*
 * Replaces the form's existing purchaseDate with the newly picked calendar and shows it in short
 * date form. SubmitClickListener later formats the same stored value for the registration.
 */
package app.ui.contact;

import java.util.Calendar;

import app.ui.callback.BaseFragment;
import app.util2.TextFormats;

/**
 * 日期更新監聽器<br>
 */
public class DateUpdateListener implements BaseFragment.DatePickedCallback {

    /**
     * 持有頁面參考
     */
    public final ContactFormFragment fragment;

    /**
     * 建立監聽器
     * @param fragment 持有頁面參考(非null)
     */
    public DateUpdateListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    // 更新日期
    @Override
    public void onDatePicked(Calendar calendar) {
        fragment.purchaseDate = calendar;
        fragment.purchaseDayText.setText(TextFormats.formatShortDate(calendar.getTime()));
    }
}
