/*
 * Dialog button handler that stores the typed text as the order's label, saves the order under the
 * given transaction id through OfflineErpDao, and closes the dispatch activity.
 */
package app.transaction.dispatch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import app.db.OfflineErpDao;
import app.model.BoxOrder;

import com.galvatia.tscp.app.controller.transaction.dispatch.DispatchActivity;

public class OrderIdConfirmListener implements DialogInterface.OnClickListener{
    public final DispatchActivity activity;
    public final BoxOrder order;
    public final EditText input;
    public final Context context;
    public final String transactionId;

    public OrderIdConfirmListener(DispatchActivity activity, BoxOrder order, EditText input, Context context, String transactionId) {
        this.activity = activity;
        this.order = order;
        this.input = input;
        this.context = context;
        this.transactionId = transactionId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The label is set before saving so the stored order carries it; which is not checked, so
        // any button bound to this listener saves.
        order.label = input.getText().toString();
        new OfflineErpDao(context).saveOrder(order, transactionId);
        activity.finish();
    }

}
