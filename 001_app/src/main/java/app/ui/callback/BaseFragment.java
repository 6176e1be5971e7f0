/*
 * Base fragment that sets up an ApiClient, LanguageManager and language-change receiver in
 * onActivityCreated. onDestroyView undoes that setup and also closes the progress dialog, toasts
 * and snackbar. The toolbar helpers depend on bindToolbar having run first, because they use the
 * toolbar and rightButton it finds. Progress, messages, alerts and the date picker all go through
 * DialogUtils or the framework with getContext(), and FragmentTask shows progress before its
 * background work.
 */
package app.ui.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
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
public class BaseFragment extends Fragment implements LanguageChangeReceiver.LanguageChangeListener {
    /**
     * Created in onActivityCreated. onDestroyView calls cancelAll on it, so it relies on
     * onActivityCreated having run.
     */
    public ApiClient presenter;
    public LanguageManager strings;
    public Toolbar toolbar;
    public Button rightButton;
    public TextView titleView;
    public ProgressDialog progressDialog;
    /**
     * The same instance is registered in onActivityCreated and unregistered in onDestroyView, both
     * on getActivity().
     */
    public LanguageChangeReceiver languageReceiver;
    public Snackbar snackbar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The client and strings come from getContext(), and the receiver is registered on
        // getActivity() only when it is non-null.
        super.onActivityCreated(savedInstanceState);
        presenter = new ApiClient(getContext(), getClass().getSimpleName());
        strings = LanguageManager.getInstance(getContext());

        // Registers the receiver for hearing when the locale/language changes
        languageReceiver = new LanguageChangeReceiver(this);
        if (getActivity() != null) {
            getActivity().registerReceiver(languageReceiver, new IntentFilter("ACTION_LANGUAGE_CHANGE"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog before the view is gone, so the dialog does not outlive the fragment's
        // view.
        dismissProgress();

        // Cancel of all latest web requests
        presenter.cancelAll();

        // Dismiss previous active toasts
        DialogUtils.cancelToast();

        // Dismiss any previous current visible snackbar
        if (snackbar != null) {
            snackbar.dismiss();
        }

        // Unregister the language-change listener.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(languageReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever onPause() runs, using the activity's current focus.
        hideKeyboard();
    }

    /**
     * Does nothing if the fragment has no activity, the input method is not accepting text, or no
     * view has focus.
     */
    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm.isAcceptingText()) {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
    }

    public void dismissProgress() {
        // The reference is cleared only if the dialog was showing. A dialog that exists but is
        // hidden is kept, and showProgress reuses it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Requires bindToolbar first, because setNavigationAction uses toolbar.
     */
    public void setBackNavigation() {
        setNavigationAction(R.drawable.previous, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When the back stack is empty, the activity finishes. A null getActivity() ends
                    // in an exception that the catch absorbs.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    // It is safe to ignore this error
                }
            }
        });
    }

    public void setNavigationAction(int resId, View.OnClickListener listener) {
        toolbar.setNavigationIcon(resId);
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Makes the button visible, since bindToolbar hides it, and sets the toolbar's start and end
     * content insets to 0.
     */
    public void setRightButton(String label, View.OnClickListener listener) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(label);
        rightButton.setOnClickListener(listener);
        toolbar.setContentInsetsRelative(0, 0);
    }

    public void showMessage(String message) {
        if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            DialogUtils.showToast(getContext(), message);
        } else {
            // Without a view, the snackbar path shows nothing.
            View root = getView();
            if (root != null) {
                snackbar = Snackbar.make(root, message, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        }
    }

    public void showAlert(String message) {
        // Uses strings, so it must run after onActivityCreated.
        DialogUtils.showDialog(getContext(), message, strings.getText("APP_BTN_ACCEPT"), null, true);
    }

    public void showProgress() {
        if (progressDialog == null) {
            // Created indeterminate and not cancelable. Later calls reuse the same dialog and show
            // it again if it is hidden.
            progressDialog = ProgressDialog.show(getContext(), null, null, true, false);
        } else {
            progressDialog.setMessage(null);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public AppApplication getAppApplication() {
        return (AppApplication) getContext().getApplicationContext();
    }

    public interface DateSelectListener {
        void onDateSelected(Calendar calendar);
    }

    /**
     * The default onDateSelected forwards to onDatePicked, so implementers only write
     * onDatePicked.
     */
    public interface DatePickedCallback extends DateSelectListener {
        void onDatePicked(Calendar calendar);

        default void onDateSelected(Calendar calendar) {
            onDatePicked(calendar);
        }
    }

    /**
     * minDate and maxDate are epoch milliseconds, such as the values from
     * Calendar.getTimeInMillis().
     */
    public void showDatePicker(Calendar date, DateSelectListener listener, long minDate, long maxDate) {
        DialogUtils.showDatePicker(getContext(), date, listener, minDate, maxDate);
    }

    /**
     * onPreExecute runs on the UI thread before the background work, so the progress dialog is up
     * while the task runs.
     */
    public abstract class FragmentTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
        @Override
        public void onPreExecute() {
            showProgress();
        }
    }

    @Override
    public void onLanguageChanged() {
    }

    /**
     * Looks the id up in strings, which is null until onActivityCreated.
     */
    public String getString2(String id) {
        return strings.getText(id);
    }

    /**
     * Finds the toolbar in root and then the title and button inside the toolbar. The button stays
     * hidden until setRightButton.
     */
    public void bindToolbar(View root) {
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.txt_title);
        rightButton = (Button) toolbar.findViewById(R.id.btnLeftToolBar);
        rightButton.setVisibility(View.GONE);
    }
}
