/*
 * Receives a chosen date, stores it as the profile editor's birthday and shows it in short date
 * form in the settings adapter's birthday field.
 */
package app.profile;

import app.ui.callback.BaseFragment;
import app.util2.TextFormats;

import java.util.Calendar;

public class BirthdaySetListener implements BaseFragment.DateSelectListener {
    public final ProfileEditFragment profile;

    public BirthdaySetListener(ProfileEditFragment profileEditFragment) {
        this.profile = profileEditFragment;
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        ProfileEditFragment profileEditFragment = this.profile;
        profileEditFragment.birthday = calendar;
        TextFormats.formatShortDate(calendar.getTime());
        // The save action reads this text, not the stored Calendar, into the profile it sends.
        this.profile.settingsAdapter.birthdayValue.setText(TextFormats.formatShortDate(calendar.getTime()));
    }
}
