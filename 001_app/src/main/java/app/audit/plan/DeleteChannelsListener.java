/*
 * Runs when the user confirms removing channels from a plan. It first counts rows in the local
 * audit_offline table for the plan and the chosen channels. If any exist, or the list is empty, it
 * shows APP_POPUP_CANNOT_DELETE; otherwise it posts doDelAuditPlanStoreId and passes the reply to
 * PlanChannelRemover.
 */
package app.audit.plan;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

import app.api.request.ApiClient;
import app.db.PlanDao;

public class DeleteChannelsListener implements DialogInterface.OnClickListener {

    public final AuditPlanFragment fragment;
    public final List<String> channelIds;

    public DeleteChannelsListener(AuditPlanFragment fragment, List<String> channelIds) {
        this.fragment = fragment;
        this.channelIds = channelIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlanDao auditDatabase = fragment.auditDatabase;
        String planId = fragment.planId;
        // Starts false, so a null or empty id list falls through to the cannot-delete alert.
        boolean deletable = false;
        if (channelIds != null && !channelIds.isEmpty()) {
            // Channel IDs are inlined through joinIds. Only plan_id is passed as a bound
            // argument.
            String selection = "plan_id = ? AND channel_id in (" + auditDatabase.joinIds(channelIds) + ")";
            String[] selectionArgs = {planId};
            SQLiteDatabase database = auditDatabase.readableDb();
            // Grouping by plan_id and channel_id gives one count per channel that has offline
            // rows. For example, with ids 7 and 9 where only 9 has two rows, the query returns one
            // row with record_count 2, and that blocks the whole deletion.
            Cursor cursor = database.query("audit_offline", new String[]{"COUNT(*) as record_count"}, selection,
                    selectionArgs, "plan_id, channel_id", null, "_id");
            boolean hasOfflineRecords = false;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getInt(cursor.getColumnIndex("record_count")) > 0) {
                        hasOfflineRecords = true;
                        break;
                    }
                }
                cursor.close();
            }
            // The handle from readableDb is closed before any network request starts.
            database.close();
            // Channels that still hold offline audit records cannot be removed
            deletable = !hasOfflineRecords;
        }
        if(deletable) {
            fragment.showProgress();

            ApiClient client = fragment.presenter;
            PlanChannelRemover remover = new PlanChannelRemover(fragment, fragment.getContext(), channelIds);
            Map<String, Object> params = client.baseParams();
            params.put("planId", fragment.planId);
            // The server receives the same id strings that were checked locally.
            params.put("channelIds", channelIds);
            client.post("doDelAuditPlanStoreId", params, remover);
        }else{
            fragment.showAlert(fragment.strings.getText("APP_POPUP_CANNOT_DELETE"));
        }
    }
}
