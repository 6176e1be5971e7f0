/*
 * Opens the purchase date picker, limited to the range from 100 years before today up to today.
 * With no date chosen yet, it starts at today and reports to DateSelectListener. Otherwise it
 * starts at the stored purchaseDate and reports to DateUpdateListener.
 */
package app.ui.contact;

import android.view.View;

import app.util.AppUtil;

import java.util.Calendar;

/**
 * 日期挑選監聽器<br>
 */
public class DatePickerClickListener implements View.OnClickListener {

    /**
     * 持有頁面參考
     */
    public final ContactFormFragment fragment;

    /**
     * 建立監聽器
     * @param fragment 持有頁面參考(非null)
     */
    public DatePickerClickListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Each bound uses its own today calendar because add changes the calendar in place. The
        // minimum moves back 100 years while the maximum stays at today.
        Calendar acquireMinimum = AppUtil.getTodayCalendar();
        acquireMinimum.add(Calendar.YEAR, -100); // 最小日期 100年以前
        // 表示(今天)
        Calendar acquireMaximum = AppUtil.getTodayCalendar();
        if (fragment.purchaseDate == null) {
            fragment.showDatePicker(AppUtil.getTodayCalendar(),
                                    new DateSelectListener(fragment),
                                    acquireMinimum.getTimeInMillis(),
                                    acquireMaximum.getTimeInMillis());
        } else {
            fragment.showDatePicker(fragment.purchaseDate,
                                    new DateUpdateListener(fragment),
                                    acquireMinimum.getTimeInMillis(),
                                    acquireMaximum.getTimeInMillis());
        }
    }
}
