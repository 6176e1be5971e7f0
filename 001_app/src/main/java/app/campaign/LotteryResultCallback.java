/*
 * Handles a lottery reply that carries a page address. On success it opens that page in a web
 * dialog whose close button reloads the fragment's lottery list. On failure it shows the error
 * dialog.
 */
package app.campaign;

import android.content.Context;
import android.content.DialogInterface;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.WebviewInfo;
import app.util2.DialogUtils;

public class LotteryResultCallback extends SessionErrorHandler<WebviewInfo> {

    public final LotteryFragment fragment;

    public LotteryResultCallback(LotteryFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse<WebviewInfo> response) {
        fragment.dismissProgress();
        if (response.isSuccess()) {
            // A successful response must carry a non-null WebviewInfo, because its URL is read
            // directly.
            DialogUtils.showWebDialog(fragment.getContext(), response.getResult().getWebviewUrl(),
                    fragment.strings.getText("APP_BTN_CLOSE"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.loadData();
                        }
                    }, null, null, false);
        } else {
            showErrorDialog(response, null);
        }
    }
}
