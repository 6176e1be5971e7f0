/*
 * Deletes the notices whose ids it was built with when its dialog button is pressed, by posting
 * them to "doDelNotify". A progress indicator is shown before the request and dismissed when the
 * result arrives. On success the fragment leaves delete mode and reloads its list; on failure the
 * response is shown in an error dialog and delete mode stays on.
 */
package app.notice;

import android.content.DialogInterface;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;

import java.util.List;
import java.util.Map;

public class NoticeDeleteListener implements DialogInterface.OnClickListener {

    public final List noticeIds;
    public final NoticeListFragment fragment;

    public NoticeDeleteListener(NoticeListFragment fragment, List noticeIds) {
        this.fragment = fragment;
        this.noticeIds = noticeIds;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.showProgress();
        ApiClient api = fragment.presenter;
        List ids = noticeIds;
        SessionErrorHandler callback = new SessionErrorHandler(fragment.getContext()) {
            @Override
            public void onResult(ApiResponse apiResponse) {
                fragment.dismissProgress();
                if (apiResponse.isSuccess()) {
                    fragment.toggleDeleteMode(false);
                    fragment.loadNotices();
                } else {
                    showErrorDialog(apiResponse, null);
                }
            }
        };
        Map<String, Object> params = api.baseParams();
        params.put("ids", ids);
        api.post("doDelNotify", params, callback);
    }
}
