/*
 * Adds the channels chosen in ChannelPickerFragment to the plan in the local database, off the UI
 * thread. PlanDao.insertPlanChannels writes the ids inside one transaction. On success the picker
 * is popped, so AuditPlanFragment resumes and reloads its list.
 */
package app.audit.plan;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.db.PlanDao;
import app.model.FeedbackRecord;
import app.ui.callback.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SaveChannelsTask extends BaseFragment.FragmentTask {
    public final AuditPlanFragment fragment;

    public SaveChannelsTask(AuditPlanFragment paramFragment) {
        paramFragment.super();
        this.fragment = paramFragment;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // The Intent is the one built by the picker's submit action.
        List<FeedbackRecord> channels = ((Intent[]) params)[0].getParcelableArrayListExtra("EXTRA_SELECTED_CHANNEL");
        PlanDao auditDatabase = fragment.auditDatabase;
        String planId = fragment.planId;
        // A null or empty list writes nothing and returns null, which onPostExecute treats as
        // success.
        if (channels != null && channels.size() > 0) {
            SQLiteDatabase database = auditDatabase.writableDb();
            database.beginTransaction();
            try {
                ArrayList<String> channelIds = new ArrayList<>();
                for (FeedbackRecord channel : channels) {
                    channelIds.add(channel.getChannelId());
                }
                auditDatabase.insertPlanChannels(database, planId, channelIds);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(PlanDao.TAG, e.getMessage());
                // The finally block still runs after this return, so the transaction ends without
                // setTransactionSuccessful and the inserts roll back.
                return Boolean.FALSE;
            } finally {
                database.endTransaction();
                database.close();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // Progress is dismissed in both outcomes; on failure the picker stays on screen, so the
        // user can submit again.
        fragment.dismissProgress();
        // Skipped when saving failed. The plan list is reloaded by AuditPlanFragment.onResume.
        if (!Boolean.FALSE.equals(result)) {
            fragment.getFragmentManager().popBackStack();
        }
    }
}
