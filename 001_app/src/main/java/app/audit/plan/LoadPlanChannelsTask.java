/*
 * Loads the channels of one plan from the local database in the background into
 * AuditPlanFragment's adapter. It selects the store_net rows whose channel_id appears in
 * plan_channel for the plan and turns each into a FeedbackRecord through PlanDao.readStore. On the
 * UI thread it sets them on the adapter and shows the delete item only when the list is not empty.
 */
package app.audit.plan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvatia.tscp.app.R;

import app.db.PlanDao;
import app.model.FeedbackRecord;
import app.ui.callback.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LoadPlanChannelsTask extends BaseFragment.FragmentTask {
    public final AuditPlanFragment fragment;

    public LoadPlanChannelsTask(AuditPlanFragment paramFragment) {
        paramFragment.super();
        this.fragment = paramFragment;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // params is the one-element array built by AuditPlanFragment, and it holds the plan id.
        String[] planIds = (String[]) params;
        PlanDao auditDatabase = this.fragment.auditDatabase;
        String planId = planIds[0];
        String[] selectionArgs = {planId};
        SQLiteDatabase database = auditDatabase.readableDb();
        // Results are sorted by channel_name only; the ORDER BY inside the IN subquery does not
        // affect their order.
        Cursor cursor = database.rawQuery("SELECT *  FROM store_net WHERE channel_id IN ( SELECT channel_id FROM plan_channel WHERE plan_id = ?  ORDER BY _id ) ORDER BY channel_name",
                selectionArgs);
        // Returns an empty list, not null, when the plan has no channels.
        List<FeedbackRecord> channels = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    channels.add(auditDatabase.readStore(cursor));
                }
            }
            cursor.close();
        }
        database.close();
        return channels;
    }

    @Override
    public void onPostExecute(Object result) {
        List<FeedbackRecord> channels = (List<FeedbackRecord>) result;
        // This also ends the progress that ChannelCheckListener shows before a favourite reload.
        this.fragment.dismissProgress();
        this.fragment.channelAdapter.setItems(channels);

        boolean menuDelVisible = (channels != null && !channels.isEmpty());
        this.fragment.toolbar.getMenu().findItem(R.id.menuDelete).setVisible(menuDelVisible);
    }
}
