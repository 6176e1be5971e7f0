/*
 * Caps the form at five photos. Under five, a tap opens the image source dialog with the form as
 * its callback. At five or more, it shows the full message instead.
 */
package app.ui.contact;

import android.view.View;

import app.ui.callback.BaseFragment;
import app.util.AppUtil;

public class AddImageClickListener implements View.OnClickListener {

    public final ContactFormFragment fragment;

    public AddImageClickListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // 最多5張
        if (fragment.imageAdapter.getItemCount() < 5) {
            AppUtil.showImageSourceDialog(fragment.getContext(), fragment);
        } else {
            BaseFragment baseFragment = (BaseFragment)fragment;
            baseFragment.showMessage(baseFragment.strings.getText("APP_POPUP_PIC_FULL"));
        }
    }
}
