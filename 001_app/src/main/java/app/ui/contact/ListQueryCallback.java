/*
 * Handles a member problem list query for ContactUsFragment. It always hides the progress
 * indicator and shows an error dialog when the call fails. It then passes the result to the
 * fragment's contact adapter whether or not the call succeeded.
 */
package app.ui.contact;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.MemberProblem;

import java.util.List;

public class ListQueryCallback extends SessionErrorHandler<List<MemberProblem>> {

    public final ContactUsFragment fragment;

    public ListQueryCallback(ContactUsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse<List<MemberProblem>> response) {
        fragment.dismissProgress();
        if (!response.isSuccess()) {
            showErrorDialog(response, null);
        }
        fragment.contactAdapter.setItems(response.getResult());
    }
}
