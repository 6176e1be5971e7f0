/*
 * Handles the reply to a point list action whose result body is not read. On success it shows a
 * submit-success dialog whose accept button reloads the point list through the fragment's
 * loadData, so the refreshed entries appear after the user confirms. On failure it shows the error
 * dialog.
 */
package app.campaign;

import android.content.Context;
import android.content.DialogInterface;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.util2.DialogUtils;

public class PointListCallback extends SessionErrorHandler {

    public final PointListFragment fragment;

    public PointListCallback(PointListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse response) {
        fragment.dismissProgress();
        if (response.isSuccess()) {
            // The reload is tied to the accept button, not run straight away.
            DialogUtils.showDialog(fragment.getContext(), fragment.strings.getText("APP_POPUP_SUBMITSUCCESS"), fragment.strings.getText("APP_BTN_ACCEPT"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fragment.loadData();
                }
            }, false);
        } else {
            showErrorDialog(response, null);
        }
    }
}
