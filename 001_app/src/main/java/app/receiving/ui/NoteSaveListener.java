/*
 * Saves a BoxOrder offline when its dialog button is pressed. It copies the EditText's text into
 * order.label, stores the order through OfflineErpDao under recordType, and finishes the
 * ReceivingActivity. The text is read at click time, so the label is whatever is in the field when
 * the button is pressed.
 */
package app.receiving.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import app.db.OfflineErpDao;
import app.model.BoxOrder;

import com.galvatia.tscp.app.controller.transaction.receiving.ReceivingActivity;

public class NoteSaveListener implements DialogInterface.OnClickListener {
    public final ReceivingActivity activity;
    public final BoxOrder order;
    public final EditText input;
    public final Context context;
    public final String recordType;

    public NoteSaveListener(ReceivingActivity activity, BoxOrder order, EditText input, Context context, String recordType) {
        this.activity = activity;
        this.order = order;
        this.input = input;
        this.context = context;
        this.recordType = recordType;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        order.label = input.getText().toString();
        OfflineErpDao offlineStore = new OfflineErpDao(context);
        offlineStore.saveOrder(order, recordType);
        // The activity is finished right after saveOrder, with no check on the result of that
        // call.
        activity.finish();
    }

}
