/*
 * Handles the server reply to doDelAuditPlan. On success it removes the plans and their channel
 * links from the local database off the main thread. It leaves selection mode before that work and
 * reloads the list after it. On failure it hides progress and shows the server error.
 */
package app.audit.plan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.PlanDao;

import java.util.List;

// 本地删除计划/频道结果
public class DeletePlanTask extends SessionErrorHandler {
    public final AuditHomeFragment fragment;
    public final List planIds;

    public DeletePlanTask(AuditHomeFragment fragment, Context context, List planIds) {
        super(context);
        this.fragment = fragment;
        this.planIds = planIds;
    }

    @Override
    public void onResult(ApiResponse result) {
        if (result.isSuccess()) {
            // Progress stays up through the local delete, and LoadPlansTask's onPostExecute
            // dismisses it once the list is reloaded.
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... params) {
                    final PlanDao sqlHelper = fragment.dbHelper;
                    if (planIds != null && !planIds.isEmpty()) {
                        SQLiteDatabase database = sqlHelper.writableDb();
                        String ids = sqlHelper.joinIds(planIds);
                        String planSelection = "plan_id in (" + ids + ")";
                        String channelSelection = "plan_id in (" + ids + ")";
                        // Both tables are cleared with the same plan_id list, so plan_channel rows
                        // for removed plans go too.
                        database.delete("plan", planSelection, null);
                        database.delete("plan_channel", channelSelection, null);
                        database.close();
                    }
                    return null;
                }

                @Override
                public void onPreExecute() {
                    AuditHomeFragment owner = fragment;
                    owner.refreshMenu(false);
                }

                @Override
                public void onPostExecute(Void result) {
                    AuditHomeFragment owner = fragment;
                    new LoadPlansTask(owner).execute();
                }
            }.execute();
        } else {
            fragment.dismissProgress();
            showErrorDialog(result, null); // 服务器错误
        }
    }

}
