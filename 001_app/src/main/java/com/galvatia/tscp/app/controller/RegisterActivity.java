/*
 * Builds the sign-up form: onCreate wires four InputEditText fields, each through setupInputField
 * with its own watcher object that is called on every text change, and sets all labels from the
 * strings table. isFormValid is the check this screen offers: the password must rate above zero on
 * the strength view and the confirmation must equal it. Submitting and opening the terms are
 * handled by listener objects given this activity, and onPause cancels any toast still shown.
 */
package com.galvatia.tscp.app.controller;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.callback.BaseActivity;
import app.ui.callback.RegisterSubmitListener;
import app.ui.callback.RegisterAgreementClickListener;
import app.ui.callback.EmailFieldWatcher;
import app.ui.callback.NameFieldWatcher;
import app.ui.callback.PasswordFieldWatcher;
import app.ui.callback.ConfirmFieldWatcher;
import app.ui.callback.BackClickListener;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.view.InputEditText;
import com.galvatia.tscp.app.view.PasswordStrengthView;

public class RegisterActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;

    public Button registerButton;
    public Button termsButton;
    public InputEditText emailInput;
    public InputEditText nameInput;
    public InputEditText passwordInput;
    public InputEditText confirmPasswordInput;
    public TextView passwordRuleText;
    public PasswordStrengthView passwordStrengthView;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Applies the shared look to one field: a check icon on the right, a show/hide toggle for
     * password fields, a left icon only when iconId is above 0 and a length cap only when
     * maxLength is above 0, so passing 0 skips either. The callback, if not null, runs from
     * onTextChanged, that is on every edit.
     */
    public final void setupInputField(InputEditText editText, int iconId, int maxLength, boolean passwordField, final TextChangeCallback callback) {
        editText.setRightImageView(R.drawable.ic_check_pwd);
        if (passwordField) {
            editText.enablePasswordToggle();
        }
        if (iconId > 0) {
            editText.setLeftImageView(iconId);
        }
        if (maxLength > 0) {
            // setFilters replaces the whole filter array, so any filter set earlier on this
            // EditText is dropped.
            editText.getMainEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
        editText.getMainEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (callback != null) {
                    callback.onChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Text size is fixed at 16 dip whatever the layout sets.
        editText.getMainEditText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    }

    public final boolean isPasswordStrong() {
        // A strength of 0 fails; 1 or more passes.
        return passwordStrengthView.getStrength() > 0;
    }

    public final boolean isFormValid() {
        // Short-circuits, so the confirmation is compared only once the strength check passes;
        // email and name are not checked here.
        return isPasswordStrong() && confirmPasswordInput.getText().equals(passwordInput.getText());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) toolbar.findViewById(R.id.txt_title);
        button = (Button) toolbar.findViewById(R.id.btnLeftToolBar);
        // The toolbar's left button is hidden; going back is handled by the navigation icon
        // instead.
        button.setVisibility(View.GONE);
        BackClickListener backClickListener = new BackClickListener(this);
        toolbar.setNavigationIcon(R.drawable.previous);
        toolbar.setNavigationOnClickListener(backClickListener);

        registerButton = (Button) findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(new RegisterSubmitListener(this));
        termsButton = (Button) findViewById(R.id.btnTerms);
        termsButton.setOnClickListener(new RegisterAgreementClickListener(this));
        emailInput = (InputEditText) findViewById(R.id.inputEmail);
        nameInput = (InputEditText) findViewById(R.id.inputName);
        passwordInput = (InputEditText) findViewById(R.id.inputPassword);
        confirmPasswordInput = (InputEditText) findViewById(R.id.inputCheckPassword);

        // Email and name pass 0 as maxLength, so they have no length cap; both password fields
        // share the cap read from the pwd_max_length resource.
        setupInputField(emailInput, R.drawable.email_reg, 0, false, new EmailFieldWatcher(this));
        setupInputField(nameInput, R.drawable.name, 0, false, new NameFieldWatcher(this));
        int maxPasswordLength = getResources().getInteger(R.integer.pwd_max_length);
        setupInputField(passwordInput, R.drawable.password_reg, maxPasswordLength, true, new PasswordFieldWatcher(this));
        setupInputField(confirmPasswordInput, R.drawable.password_reg, maxPasswordLength, true, new ConfirmFieldWatcher(this));

        passwordRuleText = (TextView) findViewById(R.id.txtPwdStrongSpec);
        passwordStrengthView = (PasswordStrengthView) findViewById(R.id.pwdStrengthView);

        registerButton.setText(strings.getText("APP_REG_AGREE"));
        SpannableString content = new SpannableString(strings.getText("APP_REG_RULE"));
        // Underlines the whole terms label, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        termsButton.setText(content);

        emailInput.getMainEditText().setHint(strings.getText("APP_EMAIL"));
        nameInput.getMainEditText().setHint(strings.getText("APP_NAME"));
        passwordInput.getMainEditText().setHint(strings.getText("APP_PW_NEW"));
        confirmPasswordInput.getMainEditText().setHint(strings.getText("APP_PW_CONFIRM"));
        passwordRuleText.setText(strings.getText("APP_PW_DESCRIPTION"));
        // Called after the labels above are set from the strings table.
        passwordStrengthView.refreshLabels();

        String title = strings.getText("APP_BTN_SIGN_UP");
        titleText.setText(title);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any toast still shown so it does not stay on screen after leaving the form.
        DialogUtils.cancelToast();
    }

    /**
     * Called by setupInputField's TextWatcher on every text change of the field it was given.
     */
    public interface TextChangeCallback {
        void onChanged();
    }

}
