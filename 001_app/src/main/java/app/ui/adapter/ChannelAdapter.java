/*
 * Lists FeedbackRecord channels with name, formatted address, rating and a favorite checkbox,
 * using the same item_audit_channel layout. createItemHolder builds a ChannelFavoriteViewHolder
 * whose checkbox listener reports toggles, and bindItem refreshes each row from its record. The
 * listener field is declared as ChannelListener but is cast to ChannelCheckListener when a
 * favorite changes, so whatever is assigned must be of that type.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.audit.plan.ChannelCheckListener;
import app.model.FeedbackRecord;
import app.util2.AddressPicker;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

public class ChannelAdapter extends SelectableListAdapter {

    public ChannelListener listener;
    public AddressPicker   helper;

    public ChannelAdapter(Context context) {
        super(context);
        // The helper from AddressPicker.getInstance turns a record into the address text shown in
        // bindItem.
        helper = AddressPicker.getInstance(context);
    }

    public class ChannelFavoriteViewHolder extends ClickableHolder {

        public TextView    nameView;
        public TextView    addressView;
        public TextView    ratingView;
        public CheckBox    favoriteBox;

        public ChannelFavoriteViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txtName);
            addressView = (TextView) view.findViewById(R.id.txtAddress);
            ratingView = (TextView) view.findViewById(R.id.txtRating);
            favoriteBox = (CheckBox) view.findViewById(R.id.ckbFavorite);
            ratingView.setVisibility(View.VISIBLE);
            favoriteBox.setVisibility(View.VISIBLE);
            // Installed once per holder; bindItem detaches it and puts it back around setChecked.
            favoriteBox.setOnCheckedChangeListener(checkedListener);
        }

        public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChannelAdapter adapter = getOuter();
                if (adapter.listener != null) {
                    // The data position is read at tap time, so a recycled holder reports the
                    // record it currently shows.
                    int position = getDataPosition();
                    ChannelAdapter outer = ChannelAdapter.this;
                    ((ChannelCheckListener) outer.listener).onFavoriteClick((FeedbackRecord) outer.getItem(position));
                }
            }
        };

        final ChannelAdapter getOuter() {
            return ChannelAdapter.this;
        }
    }

    public interface ChannelListener {
        void onFavoriteClick(FeedbackRecord channel);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Object object) {
        final ChannelFavoriteViewHolder viewHolder = (ChannelFavoriteViewHolder) holder;
        FeedbackRecord channel = (FeedbackRecord) object;
        viewHolder.nameView.setText(channel.getChannelName());
        String formattedAddress = helper.formatAddress(channel);
        viewHolder.addressView.setText(formattedAddress);
        String ratingString = String.valueOf(channel.getRating());
        String content = TextFormats.formatPlaceholders(appSettings.getText("APP_RATING_FORMAT"), ratingString);
        viewHolder.ratingView.setText(content);
        boolean favorite = channel.isFavorite();
        // Detaching first keeps setChecked from firing a favorite click for a value that came from
        // the data, for example when a recycled row moves from a favorite record to a non-favorite
        // one.
        viewHolder.favoriteBox.setOnCheckedChangeListener(null);
        viewHolder.favoriteBox.setChecked(favorite);
        viewHolder.favoriteBox.setOnCheckedChangeListener(viewHolder.checkedListener);
        // While allSelected is set the checkbox is disabled, and a selected row draws it at alpha
        // 0.5 instead of 1.
        viewHolder.favoriteBox.setEnabled(!allSelected);
        viewHolder.favoriteBox.setAlpha(channel.selected ? 0.5f : 1);
        viewHolder.itemView.setSelected(channel.selected);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.item_audit_channel, parent, false);
        return new ChannelFavoriteViewHolder(view);
    }
}
