package app.ui.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.util2.DialogUtils;
import app.util2.LanguageManager;

import com.galvatia.tscp.app.global.AppApplication;
import com.galvatia.tscp.app.global.LanguageChangeReceiver;

/**
 * Base activity with the shared progress dialog, messages, fragment navigation and language-change handling.
 */
public class BaseActivity extends AppCompatActivity implements LanguageChangeReceiver.LanguageChangeListener {
    /**
     * The receiver registered in onCreate must be unregistered in onDestroy. Unregistering one
     * that is not registered throws IllegalArgumentException.
     */
    public LanguageChangeReceiver languageReceiver;
    public Context context;
    public ApiClient presenter;
    public LanguageManager strings;
    public Snackbar snackbar;
    public ProgressDialog progressDialog;
    public BackHandler backHandler;
    public Toolbar toolbar;
    public Button button;
    public TextView titleText;

    public interface BackHandler {
        boolean handleBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Each activity gets its own client, named after the concrete subclass.
        presenter = new ApiClient(this, getClass().getSimpleName());
        strings = LanguageManager.getInstance(this);

        // Registers the receiver for hearing when the locale/language changes
        languageReceiver = new LanguageChangeReceiver(this);
        this.registerReceiver(languageReceiver, new IntentFilter("ACTION_LANGUAGE_CHANGE"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog before the activity goes away, so it does not outlive its
        // window.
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
        this.unregisterReceiver(languageReceiver);
    }

    @Override
    public void onBackPressed() {
        // The back handler gets the first chance; returning true consumes the press. Otherwise,
        // the back stack is popped while it is not empty, and the default back action runs only at
        // zero.
        if (backHandler == null || !backHandler.handleBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hide keyboard if visible
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is accepting text and there is a focused
        // view to take the window token from.
        if (imm.isAcceptingText() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showMessage(String message) {
        // Shows a toast when notifications are enabled; otherwise it shows a snackbar on the
        // content view.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            DialogUtils.showToast(this, message);
        } else {
            snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    /**
     * Reuses one dialog for the activity. The first call creates it as indeterminate and not
     * cancelable, and later calls only update the message and show it again.
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, message, true, false);
        } else {
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Posted with runOnUiThread so it can be called from any thread. On the UI thread, it runs at
     * once.
     */
    public void replaceFragment(Fragment fragment) {
        ReplaceFragmentRunnable replaceTask = new ReplaceFragmentRunnable(this, fragment);
        runOnUiThread(replaceTask);
    }

    public void showFragment(Fragment fragment) {
        ShowFragmentRunnable showTask = new ShowFragmentRunnable(this, fragment);
        runOnUiThread(showTask);
    }

    public AppApplication getAppApplication() {
        return (AppApplication) getApplicationContext();
    }

    @Override
    public void onLanguageChanged() {
    }

    public void dismissProgress() {
        // The field is cleared only when the dialog was showing, so a hidden dialog is kept and
        // reused by showProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows the activity's progress dialog before the background work starts. Subclasses must call
     * dismissProgress themselves.
     */
    public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
        @Override
        public void onPreExecute() {
            showProgress(null);
        }
    }
}
