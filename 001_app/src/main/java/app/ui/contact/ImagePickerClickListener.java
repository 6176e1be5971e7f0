/*
 * Forwards the click to the form fragment's showCancelDialog, where the actual choice is handled.
 */
package app.ui.contact;

import android.view.View;

/**
 * 影像選擇監聽器<br>
 */
public class ImagePickerClickListener implements View.OnClickListener {

    /**
     * 持有頁面參考
     */
    public final ContactFormFragment fragment;

    /**
     * 建立監聽器
     * @param fragment 持有頁面參考(非null)
     */
    public ImagePickerClickListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showCancelDialog();
    }
}
