/*
 * Opens the birthday date picker on the adapter's host screen, with a range from exactly 100 years
 * before today up to today. The screen's current birthday is the starting date, and a
 * BirthdaySetListener for that screen receives the chosen date.
 */
package app.ui.adapter;

import android.view.View;

import app.profile.BirthdaySetListener;
import app.profile.ProfileEditFragment;
import app.util.AppUtil;

import java.util.Calendar;
import java.util.Objects;

public class DateRangeClickListener implements View.OnClickListener {
    public final AccountSettingsAdapter presenterHolder;

    public DateRangeClickListener(AccountSettingsAdapter holder) {
        this.presenterHolder = holder;
    }

    @Override
    public void onClick(View v) {
        ProfileEditFragment screen = presenterHolder.hostScreen;
        // A null hostScreen throws NullPointerException here, before any picker is built.
        Objects.requireNonNull(screen);

        Calendar minDate = AppUtil.getTodayCalendar();
        minDate.add(Calendar.YEAR, -100);

        Calendar maxDate = AppUtil.getTodayCalendar();
        screen.showDatePicker(screen.birthday, new BirthdaySetListener(screen), minDate.getTimeInMillis(), maxDate.getTimeInMillis());
    }
}
