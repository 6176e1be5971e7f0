/*
 * Handles the server response to removing channels from a plan. On success it leaves edit mode,
 * deletes that plan's matching plan_channel rows on a background thread, and then reloads the
 * channels. On failure it dismisses the progress and shows an error dialog.
 */
package app.audit.plan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.PlanDao;

import java.util.List;

public class PlanChannelRemover extends SessionErrorHandler {
    public final AuditPlanFragment plan;
    public final List channelIds;

    public PlanChannelRemover(AuditPlanFragment plan, Context context, List channelIds) {
        super(context);
        this.plan = plan;
        this.channelIds = channelIds;
    }

    @Override
    public void onResult(ApiResponse response) {
        if (response.isSuccess()) {
            plan.setEditMode(false);
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    PlanDao planDao = plan.auditDatabase;
                    String planId = plan.planId;
                    // A null or empty id list skips the delete, but onPostExecute still reloads
                    // the channels.
                    if (channelIds != null && !channelIds.isEmpty()) {
                        SQLiteDatabase db = planDao.writableDb();
                        // Only planId is bound as an argument. The channel ids are spliced into
                        // the IN clause by joinIds.
                        db.delete("plan_channel",
                                "plan_id=? AND channel_id in (" + planDao.joinIds(channelIds) + ")",
                                new String[]{planId});
                        db.close();
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    // Runs on the main thread and only after the delete has finished, so the
                    // reload reads the updated table.
                    AuditPlanFragment.reloadChannels(plan);
                }
            }.execute();
        } else {
            plan.dismissProgress();
            showErrorDialog(response, null);
        }
    }
}
