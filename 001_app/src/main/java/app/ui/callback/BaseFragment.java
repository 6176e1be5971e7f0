package app.ui.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.util2.DialogUtils;
import app.util2.LanguageManager;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.global.AppApplication;
import com.galvatia.tscp.app.global.LanguageChangeReceiver;

import java.util.Calendar;

/**
 * Base fragment with the shared toolbar, progress dialog, message and date picker helpers.
 */
public class BaseFragment extends a.b.d.a.h implements LanguageChangeReceiver.LanguageChangeListener {
    public ApiClient presenter;
    public LanguageManager strings;
    public Toolbar toolbar;
    public Button rightButton;
    public TextView titleView;
    public ProgressDialog progressDialog;
    public LanguageChangeReceiver languageReceiver;
    public Snackbar snackbar;

    @Override
    public void F(Bundle savedInstanceState) {
        // The client and strings come from n(), and the receiver is registered on j() only when
        // j() is non-null.
        super.F(savedInstanceState);
        presenter = new ApiClient(n(), getClass().getSimpleName());
        strings = LanguageManager.getInstance(n());

        // Registers the receiver for hearing when the locale/language changes
        languageReceiver = new LanguageChangeReceiver(this);
        if (j() != null) {
            j().registerReceiver(languageReceiver, new IntentFilter("ACTION_LANGUAGE_CHANGE"));
        }
    }

    @Override
    public void L() {
        super.L();
        // Dismisses the fragment's own progress dialog and cancels its requests before
        // unregistering the receiver.
        dismissProgress();

        // Cancel of all latest web requests
        presenter.cancelAll();

        // Dismiss previous active toasts
        DialogUtils.cancelToast();

        // Dismiss any previous current visible snackbar
        if (snackbar != null) {
            snackbar.b(3);
        }

        // Unregister the language-change listener.
        if (j() != null) {
            j().unregisterReceiver(languageReceiver);
        }
    }

    @Override
    public void P() {
        super.P();
        // The keyboard is hidden whenever P() runs, using the activity's current focus.
        hideKeyboard();
    }

    public void hideKeyboard() {
        Activity activity = j();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Both the input method state and a focused view are required, since the window token
            // comes from that view.
            if (imm.isAcceptingText()) {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setBackNavigation() {
        setNavigationAction(R.drawable.previous, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When r.b() is zero, the activity finishes. A null j() ends in an exception
                    // that the catch absorbs.
                    if (r.b() > 0) {
                        r.c();
                    } else {
                        j().finish();
                    }
                } catch (Exception e) {
                    // It is safe to ignore this error
                }
            }
        });
    }

    /**
     * bindToolbar must run first; before it, toolbar is null and this throws NullPointerException.
     */
    public void setNavigationAction(int resId, View.OnClickListener listener) {
        toolbar.setNavigationIcon(resId);
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Makes the toolbar button visible; bindToolbar leaves it hidden until this is called.
     */
    public void setRightButton(String label, View.OnClickListener listener) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(label);
        rightButton.setOnClickListener(listener);
        toolbar.c();
        toolbar.u.a(0, 0);
    }

    public void showMessage(String message) {
        if (new a.b.d.a.m0(n()).a()) {
            DialogUtils.showToast(n(), message);
        } else {
            // Without G, the snackbar path shows nothing.
            View root = G;
            if (root != null) {
                snackbar = Snackbar.g(root, message, -1);
                snackbar.f();
            }
        }
    }

    public void showAlert(String message) {
        DialogUtils.showDialog(n(), message, strings.getText("APP_BTN_ACCEPT"), null, true);
    }

    /**
     * Same reuse rule as BaseActivity.showProgress, but the message is always null.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(n(), null, null, true, false);
        } else {
            progressDialog.setMessage(null);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public AppApplication getAppApplication() {
        return (AppApplication) n().getApplicationContext();
    }

    public interface DateSelectListener {
        void onDateSet(Calendar calendar);
    }

    /**
     * minDate and maxDate are epoch milliseconds. DateRangeClickListener passes today minus 100
     * years and today.
     */
    public void showDatePicker(Calendar date, DateSelectListener listener, long minDate, long maxDate) {
        DialogUtils.showDatePicker(n(), date, listener, minDate, maxDate);
    }

    public abstract class FragmentTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
        @Override
        public void onPreExecute() {
            showProgress();
        }
    }

    @Override
    public void onLanguageChanged() {
    }

    public String getString2(String id) {
        return strings.getText(id);
    }

    /**
     * Must run before setNavigationAction, setRightButton or showMessage use toolbar or
     * rightButton. It expects R.id.toolbar inside root and both child views inside the toolbar.
     */
    public void bindToolbar(View root) {
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.txt_title);
        rightButton = (Button) toolbar.findViewById(R.id.btnLeftToolBar);
        rightButton.setVisibility(View.GONE);
    }
}
