/*
 * Opens ChangePasswordFragment in place of the notice detail when the button of a password-change
 * system notice is tapped. The swap runs on the UI thread and is skipped once the fragment is no
 * longer attached to an activity.
 */
package app.notice;

import android.app.Activity;
import android.view.View;

import app.profile.ChangePasswordFragment;
import app.ui.callback.FragmentReplaceRunnable;

public class FeedbackClickListener implements View.OnClickListener {
    public final NoticeDetailFragment fragment;

    public FeedbackClickListener(NoticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChangePasswordFragment fg = new ChangePasswordFragment();
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(fragment, fg));
        }
    }
}
