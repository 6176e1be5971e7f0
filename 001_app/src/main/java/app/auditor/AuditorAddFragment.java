/*
 * Collects an auditor's name and email, validates them, and posts them with the current app
 * language to doAddAuditor. Views are looked up in onActivityCreated, so onMenuItemClick relies on
 * that having run. On success the result is reported to the target fragment through
 * onActivityResult with request code 999, and the list screen uses it to close this page. On
 * failure an error dialog is shown and the form stays open.
 */
package app.auditor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

import java.util.Map;

public class AuditorAddFragment extends BaseFragment
        implements Toolbar.OnMenuItemClickListener {
    public EditText nameInput;
    public EditText emailInput;
    public Button typeButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = strings.getText("APP_ADD_AUDITOR_TITLE");
        titleView.setText(title);
        MenuItem item = toolbar.getMenu().findItem(R.id.menuSubmit);
        item.setTitle(strings.getText("APP_BTN_SUBMIT"));
        // getView returns the view from onCreateView, which must have run before these lookups.
        View rootView = getView();
        emailInput = (EditText) rootView.findViewById(R.id.edtEmail);
        emailInput.setHint(strings.getText("APP_POPUP_EMAIL"));
        nameInput = (EditText) rootView.findViewById(R.id.edtName);
        nameInput.setHint(strings.getText("APP_REQUIRED"));
        typeButton = (Button) rootView.findViewById(R.id.btnInputType);
        TextView emailHeaderView = (TextView)
                rootView.findViewById(R.id.txtEmailHeader);
        TextView typeHeaderView = (TextView)
                rootView.findViewById(R.id.txtTypeHeader);
        emailHeaderView.setText(strings.getText("APP_ACCOUNT"));
        typeHeaderView.setText(strings.getText("APP_LANGUAGE"));
        TextView nameHeaderView = (TextView)
                rootView.findViewById(R.id.txtNameHeader);
        nameHeaderView.setText(strings.getText("APP_REAL_NAME"));
        // The language header and button are hidden, yet the button's tag still carries the
        // language sent with the request.
        typeHeaderView.setVisibility(View.GONE);
        typeButton.setVisibility(View.GONE);
        String label = strings.getText("APP_PLEASE_CHOOSE");
        typeButton.setText(label);
        // The tag holds the current app language from AppUtil; the label set above is only a
        // prompt.
        String selection = AppUtil.getLanguage(getContext());
        typeButton.setTag(selection);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_auditor_add, container,
                false);
        bindToolbar(v);
        setBackNavigation();
        toolbar.inflateMenu(R.menu.menu_submit);
        toolbar.setOnMenuItemClickListener(this);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuSubmit) {
            // Empty fields are checked before the email format, so a blank email reports the
            // empty-input message rather than a format error.
            if (TextUtils.isEmpty(nameInput.getText().toString())
                    || TextUtils.isEmpty(emailInput.getText().toString())) {
                String message = strings.getText("APP_POPUP_INPUT_EMPTY");
                showMessage(message);
            }
            else if (!TextFormats.isValidEmail(emailInput.getText().toString())) {
                String message = strings.getText("APP_POPUP_VALIDATE_EMAIL_ERR");
                showMessage(message);
            }
            else {
                showProgress();
                ApiClient client = presenter;
                String name = nameInput.getText().toString();
                String email = emailInput.getText().toString();
                // Read from the hidden button's tag set in onActivityCreated.
                String language = (String) typeButton.getTag();
                SessionErrorHandler callback = new SessionErrorHandler(getContext()) {
                    @Override
                    public void onResult(ApiResponse response) {
                        AuditorAddFragment.this.dismissProgress();
                        if (response.isSuccess()) {
                            // AuditorListFragment.openAddAuditor sets the target with request code
                            // 999; without a target nothing happens after success.
                            Fragment target = AuditorAddFragment.this.getTargetFragment();
                            if (target != null) {
                                // Calls the target directly with a null Intent; the list fragment
                                // then pops this page and shows a confirmation.
                                target.onActivityResult(999, Activity.RESULT_OK, null);
                            }
                        }
                        else {
                            // On failure the entered values are left in place and the error is
                            // shown.
                            showErrorDialog(response, null);
                        }
                    }
                };
                Map<String, Object> params = client.baseParams();
                params.put("auditorAccountName", name);
                params.put("auditorAccount", email);
                params.put("auditorLanguage", language);
                client.post("doAddAuditor", params, callback);
            }
        }
        // Always false, including after a submit is handled.
        return false;
    }
}
