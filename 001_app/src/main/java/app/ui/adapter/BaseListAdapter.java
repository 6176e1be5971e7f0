package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.LanguageManager;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts an optional header at view position 0 and an optional empty view that is shown only while
 * items is empty.
 */
public abstract class BaseListAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter {

    public List<T> items;
    public View headerView;
    public LanguageManager appSettings;
    public LayoutInflater inflater;
    public View emptyView;
    public Context context;
    public ItemAction<T> itemListener;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        appSettings = LanguageManager.getInstance(context);
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return total rows
     */
    @Override
    public int getItemCount() {

        int size = 0;
        if (headerView != null) size = 1;
        if (items.isEmpty() && emptyView != null) {
            // Example: a header plus three items gives 4; a header with no items and an empty view
            // gives 2.
            return size + 1;
        } else {
            return size + items.size();
        }

    }

    /**
     * Returns the item view type for the dataset item at <code>position</code>:
     * 1 for the header, 0 for the empty placeholder, 2 for a data row.
     *
     * @param position The position that item's data in the data set.
     * @return The integer value identifying the type of the item at
     * the given position
     */
    @Override
    public int getItemViewType(int position) {
        // The header check comes first so position 0 stays the header even when the list is empty.
        if (headerView != null && position == 0) {
            return 1;
        } else if (items.isEmpty() && emptyView != null) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Updates an existing item's information with the dataset item information at the appropriate
     * position.
     * <p>
     *
     * @param holder    The ViewHolder object which is to be updated
     * @param dataIndex The dataset index of the item to be updated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int dataIndex) {
        if (holder.getItemViewType() != 0 && holder.getItemViewType() != 1) {
            // Removes the header offset: with a header, view position 1 reads items[0].
            int position = headerView != null ? dataIndex - 1 : dataIndex;
            VH h = (VH) holder;
            T item = items.get(position);
            bindItem(h, position, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1: {
                holder = new PlaceholderViewHolder(headerView);
                break;
            }
            case 0: {
                // Fills the space below the header; without a header, -1 equals MATCH_PARENT. A
                // header not yet laid out has height 0.
                int h = headerView != null? parent.getHeight() - headerView.getHeight(): -1;
                RecyclerView.LayoutParams params =
                        new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                // emptyView is set here, because b() returns 0 only when it exists.
                emptyView.setLayoutParams(params);
                holder = new PlaceholderViewHolder(emptyView);
                break;
            }
            default:
                VH vh = createItemHolder(parent, viewType);
                // Item holders get a reference back to this adapter.
                vh.owner = this;
                holder = vh;
        }
        return holder;
    }

    public T getItem(int dataIndex) {
        // Takes a data index, not a view position; out-of-range values return null instead of
        // throwing.
        return dataIndex >= 0 && dataIndex < items.size() ? items.get(dataIndex) : null;
    }

    /**
     * Converts a view position to a data index.
     *
     * @param viewPos View position 0 absolute.
     * @return data index
     */
    public int dataPosition(int viewPos) {
        return headerView != null ? viewPos - 1 : viewPos;
    }

    public void setItems(List<T> newItems) {
        // The elements are copied, so later changes to newItems are not seen; null just clears the
        // list.
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    public abstract VH createItemHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(VH holder, int position, T item);

    public void showEmptyView(String text1, int icon, View.OnClickListener listener) {
        // Inflated without a parent; d() replaces its layout params when the row is created.
        View view = inflater.inflate(R.layout.empty_hint_view, null);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtText = (TextView) view.findViewById(R.id.txtText);

        imgIcon.setImageResource(icon);
        // Only the icon reacts to clicks, not the text.
        imgIcon.setOnClickListener(listener);
        txtText.setText(text1);

        // Replaces any earlier empty view.
        this.emptyView = view;
    }

    public interface ItemAction<T> {

        void onItemAction(T item, int position);

    }

    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

    }

}
