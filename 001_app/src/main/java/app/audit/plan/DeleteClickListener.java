/*
 * Runs when the user accepts the delete confirmation. It blocks the whole batch if any selected
 * plan still has rows in audit_offline. Otherwise it shows progress and posts the ids to the
 * server as doDelAuditPlan, leaving local removal to DeletePlanTask.
 */
package app.audit.plan;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.api.request.ApiClient;
import app.db.PlanDao;

import java.util.List;
import java.util.Map;

// 确认删除选中的计划
public class DeleteClickListener implements DialogInterface.OnClickListener {

    public final AuditHomeFragment fragment;
    public final List planIds;

    public DeleteClickListener(AuditHomeFragment fragment, List planIds) {
        this.fragment = fragment;
        this.planIds = planIds;
    }

    @Override
    public void onClick(DialogInterface ownerdialog, int which) {
        final PlanDao sqlHelper = fragment.dbHelper;
        // Stays false for a null or empty list, which falls through to the cannot-delete alert.
        boolean canDelete = false;
        if (planIds != null && !planIds.isEmpty()) {
            String selection = "plan_id in (" + sqlHelper.joinIds(planIds) + ")";
            SQLiteDatabase database = sqlHelper.readableDb();
            // Counts offline records per plan_id among the selected plans, and one plan with a
            // count above zero ends the loop and refuses all of them. Example: plans 5 and 7 are
            // selected and 7 has two offline rows, so neither is deleted and an alert appears.
            Cursor cursor = database.query("audit_offline", new String[]{"COUNT(*) as record_count"}, selection, null,
                    "plan_id", null, "_id");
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
            database.close();
            // 有离线审核记录的计划不能删除
            canDelete = !hasOfflineRecords;
        }

        if (canDelete) {
            AuditHomeFragment owner = fragment;
            List planIds = DeleteClickListener.this.planIds;

            // Progress shown here is dismissed by DeletePlanTask on failure, or by the reload in
            // LoadPlansTask on success.
            owner.showProgress();
            ApiClient api = owner.presenter;
            DeletePlanTask handler = new DeletePlanTask(owner, owner.getContext(), planIds);
            Map<String, Object> params = api.baseParams();
            params.put("planIds", planIds);
            api.post("doDelAuditPlan", params, handler);
        } else {
            AuditHomeFragment owner = fragment;
            owner.showAlert(owner.strings.getText("APP_POPUP_CANNOT_DELETE"));
        }
    }
}
