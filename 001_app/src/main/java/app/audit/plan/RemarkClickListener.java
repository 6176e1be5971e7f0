/*
 * Runs on the remark dialog's confirm button. It reads the typed text and posts it with the
 * channel id as doAuditRemark. Only when the server accepts does it store the remark on the
 * record, write it to the local audit database, close the dialog and reload the channel list.
 */
package app.audit.plan;

import android.content.DialogInterface;
import android.widget.EditText;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.FeedbackRecord;

import java.util.Map;

public class RemarkClickListener implements DialogInterface.OnClickListener {
    public final AuditPlanFragment owner;
    public final EditText input;
    public final FeedbackRecord item;

    public RemarkClickListener(AuditPlanFragment owner, EditText input, FeedbackRecord item) {
        this.owner = owner;
        this.input = input;
        this.item = item;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        owner.showProgress();
        // Read once before the request, so the remark saved on success equals the one sent.
        final String remarks = input.getText().toString();

        SessionErrorHandler handler = new SessionErrorHandler(owner.getContext()) {
            @Override
            public void onResult(ApiResponse result) {
                owner.dismissProgress();
                if (result.isSuccess()) {
                    // 记录后续修改
                    item.setRemarks(remarks);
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
        params.put("remarks", remarks);

        owner.presenter.post("doAuditRemark", params, handler);
    }
}
