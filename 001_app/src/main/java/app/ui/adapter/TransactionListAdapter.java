/*
 * Shows BoxOrder items in the item_transaction_record layout with the next arrow hidden. bindItem
 * fills the memo, a count of scanned codes and the label, and sets the titles on every bind,
 * choosing a source or destination title by the type given at construction.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatia.tscp.app.R;

import app.model.BoxOrder;
import app.util2.TextFormats;

public class TransactionListAdapter extends BaseListAdapter {
    /**
     * Compared as type.equals("PH") in bindItem, so it must be non-null.
     */
    public String type;

    public TransactionListAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, final int position, Object item) {
        TransactionViewHolder holder = (TransactionViewHolder) baseHolder;
        BoxOrder data = (BoxOrder) item;

        holder.channelName.setText(TextFormats.getOrHyphen(context, data.memo));
        // A null list counts as zero; for example 3 auth codes and null box barcodes give a total
        // of 3.
        int cartonNum = data.getAuthCodes() == null ? 0 : data.getAuthCodes().size();
        int boxNum = data.getBoxBarcodes() == null ? 0 : data.getBoxBarcodes().size();
        int total = cartonNum + boxNum;
        holder.productName.setText(TextFormats.formatInteger(total));
        holder.dateTime.setText(data.label);
        // Lifts any ellipsis and line cap so the full label wraps, and is repeated on each bind
        // because rows are recycled.
        holder.dateTime.setEllipsize(null);
        holder.dateTime.setMaxLines(Integer.MAX_VALUE);

        // Only "PH" gets the source title; every other type gets the destination title.
        if (type.equals("PH")) {
            holder.channelNameTitle.setText(appSettings.getText("APP_SOURCE"));
        } else {
            holder.channelNameTitle.setText(appSettings.getText("APP_DES"));
        }
        holder.productNameTitle.setText(appSettings.getText("APP_SCAN_ACCOUNT"));
        holder.dateTimeTitle.setText(appSettings.getText("APP_NOTE"));
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.item_transaction_record, parent, false);

        return new TransactionViewHolder(view);
    }

    public class TransactionViewHolder extends BaseViewHolder {
        public TextView channelName;
        public TextView productName;
        public TextView dateTime;
        public ImageView imgNext;
        public TextView channelNameTitle;
        public TextView productNameTitle;
        public TextView dateTimeTitle;

        public TransactionViewHolder(View view) {
            super(view);

            channelName = view.findViewById(R.id.txtChannelName);
            productName = view.findViewById(R.id.txtProductName);
            dateTime = view.findViewById(R.id.txtDateTime);
            TextView periodContent = view.findViewById(R.id.txtPeriodContent);
            imgNext = view.findViewById(R.id.imgNext);
            // INVISIBLE hides the arrow while keeping its space in the row.
            imgNext.setVisibility(View.INVISIBLE);
            channelNameTitle = view.findViewById(R.id.txtChannelNameTitle);
            productNameTitle = view.findViewById(R.id.txtProductNameTitle);
            dateTimeTitle = view.findViewById(R.id.txtDateTimeTitle);
            TextView periodSetting = view.findViewById(R.id.txtPeriodSetting);
        }
    }
}
