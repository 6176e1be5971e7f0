package app.ui.callback;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    public BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same rule as BaseActivity.onBackPressed without a back handler: when u().b() is zero,
        // the activity finishes.
        if (activity.u().b() > 0) {
            activity.u().c();
        } else {
            activity.finish();
        }
    }
}
