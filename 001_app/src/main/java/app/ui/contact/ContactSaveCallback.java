/*
 * Handles the reply to the "doAddContact" post made by SubmitClickListener. It dismisses the
 * fragment's progress in both outcomes, then on success opens a fresh ContactActivity and finishes
 * the current one. On failure it shows the error dialog.
 */
package app.ui.contact;

import android.content.Context;
import android.content.Intent;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;

import com.galvatia.tscp.app.controller.contact.ContactActivity;

/**
 * 儲存後的回呼<br>
 */
public class ContactSaveCallback extends SessionErrorHandler<String> {

    /**
     * 頁面參考
     */
    public final ContactFormFragment fragment;

    /**
     * 建立回呼
     * @param fragment 頁面參考(非null)
     * @param context  內容參考(非null)
     */
    public ContactSaveCallback(final ContactFormFragment fragment, final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(final ApiResponse<String> response) {
        fragment.dismissProgress();
        if (response.isSuccess()) {
            Intent intent = new Intent(fragment.getActivity(), ContactActivity.class);
            fragment.getActivity().startActivity(intent);
            // Finishing after starting the new activity keeps the submitted form out of the back
            // stack.
            fragment.getActivity().finish();
        } else {
            showErrorDialog(response, null);
        }
    }
}
