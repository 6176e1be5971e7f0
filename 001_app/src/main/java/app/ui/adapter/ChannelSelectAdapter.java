/*
 * Lists FeedbackRecord channels for picking, keeping its own copy of the records in items2 next to
 * the base items list. setItems copies the new list into items2, clears every record's selected
 * flag and mirrors it into items, and getSelectedItems reads the flags back from items2. A row tap
 * toggles selection and reports the new count to listener while allSelected is on; otherwise it
 * passes the item to itemListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.model.FeedbackRecord;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

// 选择渠道
public class ChannelSelectAdapter extends SelectableListAdapter {

    public SelectListener listener;
    /**
     * Read in the holder constructor, so it must be set before holders are created; the adapter
     * constructor sets it from its argument.
     */
    public boolean        showFavorite;

    public class SelectViewHolder extends ClickableHolder {
        public TextView nameView;
        public TextView addressView;
        public TextView ratingView;
        public CheckBox checkBox;

        public SelectViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txtName);
            addressView = (TextView) itemView.findViewById(R.id.txtAddress);
            ratingView = (TextView) itemView.findViewById(R.id.txtRating);
            checkBox = (CheckBox) itemView.findViewById(R.id.ckbFavorite);
            ratingView.setVisibility(View.VISIBLE);
            // The checkbox is only made visible when favorites are shown; otherwise it keeps the
            // layout's own visibility.
            if (showFavorite) {
                checkBox.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemClick() {
            int position = getDataPosition();
            // allSelected acts as the selection mode: tapping an unselected row while two others
            // are selected toggles it on and reports a count of 3.
            if (allSelected) {
                toggleSelected(position);
                if (listener != null) {
                    int selectedCount = getSelectedItems().size();
                    listener.onCountChanged(selectedCount);

                }
            } else {
                if (itemListener != null) {
                    Object item = getItem(position);
                    itemListener.onItemAction(item, position);
                }
            }
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Object object) {
        final SelectViewHolder viewHolder = (SelectViewHolder) holder;
        FeedbackRecord channel = (FeedbackRecord) object;
        viewHolder.nameView.setText(channel.getChannelName());

        // The address slot shows the record's note field rather than a formatted address.
        viewHolder.addressView.setText(channel.note);


        String ratingString = String.valueOf(channel.getRating());
        String content = TextFormats.formatPlaceholders(appSettings.getText("APP_RATING_FORMAT"), ratingString);
        viewHolder.ratingView.setText(content);
        boolean favorite = channel.isFavorite();
        // No check listener is attached to this checkbox, so setChecked needs no guarding here.
        viewHolder.checkBox.setChecked(favorite);
        viewHolder.checkBox.setEnabled(!allSelected);
        viewHolder.checkBox.setAlpha(channel.selected ? 0.5f : 1);
        viewHolder.itemView.setSelected(channel.selected);
    }

    public ChannelSelectAdapter(Context context, boolean favorite) {
        super(context);
        showFavorite = favorite;
    }

    public List<FeedbackRecord> items2 = new ArrayList<>();

    @Override
    public void setItems(List list) {
        items2.clear();
        if (list != null) {
            items2.addAll(list);
        }
        // Selection is reset on every setItems call, so flags from an earlier load never carry
        // over; a null list leaves both lists empty.
        for (FeedbackRecord item : items2) {
            item.selected = false;
        }
        items.clear();
        items.addAll(items2);
        notifyDataSetChanged();
    }

    public interface SelectListener {
        void onCountChanged(int count);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.item_audit_channel, parent, false);
        return new SelectViewHolder(view);
    }

    /**
     * Builds a new list on each call by scanning items2 in order, so the result keeps list order
     * and is empty when nothing is selected.
     */
    public ArrayList<FeedbackRecord> getSelectedItems() {
        ArrayList<FeedbackRecord> selectedItems2 = new ArrayList<>();
        for (FeedbackRecord item : items2) {
            if (item.selected) {
                selectedItems2.add(item);
            }
        }
        return selectedItems2;
    }
}
