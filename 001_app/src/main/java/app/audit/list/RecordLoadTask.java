/*
 * Loads offline records for RecordListFragment and hands them to its adapter. doInBackground takes
 * one of two paths based on the user's audit flag. It stores in fragment.records the list that
 * RecordsFragment later submits, and returns the list to display. onPostExecute dismisses the
 * progress indicator and checks the same flag again to decide how to read that list.
 */
package app.audit.list;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.AuditDao;
import app.model.PlanAuthCodes;
import app.ui.callback.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RecordLoadTask extends BaseFragment.FragmentTask {
    public final RecordListFragment fragment;

    public RecordLoadTask(RecordListFragment value) {
        // FragmentTask is an inner class of BaseFragment, so the fragment is passed as its
        // enclosing instance.
        value.super();
        this.fragment = value;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        List<PlanAuthCodes> items;
        boolean isAuth = !fragment.getAppApplication()
                .getUserInfo().isAudit();
        if (isAuth) {
            final AuditDao auditDao = fragment.database;
            String where = null;
            // Unlike the other branch, this call passes no where clause, and the same list is both
            // returned for display and kept for submission.
            items = auditDao.queryAudits(where, null);
            fragment.records = items;
        }
        else {
            final AuditDao auditDao = fragment.database;
            SQLiteDatabase database = auditDao.readableDb();
            // record count per plan and channel, with the channel name from store_net
            String sql =
                    "SELECT tempTable.plan_id AS plan_id, store_net.channel_name AS channel_name, " +
                            "tempTable.channel_id AS channel_id, tempTable.record_count AS " +
                            "record_count FROM ( SELECT plan_id, channel_id, COUNT(*) AS " +
                            "record_count FROM audit_offline GROUP BY plan_id, channel_id) AS " +
                            "tempTable LEFT OUTER JOIN store_net ON store_net.channel_id = " +
                            "tempTable.channel_id ORDER BY plan_id, channel_name";
            // Example: offline rows (P1,C1), (P1,C1) and (P1,C2) give two groups with record_count
            // 2 and 1; a channel absent from store_net still appears, with a null channel_name,
            // because of the outer join.
            Cursor cursor = database.rawQuery(sql, null);
            List<PlanAuthCodes> groups = new ArrayList<>();
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        PlanAuthCodes vo = new PlanAuthCodes();
                        vo.setPlanId(cursor.getString(cursor.getColumnIndex("plan_id")));
                        vo.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
                        vo.label = cursor.getString(cursor.getColumnIndex("channel_name"));
                        vo.sequence = cursor.getInt(cursor.getColumnIndex("record_count"));
                        groups.add(vo);
                    }
                }
                cursor.close();
            }
            // The readable handle is closed before queryAudits runs on the same dao below.
            database.close();
            // Only rows with both ids are kept for submission, while the grouped counts built
            // above are what gets displayed.
            String where = "channel_id IS NOT NULL AND plan_id IS NOT NULL";
            fragment.records = fragment.database.queryAudits(where, null);
            items = groups;
        }
        return items;
    }

    @Override
    public void onPostExecute(Object objects) {
        List<PlanAuthCodes> records = (List<PlanAuthCodes>) objects;
        fragment.dismissProgress();
        if (!fragment.getAppApplication()
                .getUserInfo().isAudit()) {
            if (records != null && !records.isEmpty()) {
                // Non-audit users see only the auth codes of the first record.
                PlanAuthCodes item = records.get(0);
                fragment.adapter.setItems(item.getAuthCodes());
            }
            else {
                fragment.adapter.setItems(null);
            }
        }
        else {
            fragment.adapter.setItems(records);
        }
    }
}
