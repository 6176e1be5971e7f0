/*
 * Runs on the rating dialog's confirm button. It reads the chosen star value and posts it with the
 * channel id as doRating. Only when the server accepts does it store the rating on the record,
 * write it to the local audit database, close the dialog and reload the channel list.
 */
package app.audit.plan;

import android.content.DialogInterface;
import android.widget.RatingBar;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.FeedbackRecord;

import java.util.Map;

public class RatingClickListener implements DialogInterface.OnClickListener {

    public final AuditPlanFragment owner;
    public final RatingBar ratingBar;
    public final FeedbackRecord item;

    public RatingClickListener(AuditPlanFragment owner, RatingBar ratingBar, FeedbackRecord item) {
        this.owner = owner;
        this.ratingBar = ratingBar;
        this.item = item;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        owner.showProgress();
        // Read once before the request, so the value saved on success matches the value sent.
        final float rating = ratingBar.getRating();

        SessionErrorHandler handler = new SessionErrorHandler(owner.getContext()) {
            @Override
            public void onResult(ApiResponse result) {
                owner.dismissProgress();
                if (result.isSuccess()) {
                    // 记录后续修改
                    item.setRating(rating);
                    // 记录本地修改
                    owner.auditDatabase.updateStore(item);
                    // 输入框后续关闭
                    dialog.dismiss();
                    // 重载
                    AuditPlanFragment.reloadChannels(owner);
                } else {
                    // On failure the record and local database are left unchanged and only the
                    // server error is shown.
                    showErrorDialog(result, null);
                }
            }
        };

        Map<String, Object> params = owner.presenter.baseParams();
        params.put("channelId", item.getChannelId());
        params.put("rating", rating);

        owner.presenter.post("doRating", params, handler);
    }
}
