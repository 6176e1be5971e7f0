package app.ui.contact;

import android.app.Activity;
import android.view.View;

import app.ui.callback.FragmentReplaceRunnable;
import app.ui.callback.SingleScanFragment;

/**
 * Opens the single-code scanner with the form as its callback. Nothing happens when
 * getActivity() returns null.
 */
public class ProductNameClickListener implements View.OnClickListener {

    public final ContactFormFragment fragment;

    public ProductNameClickListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SingleScanFragment singleScanFragment = SingleScanFragment.newInstance(fragment);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(fragment, singleScanFragment));
        }
    }
}
