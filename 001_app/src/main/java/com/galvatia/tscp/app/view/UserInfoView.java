/*
 * A read-only card showing a user's profile. The constructor inflates the layout, finds a title
 * view and a value view for each field, and sends a tap anywhere on the card to
 * UserInfoHideListener. refreshLabels fills the titles and the hint from LanguageManager.
 * setUserInfo fills the values from a UserProfile, passing each one through a TextFormats helper
 * before display.
 */
package com.galvatia.tscp.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.CodeListDao;
import app.model.UserProfile;
import app.scan.UserInfoHideListener;
import app.util2.AddressPicker;
import app.util2.LanguageManager;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

public class UserInfoView extends LinearLayout {

    public LanguageManager languageManager;

    public TextView nameTitleView;
    public TextView nameView;

    public TextView birthdayTitleView;
    public TextView birthdayView;

    public TextView sexTitleView;
    public TextView sexView;

    public TextView phoneTitleView;
    public TextView phoneView;

    public TextView addressTitleView;
    public TextView addressView;

    public TextView mailTitleView;
    public TextView mailView;

    public TextView hintView;

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_user_info, this);

        // Fetched once here, including in edit mode, and reused by every refreshLabels call.
        languageManager = LanguageManager.getInstance(getContext());

        nameTitleView = (TextView) findViewById(R.id.txtNameTitle);
        nameView = (TextView) findViewById(R.id.txtName);

        birthdayTitleView = (TextView) findViewById(R.id.txtBirthdayTitle);
        birthdayView = (TextView) findViewById(R.id.txtBirthday);

        sexTitleView = (TextView) findViewById(R.id.txtSexTitle);
        sexView = (TextView) findViewById(R.id.txtSex);

        phoneTitleView = (TextView) findViewById(R.id.txtPhoneTitle);
        phoneView = (TextView) findViewById(R.id.txtPhone);

        addressTitleView = (TextView) findViewById(R.id.txtAddressTitle);
        addressView = (TextView) findViewById(R.id.txtAddress);

        mailTitleView = (TextView) findViewById(R.id.txtMailTitle);
        mailView = (TextView) findViewById(R.id.txtMail);

        hintView = (TextView) findViewById(R.id.txtHint);

        // The listener receives this view, and the click area is the whole card rather than any
        // single child.
        this.setOnClickListener(new UserInfoHideListener(this));
    }

    public void refreshLabels() {
        nameTitleView.setText(languageManager.getText("APP_NAME"));
        birthdayTitleView.setText(languageManager.getText("APP_TITLE_BIRTHDAY"));
        sexTitleView.setText(languageManager.getText("APP_TITLE_GENDER"));
        phoneTitleView.setText(languageManager.getText("APP_CHANNEL_PHONE"));
        addressTitleView.setText(languageManager.getText("APP_CHAN_ADDR"));
        mailTitleView.setText(languageManager.getText("APP_EMAIL"));

        hintView.setText(languageManager.getText("APP_CONTACT_WARNING"));
    }

    /**
     * profile must be non-null, since every field is read from it directly.
     */
    public void setUserInfo(UserProfile profile) {

        nameView.setText(TextFormats.getOrHyphen(getContext(), profile.getNickname()));
        birthdayView.setText(TextFormats.getOrHyphen(getContext(), profile.getBirthday()));

        String genderCode = profile.getGender();
        String genderName = null;

        // Gender is stored as a code and turned into a display name through the GENDER code list.
        // An empty or null code skips the database lookup and leaves genderName null for
        // getOrHyphen.
        if (!TextUtils.isEmpty(genderCode)) {
            // A new CodeListDao is created on each call that has a gender code.
            CodeListDao genderDao = new CodeListDao(getContext());
            genderName = genderDao.findName("GENDER", genderCode);
        }

        sexView.setText(TextFormats.getOrHyphen(getContext(), genderName));

        // Country code and telephone are combined by one formatter into a single displayed value.
        phoneView.setText(TextFormats.formatPhoneWithCode(getContext(), profile.getCountryCode(),
                profile.getTelephone()));

        AddressPicker addressPicker = AddressPicker.getInstance(getContext());
        // The address is built from the whole profile rather than from one getter, so
        // AddressPicker decides which profile fields form it and how they are joined.
        String addressString = addressPicker.formatAddressLines(profile);
        addressView.setText(TextFormats.getOrHyphen(getContext(), addressString));
        mailView.setText(TextFormats.getOrHyphen(getContext(), profile.getEmail()));
    }
}
