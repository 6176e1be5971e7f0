/*
 * Shows merchant rows in a RecyclerView, or a single full-size hint view while the list is empty.
 * setItems replaces the list and redraws it. setEmptyView stores the hint in headerView, which
 * getItemCount and getItemViewType use: with no items and a hint there is one row of type 0;
 * otherwise there is one type-2 row per item. onCreateViewHolder uses the hint itself for type 0
 * and inflates item_channel_list otherwise. onBindViewHolder fills only type-2 rows from the
 * MerchantInfo at the same position, with formatter building the address.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.MerchantInfo;
import app.util2.AddressPicker;
import app.util2.LanguageManager;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter {

    public List<MerchantInfo> items;
    public LayoutInflater inflater;
    public AddressPicker formatter;
    public LanguageManager appSettings;
    public View headerView;
    public ChannelItem listAdapter;
    /**
     * When true, each row name gets a level suffix formatted from APP_CHANNEL_LEVEL_FORMAT with
     * the item's present level.
     */
    public boolean showLevel;

    public interface ChannelItem {
        void onItemClick(int position);
    }

    public ChannelListAdapter(Context c, AddressPicker fmt, boolean showLevel) {
        inflater = LayoutInflater.from(c);
        items = new ArrayList<>();
        formatter = fmt;
        appSettings = LanguageManager.getInstance(c);
        this.showLevel = showLevel;
    }

    @Override
    public int getItemCount() {
        // An empty list without a hint gives zero rows; once items exist the hint is not counted,
        // so 3 items give exactly 3 rows.
        return items.isEmpty() && headerView != null ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type ignores position because the hint and data rows never appear together.
        return items.isEmpty() && headerView != null ? 0 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder wraps every view in this ViewHolder class.
        ViewHolder origin = (ViewHolder) holder;
        if (origin.getItemViewType() != 0 && origin.getItemViewType() != 1) {
            MerchantInfo item = items.get(position);
            if (this.showLevel) {
                String level = TextFormats.formatPlaceholders(appSettings.getText("APP_CHANNEL_LEVEL_FORMAT"), item.getPresentLvl());
                // The suffix is joined straight after the name, so any spacing must come from the
                // format text.
                origin.nameView.setText(item.getChannelName() + level);
            } else {
                origin.nameView.setText(item.getChannelName());
            }
            origin.uniformView.setText(item.getUniform());
            origin.addressView.setText(formatter.formatAddress(item));
            // Each bind attaches a new listener, replacing the one left from the holder's previous
            // position.
            origin.itemView.setOnClickListener(new ChannelItemClickListener(this, origin));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = null;
        switch (viewType) {
            case 0:
                // headerView is set here, because getItemViewType() returns 0 only when it is non-null.
                convertView = headerView;
                // Matching the parent in both directions lets the hint fill the list area instead
                // of wrapping its content.
                convertView.setLayoutParams(
                        new RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case 1:
                break;
            default:
                convertView = inflater.inflate(R.layout.item_channel_list, parent, false);
                break;
        }
        return new ViewHolder(convertView);
    }

    /**
     * Builds the empty hint (empty_hint_view) and keeps it as the header shown while items is empty.
     */
    public void setEmptyView(String text, int icon, View.OnClickListener listener) {
        // Inflated without a parent, so its layout params are set later in onCreateViewHolder.
        View view = inflater.inflate(R.layout.empty_hint_view, null);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(icon);
        imgIcon.setOnClickListener(listener);
        ((TextView) view.findViewById(R.id.txtText)).setText(text);
        // No notify call is made here, so the hint appears only when the list next lays out or
        // setItems runs.
        headerView = view;
    }

    public void setItems(List<MerchantInfo> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Sets a caption from the language table and returns the next caption view.
     */
    private static TextView bindLabel(LanguageManager settings, String key, TextView label, View view, int nextId) {
        label.setText(settings.getText(key));
        return (TextView) view.findViewById(nextId);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView addressView;
        public TextView uniformView;

        public ViewHolder(View view) {
            super(view);
            // The hint has none of the row's text views, so the lookups and captions are skipped
            // for it.
            if (view == headerView) return;
            nameView = (TextView) view.findViewById(R.id.txtChannelName);
            addressView = (TextView) view.findViewById(R.id.txtAddress);
            uniformView = (TextView) view.findViewById(R.id.txtUniform);

            // Captions are chained: the name title gets APP_CHAN_NAME, the uniform title
            // APP_CHAN_NUM, and the address title APP_CHAN_ADDR.
            TextView caption1 = (TextView) view.findViewById(R.id.txtChannelNameTitle);
            TextView caption2 = bindLabel(appSettings, "APP_CHAN_NAME", caption1, view, R.id.txtUniformTitle);
            bindLabel(appSettings, "APP_CHAN_NUM", caption2, view, R.id.txtChannelAddressTitle)
                    .setText(appSettings.getText("APP_CHAN_ADDR"));

        }
    }

}
