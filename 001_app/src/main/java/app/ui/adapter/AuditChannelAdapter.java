/*
 * Shows a list of PlanChannels rows, each with its plan id and a channel count formatted through
 * the APP_CHANNEL_NUM_FORMAT text setting. createItemHolder inflates item_audit_channel into a
 * ChannelViewHolder, and bindItem fills that holder for one item. bindItem casts both the holder
 * and the item, so the list is expected to hold PlanChannels and to use this holder.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.PlanChannels;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

public class AuditChannelAdapter extends SelectableListAdapter {

    public AuditChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Object object) {
        final ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        PlanChannels channels = (PlanChannels) object;
        viewHolder.nameView.setText(channels.getPlanId());
        String countString = TextFormats.formatInteger(channels.count);
        String content = TextFormats.formatPlaceholders(appSettings.getText("APP_CHANNEL_NUM_FORMAT"), countString);
        viewHolder.addressView.setText(content);
        // Selected and activated both follow the item's flag, so state-based drawables in the row
        // react to either state.
        viewHolder.itemView.setSelected(channels.selected);
        viewHolder.itemView.setActivated(channels.selected);
    }

    public class ChannelViewHolder extends ClickableHolder {

        public TextView nameView;
        public TextView addressView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txtName);
            addressView = (TextView) itemView.findViewById(R.id.txtAddress);
            // The address slot is reused here to show the formatted channel count rather than an
            // address.
            addressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.item_audit_channel, parent, false);
        return new ChannelViewHolder(view);
    }
}
