/*
 * Loads the plans whose id is not before today, each with the number of its channels that also
 * appear in store_net, and hands them to the home fragment's list. The query runs in
 * doInBackground through the fragment's dbHelper. onPostExecute fills the adapter, hides progress
 * and shows the delete item only when at least one plan exists.
 */
package app.audit.plan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvatia.tscp.app.R;

import app.db.DaoBase;
import app.model.PlanChannels;
import app.ui.callback.BaseFragment;
import app.util2.TextFormats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadPlansTask extends BaseFragment.FragmentTask {
    public final AuditHomeFragment fragment;

    public LoadPlansTask(AuditHomeFragment fragment) {
        // FragmentTask is an inner class of BaseFragment, so the qualified super call binds this
        // task to the given fragment instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public List doInBackground(Object... params) {
        DaoBase dao = fragment.dbHelper;
        // plan_id is compared as text with today in the compact form from
        // TextFormats.formatCompactDate. Plans sorting earlier are left out.
        String minPlanId = TextFormats.formatCompactDate(Calendar.getInstance().getTimeInMillis());
        // 查询计划及其在 store_net 中存在的频道数
        StringBuilder builder = new StringBuilder();
        // The LEFT OUTER JOIN keeps plans with no matching channels, and COUNT on
        // tempTable.channel_id skips the NULLs, so such a plan gets channel_count 0. Example: a
        // plan with three plan_channel rows, two of them present in store_net, gets 2.
        builder.append("SELECT plan.plan_id AS plan_id, COUNT(");
        builder.append("tempTable");
        builder.append(".");
        builder.append("channel_id");
        builder.append(") AS ");
        builder.append("channel_count").append(" FROM ").append("plan").append(" LEFT OUTER JOIN  (SELECT * FROM ");
        builder.append("plan_channel").append(" WHERE EXISTS (SELECT * FROM ").append("store_net").append(" WHERE ");
        builder.append("store_net").append(".").append("channel_id").append(" = ");
        builder.append("plan_channel").append(".").append("channel_id").append(" )) AS ");
        builder.append("tempTable").append(" ON ").append("plan").append(".");
        builder.append("plan_id").append(" = ").append("tempTable").append(".");
        builder.append("plan_id").append(" WHERE ").append("plan").append(".");
        builder.append("plan_id").append(" >= ? GROUP BY ").append("plan").append(".");
        builder.append("plan_id").append(" ORDER BY ").append("plan").append(".");
        String sql = builder.append("plan_id").toString();
        String[] args = {minPlanId};
        SQLiteDatabase database = dao.readableDb();
        Cursor cursor = database.rawQuery(sql, args);
        List<PlanChannels> plans = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PlanChannels plan = new PlanChannels();
                    plan.setPlanId(cursor.getString(cursor.getColumnIndex("plan_id")));
                    plan.count = cursor.getInt(cursor.getColumnIndex("channel_count"));
                    plans.add(plan);
                }
            }
            cursor.close();
        }
        database.close();
        return plans;
    }

    @Override
    public void onPostExecute(Object result) {
        List<PlanChannels> plans = (List<PlanChannels>) result;
        fragment.dismissProgress();
        fragment.adapter.setItems(plans);
        // A null or empty result hides the delete item, so selection mode cannot be entered with
        // nothing to pick.
        fragment.toolbar.getMenu().findItem(R.id.menuDelete).setVisible(plans != null && !plans.isEmpty());
    }
}
