/*
 * Shows TransactionRecord2 items as rows of item_purchase_list. The constructor registers the
 * empty-state message and image, each holder sets its fixed titles and shows the period and type
 * rows once, and bindItem fills the per-item values, mapping the type code to a localized label.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvatia.tscp.app.R;

import app.model.TransactionRecord2;
import app.util2.TextFormats;

public class PurchaseListAdapter extends BaseListAdapter {
    public PurchaseListAdapter(Context context) {
        super(context);

        // Set once at construction, so every instance uses the receiving-empty message and the
        // add_purchase image.
        showEmptyView(appSettings.getText("APP_RECEIVING_EMPTY"), R.drawable.add_purchase, null);
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, final int position, Object item) {
        // The casts hold only for TransactionRecord2 items and holders made by createItemHolder.
        PurchaseViewHolder holder = (PurchaseViewHolder) baseHolder;
        TransactionRecord2 data = (TransactionRecord2) item;

        // View names differ from their content: channelName shows the transaction id, productName
        // the customer name, dateTime the channel name and periodContent the formatted create
        // date, matching the titles set in the holder.
        holder.channelName.setText(data.getTransactionId());
        // Only SH and RT have a type label; any other code clears the text a recycled view last
        // had. getType() must not return null.
        switch (data.getType()) {
            case "SH":
                holder.typeName.setText(appSettings.getText("APP_TITLE_SHIPMENT"));
                break;
            case "RT":
                holder.typeName.setText(appSettings.getText("APP_TITLE_RETURN"));
                break;
            default:
                holder.typeName.setText("");
                break;
        }
        holder.productName.setText(data.getCustName());
        holder.dateTime.setText(data.getChannelName());
        holder.periodContent.setText(TextFormats.formatDateTime(data.getCreateDate()));
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.item_purchase_list, parent, false);

        return new PurchaseViewHolder(view);
    }

    public class PurchaseViewHolder extends BaseViewHolder {
        public TextView typeName;
        public TextView channelName;
        public TextView productName;
        public TextView dateTime;
        public TextView periodContent;
        public TextView typeTitle;
        public TextView channelNameTitle;
        public TextView productNameTitle;
        public TextView dateTimeTitle;
        public TextView periodSetting;

        /**
         * Titles and row visibility do not depend on the item, so they are set once per holder
         * instead of in every bind.
         */
        public PurchaseViewHolder(View itemView) {
            super(itemView);

            productNameTitle = itemView.findViewById(R.id.txtProductNameTitle);
            dateTimeTitle = itemView.findViewById(R.id.txtDateTimeTitle);
            typeTitle = itemView.findViewById(R.id.txtTypeTitle);
            typeName = itemView.findViewById(R.id.txtTypeName);
            channelName = itemView.findViewById(R.id.txtChannelName);
            channelNameTitle = itemView.findViewById(R.id.txtChannelNameTitle);
            productName = itemView.findViewById(R.id.txtProductName);
            dateTime = itemView.findViewById(R.id.txtDateTime);
            periodSetting = itemView.findViewById(R.id.txtPeriodSetting);
            periodContent = itemView.findViewById(R.id.txtPeriodContent);

            View periodView = itemView.findViewById(R.id.viewPeriod);
            periodView.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.trType).setVisibility(View.VISIBLE);

            channelNameTitle.setText(appSettings.getText("APP_ID_TITLE"));
            typeTitle.setText(appSettings.getText("APP_TYPE"));
            // productName's title is the brand label and dateTime's the channel-name label, which
            // match the values bindItem puts in those views.
            productNameTitle.setText(appSettings.getText("APP_CHAN_BRAND"));
            dateTimeTitle.setText(appSettings.getText("APP_CHAN_NAME"));
            periodSetting.setText(appSettings.getText("APP_FILL_TIME"));
        }
    }
}
