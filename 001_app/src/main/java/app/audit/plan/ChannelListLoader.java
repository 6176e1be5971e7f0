/*
 * Reads every store_net row ordered by channel_name on a background thread. It drops the channels
 * whose ids were passed to execute, writes a formatted address into each remaining item's note,
 * and then hands the list to the owner's adapter on the main thread.
 */
package app.audit.plan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.db.PlanDao;
import app.model.FeedbackRecord;
import app.model.MerchantInfo;
import app.util2.AddressPicker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelListLoader extends AsyncTask<String, Integer, List> {
    public final ChannelPickerFragment owner;

    public ChannelListLoader(ChannelPickerFragment channelSelectFragment) {
        owner = channelSelectFragment;
    }

    @Override
    public List doInBackground(String[] voids) {
        PlanDao planDao = new PlanDao(owner.getContext());
        SQLiteDatabase db = planDao.readableDb();
        Cursor cursor = db.query("store_net", null, null, null, null, null,
                "channel_name");
        List result = new ArrayList();
        // A null cursor or a query with no rows leaves result empty, and an empty list is still
        // passed to the adapter.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MerchantInfo merchantInfo = planDao.readStore(cursor);
                    result.add(merchantInfo);
                }
            }
            cursor.close();
        }

        db.close();

        if (!result.isEmpty()) {
            // 移除已選取的通路
            if (voids != null && voids.length > 0) {
                // For each id only the first matching item is removed. The break then ends the
                // scan, so the iterator is not used again after the list has changed. For example,
                // ids {"A"} with two channel-A rows leaves one of them.
                for (String id : voids) {
                    Iterator<MerchantInfo> iterator = result.iterator();
                    while (iterator.hasNext()) {
                        MerchantInfo info = iterator.next();
                        if (id.equals(info.getChannelId())) {
                            result.remove(info);
                            break;
                        }
                    }
                }
            }
            AddressPicker addressPicker = AddressPicker.getInstance(owner.getContext());
            // Every remaining item is cast to FeedbackRecord, and its note is overwritten with the
            // formatted address.
            for (FeedbackRecord feedbackRecord : (List<FeedbackRecord>) result) {
                String addr = addressPicker.formatAddress(feedbackRecord);
                feedbackRecord.note = addr;
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(List list) {
        super.onPostExecute(list);
        owner.adapter.setItems(list);
    }
}
