/*
 * Handles the reply to a lottery action whose result body is not read. On success it shows a
 * submit-success dialog whose accept button reloads the list through the fragment's loadData. On
 * failure it shows the error dialog and leaves the list unchanged.
 */
package app.campaign;

import android.content.Context;
import android.content.DialogInterface;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.util2.DialogUtils;

public class LotteryReloadCallback extends SessionErrorHandler {

    public final LotteryFragment fragment;

    public LotteryReloadCallback(LotteryFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse response) {
        fragment.dismissProgress();
        if (response.isSuccess()) {
            // The reload runs only from the button, so the list refreshes after the user
            // acknowledges the dialog.
            DialogUtils.showDialog(fragment.getContext(), fragment.strings.getText("APP_POPUP_SUBMITSUCCESS"), fragment.strings.getText("APP_BTN_ACCEPT"),
                    new DialogInterface.OnClickListener() {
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
