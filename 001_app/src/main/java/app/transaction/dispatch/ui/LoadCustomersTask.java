/*
 * Builds the customer list for SelectChannelFragment from the local sto_cust and sto_cust_channel
 * tables and attaches each customer's channel rows to it. onPostExecute then copies the list into
 * the fragment's customers and customerNames and selects the first customer. The fragment's
 * dispatchType decides which channel level is left out. Both queries are ordered by cust_id, so
 * one forward pass over the channel cursor serves every customer in turn.
 */
package app.transaction.dispatch.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.db.StoCustComparator;
import app.db.StoCustDao;
import app.model.CustomerInfo;
import app.model.MerchantInfo;
import app.ui.callback.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadCustomersTask extends BaseFragment.FragmentTask{
    public final SelectChannelFragment screen;

    /**
     * FragmentTask is an inner class of BaseFragment, so the given fragment becomes its enclosing
     * instance as well as the screen this task fills.
     */
    public LoadCustomersTask(SelectChannelFragment screen) {
        screen.super();
        this.screen = screen;
    }

    @Override
    public Object doInBackground(Object[] params) {
        StoCustDao stoCustDao = new StoCustDao(screen.getContext());
        String level;
        // Type "SH" hides channels whose level is "up"; any other type, including null, hides
        // "down" ones.
        if ("SH".equals(screen.dispatchType)) {
            level = "up";
        } else {
            level = "down";
        }
        SQLiteDatabase db = stoCustDao.readableDb();
        Cursor custCursor = db.query("sto_cust", null, null, null, null, null, "cust_id");
        String selection = null;
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(level)) {
            selection = "level <> ?";
            selectionArgs = new String[]{level};
        }
        // level is set on both branches above, so the level <> ? filter applies on every run.
        Cursor channelCursor = db.query("sto_cust_channel", null, selection, selectionArgs, null, null, "cust_id, channel_name");
        ArrayList<CustomerInfo> customers = new ArrayList<>();
        if (custCursor != null) {
            if (custCursor.getCount() > 0) {
                // For customers A, B and channel rows A, A, B, customer A collects two channels,
                // then meets B, steps back one row and stops. Customer B then rereads B and
                // reaches the end of the cursor. This relies on both cursors following the same
                // cust_id order that compareTo uses.
                while (custCursor.moveToNext()) {
                    CustomerInfo customer = new CustomerInfo();
                    customer.setCustomerId(custCursor.getString(custCursor.getColumnIndex("cust_id")));
                    customer.setCustomerName(custCursor.getString(custCursor.getColumnIndex("cust_name")));

                    // channels are sorted by customer; take rows until the customer id changes
                    ArrayList<MerchantInfo> channels = new ArrayList<>();
                    while (channelCursor.moveToNext()) {
                        String rowCustomerId = channelCursor.getString(channelCursor.getColumnIndex("cust_id"));
                        if (rowCustomerId.equals(customer.getCustomerId())) {
                            MerchantInfo channel = new MerchantInfo();
                            channel.setChannelId(channelCursor.getString(channelCursor.getColumnIndex("channel_id")));
                            channel.setPresentLvl(channelCursor.getString(channelCursor.getColumnIndex("level")));
                            channel.setChannelName(channelCursor.getString(channelCursor.getColumnIndex("channel_name")));
                            channels.add(channel);
                        } else if (rowCustomerId.compareTo(customer.getCustomerId()) < 0) {
                            // This row belongs to no remaining customer; skip it.
                            continue;
                        } else {
                            // Step back so that the next customer's moveToNext rereads this row
                            // instead of losing it.
                            channelCursor.moveToPrevious();
                            break;
                        }
                    }
                    customer.setChannelList(channels);
                    customers.add(customer);
                }
                // The final order comes from StoCustComparator, not from the cust_id order used
                // for merging.
                Collections.sort(customers, new StoCustComparator(stoCustDao));
            }
            custCursor.close();
        }
        channelCursor.close();
        db.close();
        return customers;
    }

    @Override
    public void onPostExecute(Object result) {
        List<CustomerInfo> customers = (List<CustomerInfo>) result;
        screen.dismissProgress();
        screen.customers.clear();
        screen.customers.addAll(customers);
        // Reset to the first entry and rebuild the picker labels in list order, so
        // customerNames[j] names customers.get(j); an empty result leaves a zero-length array, and
        // selectCustomer shows the empty label.
        screen.customerIndex = 0;
        screen.customerNames = new String[screen.customers.size()];
        for (int j = 0; j < screen.customers.size(); j++) {
            screen.customerNames[j] = screen.customers.get(j).getCustomerName();
        }
        SelectChannelFragment.selectCustomer(screen, 0);
    }
}
