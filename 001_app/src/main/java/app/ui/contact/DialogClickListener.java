/*
 * On click, creates a SingleScanFragment tied to the form fragment and swaps it in on the UI
 * thread through FragmentReplaceRunnable.
 */
package app.ui.contact;

import android.app.Activity;
import android.view.View;

import app.ui.callback.FragmentReplaceRunnable;
import app.ui.callback.SingleScanFragment;

/**
 * 彈出視窗監聽器<br>
 */
public class DialogClickListener implements View.OnClickListener {

    /**
     * 持有頁面參考
     */
    public final ContactFormFragment fragment;

    /**
     * 建立監聽器
     * @param fragment 持有頁面參考(非null)
     */
    public DialogClickListener(final ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        SingleScanFragment scanFragment = SingleScanFragment.newInstance(fragment);
        Activity activity = fragment.getActivity();
        // getActivity returns null when the fragment is detached; the swap is then skipped.
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(fragment, scanFragment));
        }
    }
}
