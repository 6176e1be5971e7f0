/*
 * Shows TransactionRecord items in the item_transaction_record layout. The type passed at
 * construction fixes how every holder is laid out: "PH" keeps the type row and a source title,
 * while any other value hides that row, shortens the table and uses a destination title. bindItem
 * then fills the type label, channel name and formatted create date.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galvatia.tscp.app.R;

import app.model.TransactionRecord;
import app.util2.TextFormats;

public class RecordListAdapter extends BaseListAdapter {
    /**
     * Read when each holder is built; compared as "PH".equals(type), so a null type takes the
     * non-PH layout.
     */
    public String type;
    public RecordListAdapter(Context context, boolean useEmptyView, String type) {
        super(context);
        this.type = type;
        // The empty view is registered only when the caller asks for it.
        if (useEmptyView) {
            showEmptyView(appSettings.getText("APP_RECORD_EMPTY"), R.drawable.notes_invoicing, null);
        }
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, final int position, Object item) {
        // The casts hold only for TransactionRecord items and holders made by createItemHolder.
        RecordViewHolder holder = (RecordViewHolder) baseHolder;
        TransactionRecord data = (TransactionRecord) item;

        // SH, RT and PH get localized labels and any other code the hyphen string resource;
        // getType() must not return null.
        switch (data.getType()) {
            case "SH": // 出貨
                holder.productName.setText(appSettings.getText("APP_TITLE_SHIPMENT"));
                break;
            case "RT": // 退貨
                holder.productName.setText(appSettings.getText("APP_TITLE_RETURN"));
                break;
            case "PH": // 進貨
                holder.productName.setText(appSettings.getText("APP_TITLE_PURCHASE"));
                break;
            default:
                holder.productName.setText(R.string.hyphen);
                break;
        }
        holder.channelName.setText(TextFormats.getOrHyphen(context, data.getChannelName()));
        holder.dateTime.setText(TextFormats.formatDateTime(data.getCreateDate()));
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_transaction_record, parent, false);

        return new RecordViewHolder(view);
    }

    public class RecordViewHolder extends BaseViewHolder {
        public TextView channelName;
        public TextView productName;
        public TextView dateTime;

        public RecordViewHolder(View view) {
            super(view);

            channelName = view.findViewById(R.id.txtChannelName);
            productName = view.findViewById(R.id.txtProductName);
            dateTime = view.findViewById(R.id.txtDateTime);
            TextView channelNameTitle = view.findViewById(R.id.txtChannelNameTitle);
            TextView productNameTitle = view.findViewById(R.id.txtProductNameTitle);
            TextView dateTimeTitle = view.findViewById(R.id.txtDateTimeTitle);
            TableRow trType = view.findViewById(R.id.trType);
            TableLayout tblItem = view.findViewById(R.id.table);

            if ("PH".equals(type)) {
                channelNameTitle.setText(appSettings.getText("APP_SOURCE"));
            } else {
                // Integer math multiplies first, so a minimum height of 301 becomes 602 / 3 = 200.
                int minHeight = tblItem.getMinimumHeight();
                tblItem.setMinimumHeight(minHeight * 2 / 3);

                trType.setVisibility(View.GONE);
                channelNameTitle.setText(appSettings.getText("APP_DES"));
            }
            // These two titles are the same for both layouts.
            productNameTitle.setText(appSettings.getText("APP_TYPE"));
            dateTimeTitle.setText(appSettings.getText("APP_FILL_TIME"));
        }
    }
}
