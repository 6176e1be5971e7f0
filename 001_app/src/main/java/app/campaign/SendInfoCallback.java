/*
 * Handles the "doSendInfo" reply posted by ConfirmClickListener. It hides the progress shown
 * before the post. On success it shows a dialog whose accept button pops the back stack, leaving
 * the award form. On failure it shows the error dialog and the form stays open with its input.
 */
package app.campaign;

import android.content.Context;
import android.content.DialogInterface;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.util2.DialogUtils;

public class SendInfoCallback extends SessionErrorHandler
{
    public final AwardFormFragment fragment;

    public SendInfoCallback(AwardFormFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse response)
    {
        // Progress is dismissed before either branch, so neither outcome leaves it showing.
        fragment.dismissProgress();
        if(response.isSuccess())
        {
            // After a successful send the user must press accept, which pops the back stack.
            // CancelClickListener makes the same call after a confirmed cancel.
            DialogUtils.showDialog(fragment.getContext()
                    , fragment.strings.getText("APP_POPUP_SUBMITSUCCESS")
                    , fragment.strings.getText("APP_BTN_ACCEPT")
                    , new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.getFragmentManager().popBackStack();
                        }
                    }
                    , false);
        }
        else
        {
            showErrorDialog(response, null);
        }
    }
}
