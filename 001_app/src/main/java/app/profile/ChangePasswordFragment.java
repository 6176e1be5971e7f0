/*
 * Builds the change-password screen: three masked inputs for the old, new and repeated password, a
 * strength indicator and a save action in the toolbar. onCreateView inflates the layout, looks up
 * the views and attaches one watcher per input; each watcher reads this fragment's public fields
 * to update the check marks as the user types. onActivityCreated, which runs after onCreateView,
 * fills in the localized title, hints and labels. Tapping save validates the fields locally and,
 * when they pass, posts both passwords to "doChangePassword", with ChangePasswordCallback handling
 * the reply.
 */
package app.profile;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.ui.callback.BaseFragment;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.view.InputEditText;
import com.galvatia.tscp.app.view.PasswordStrengthView;

import java.util.Map;

public class ChangePasswordFragment extends BaseFragment {

    /**
     * Assigned in onCreateView; the watchers and the save handler read these fields directly, so
     * they must be set before any watcher is registered.
     */
    public InputEditText oldPasswordInput;
    public InputEditText newPasswordInput;
    public InputEditText checkPasswordInput;
    public PasswordStrengthView strengthView;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Any exception thrown here is caught and ignored, so labels after the failing step keep
        // their layout text.
        try {
            // Indices 0 to 2 hold the high, mid and low strength titles, matching the APP_PW_HIGH,
            // APP_PW_MID and APP_PW_LOW texts set below.
            TextView levelTitle[] = new TextView[3];
            levelTitle[0] = (TextView) getView().findViewById(R.id.txtHighTitle);
            levelTitle[1] = (TextView) getView().findViewById(R.id.txtMidTitle);
            levelTitle[2] = (TextView) getView().findViewById(R.id.txtLowTitle);
            TextView tipViews[] = new TextView[1];
            tipViews[0] = (TextView) getView().findViewById(R.id.txtPwdStrongSpec);

            String txtTitle = strings.getText("APP_TITLE_CHGPW");
            titleView.setText(txtTitle);

            Menu menu = toolbar.getMenu();
            MenuItem finishItem = menu.findItem(R.id.menuConfirm);
            txtTitle = strings.getText("APP_BTN_SAVE");
            finishItem.setTitle(txtTitle);

            txtTitle = strings.getText("APP_PW_HIGH");
            levelTitle[0].setText(txtTitle);
            txtTitle = strings.getText("APP_PW_MID");
            levelTitle[1].setText(txtTitle);
            txtTitle = strings.getText("APP_PW_LOW");
            levelTitle[2].setText(txtTitle);

            txtTitle = strings.getText("APP_PW_OLD");
            // The same APP_PW_OLD, APP_PW_NEW and APP_PW_CONFIRM texts are also the messages shown
            // when that field is left empty on save.
            oldPasswordInput.getMainEditText().setHint(txtTitle);
            txtTitle = strings.getText("APP_PW_NEW");
            newPasswordInput.getMainEditText().setHint(txtTitle);
            txtTitle = strings.getText("APP_PW_CONFIRM");
            checkPasswordInput.getMainEditText().setHint(txtTitle);

            txtTitle = strings.getText("APP_PW_DESCRIPTION");
            tipViews[0].setText(txtTitle);

            strengthView.refreshLabels();
        }catch (Exception e){
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_pwd, container, false);

        bindToolbar(view);
        setBackNavigation();

        toolbar.inflateMenu(R.menu.menu_confirm);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean isConsumed = false;
                switch (item.getItemId()) {
                    case R.id.menuConfirm:
                        // The checks run in order and only the first failure shows a message:
                        // empty old, empty new, empty confirmation, new equal to old, confirmation
                        // different from new, then strength of zero or less. For example, old
                        // "abc123" and new "abc123" pass the empty checks and stop at APP_PW_SAME.
                        boolean validated = false;

                        if (TextUtils.isEmpty(oldPasswordInput.getText())){
                            String name = strings.getText("APP_PW_OLD");
                            showMessage(name);
                        }else if (TextUtils.isEmpty(newPasswordInput.getText())){
                            String name = strings.getText("APP_PW_NEW");
                            showMessage(name);
                        }else if (TextUtils.isEmpty(checkPasswordInput.getText())){
                            String name = strings.getText("APP_PW_CONFIRM");
                            showMessage(name);
                        }else if (oldPasswordInput.getText().equals(newPasswordInput.getText())) {
                            String name = strings.getText("APP_PW_SAME");
                            showMessage(name);
                        }else if(!checkPasswordInput.getText().equals(newPasswordInput.getText())){
                            String name = strings.getText("APP_PW_CHECK");
                            showMessage(name);
                        }else if (strengthView.getStrength()<= 0) {
                            String name = strings.getText("APP_POPUP_PW_ERROR");
                            showMessage(name);
                        }else {
                            validated = true;
                        }
                        if (validated){
                            // Progress is dismissed by ChangePasswordCallback once the server
                            // answers.
                            showProgress();

                            ApiClient apiClient = presenter;
                            String oldPwd = oldPasswordInput.getText();
                            String newPwd = newPasswordInput.getText();
                            ChangePasswordCallback callback = new ChangePasswordCallback(ChangePasswordFragment.this, getContext());

                            // The client's base parameters are extended with the two passwords
                            // under the keys oldPwd and newPwd.
                            Map<String, Object> params = apiClient.baseParams();
                            params.put("oldPwd", oldPwd);
                            params.put("newPwd", newPwd);
                            apiClient.post("doChangePassword", params, callback);
                        }
                        // The item counts as handled even when validation fails, so the toolbar
                        // does not pass the click on.
                        isConsumed = true;
                        break;
                }

                return isConsumed;
            }
        });

        // All views are looked up here, before any watcher is attached, since each watcher
        // dereferences strengthView and the input fields.
        strengthView = (PasswordStrengthView) view.findViewById(R.id.pwdStrengthView);

        oldPasswordInput = (InputEditText)view.findViewById(R.id.inputOldPassword);
        oldPasswordInput.clearBackground();
        newPasswordInput = (InputEditText)view.findViewById(R.id.inputNewPassword);
        newPasswordInput.clearBackground();
        checkPasswordInput = (InputEditText)view.findViewById(R.id.inputCheckPassword);
        checkPasswordInput.clearBackground();

        // setFilters replaces the EditText's filter list, so each field holds at most
        // pwd_max_length characters; LengthFilter truncates longer pasted text.
        int maxPwdSize = getResources().getInteger(R.integer.pwd_max_length);
        oldPasswordInput.enablePasswordToggle();
        oldPasswordInput.setRightImageView(R.drawable.ic_check_pwd);
        oldPasswordInput.getMainEditText().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxPwdSize) });
        oldPasswordInput.getMainEditText().addTextChangedListener(new OldPasswordWatcher(this));
        oldPasswordInput.getMainEditText().setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        newPasswordInput.enablePasswordToggle();
        newPasswordInput.setRightImageView(R.drawable.ic_check_pwd);
        newPasswordInput.getMainEditText().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxPwdSize) });
        newPasswordInput.getMainEditText().addTextChangedListener(new NewPasswordWatcher(this));
        newPasswordInput.getMainEditText().setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        checkPasswordInput.enablePasswordToggle();
        checkPasswordInput.setRightImageView(R.drawable.ic_check_pwd);
        checkPasswordInput.getMainEditText().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxPwdSize) });
        checkPasswordInput.getMainEditText().addTextChangedListener(new CheckPasswordWatcher(this));
        checkPasswordInput.getMainEditText().setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

        return view;
    }

}
