/*
 * Shows merchants as an expandable list where each inner list of channelGroups is one group. Each
 * group gets a numbered title row, and each child row shows the merchant's name, number and
 * formatted address with localized labels. When emptyView is set and there are no groups, the
 * adapter reports one group and returns emptyView as its row. Child clicks do not go through list
 * selection; each row's own click listener reports the group and child positions to listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.channel.search.ChannelInfoClickListener;
import app.model.MerchantInfo;
import app.util2.AddressPicker;
import app.util2.LanguageManager;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter2 extends BaseExpandableListAdapter {
    /**
     * The outer index is the group position and the inner index is the child position. An empty
     * outer list switches the adapter into empty-view mode.
     */
    public List<List<MerchantInfo>> channelGroups = new ArrayList<>();

    public Context context;
    public LanguageManager strings;
    public AddressPicker dataManager;
    public ChannelSelectListener listener;
    /**
     * Only used when channelGroups is empty. It then fills the list height, minus footerView's
     * height if footerView is set.
     */
    public View emptyView;
    public View footerView;

    public interface ChannelSelectListener {

    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public GroupViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.txtTitle);
        }
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView uniform, channelName, address, uniformTitle, channelNameTitle, addressTitle;

        public ChannelViewHolder(View v) {
            super(v);
            channelName = (TextView) v.findViewById(R.id.txtChannelName);
            address = (TextView) v.findViewById(R.id.txtAddress);
            uniform = (TextView) v.findViewById(R.id.txtUniform);

            channelNameTitle = (TextView) v.findViewById(R.id.txtChannelNameTitle);
            uniformTitle = (TextView) v.findViewById(R.id.txtUniformTitle);
            addressTitle = (TextView) v.findViewById(R.id.txtChannelAddressTitle);
        }
    }

    public ChannelListAdapter2(Context context) {
        this.context = context;
        dataManager = AddressPicker.getInstance(context);
        strings = LanguageManager.getInstance(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return channelGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Each call inflates a new row rather than reusing the passed view, so the holder and all
        // texts are set fresh every time.
        final MerchantInfo item = channelGroups.get(groupPosition).get(childPosition);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.item_channel_list, null);
        ChannelViewHolder holder = new ChannelViewHolder(view);
        // The tag holds the child position as a Long.
        view.setTag(Long.valueOf(childPosition));

        holder.channelName.setText(item.getChannelName());
        holder.uniform.setText(item.getUniform());
        holder.address.setText(dataManager.formatAddress(item));
        holder.channelNameTitle.setText(strings.getText("APP_CHAN_NAME"));
        holder.uniformTitle.setText(strings.getText("APP_CHAN_NUM"));
        holder.addressTitle.setText(strings.getText("APP_CHAN_ADDR"));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is set. The listener is cast to
                // ChannelInfoClickListener at click time.
                if (listener != null) {
                    ((ChannelInfoClickListener)listener).onItemClick(groupPosition, childPosition);
                }
            }
        });

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // In empty-view mode getGroupCount reports 1 while channelGroups has no entries. This
        // early return keeps group 0 from being looked up in an empty list.
        if (channelGroups.size() == 0) {
            return 0;
        }

        return channelGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return channelGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // For example, with emptyView set and no groups the count is 1, so getGroupView is called
        // once and returns the empty view.
        if (emptyView != null && channelGroups.size() == 0) {
            return 1;
        }

        return channelGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (emptyView != null && channelGroups.size() == 0) {
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (footerView != null) {
                // For example, a parent 800 px high and a footer 120 px high give the empty view a
                // height of 680 px.
                height = parent.getHeight() - footerView.getHeight();
            }
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            emptyView.setLayoutParams(params);
            return emptyView;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.item_channel_group_title, null);
        GroupViewHolder holder = new GroupViewHolder(view);
        // The second setTag replaces the first, so the tag ends up as a Long.
        view.setTag(Integer.valueOf(groupPosition));
        view.setTag(Long.valueOf(groupPosition));

        // The title number is 1-based: the group at position 2 is shown with the number 3.
        holder.titleText.setText(TextFormats.formatPlaceholders(strings.getText("APP_FLOOR"), TextFormats.formatInteger(groupPosition+1)));

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list; clicks reach the row listener set in
        // getChildView.
        return false;
    }
}
