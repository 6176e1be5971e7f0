/*
 * Shows menu entries as icon-and-title cells in a RecyclerView, each cell forced to the width
 * given to the constructor. Binding attaches a MenuClickListener holding this adapter and the
 * holder, and that listener reads the adapter's listener and items when a cell is tapped.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.MenuEntry;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {
    public Context context;

    public int itemWidth;

    public List<MenuEntry> items;
    public MenuListener listener;

    public MenuAdapter(Context context, int itemWidth) {
        items = new ArrayList<>();
        this.context = context;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MenuViewHolder holder = (MenuViewHolder) viewHolder;

        holder.iconView.setImageResource(items.get(i).iconRes);
        holder.titleText.setText(items.get(i).title);

        // A new listener is made at every bind from the holder, so a click finds its entry by the
        // holder's current position.
        holder.itemView.setOnClickListener(new MenuClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_menu, parent, false);

        MenuViewHolder viewHolder = new MenuViewHolder(view);
        viewHolder.iconView = (ImageView) view.findViewById(R.id.imgBtnIcon);
        viewHolder.titleText = (TextView) view.findViewById(R.id.txtName);

        // The width comes from itemWidth, and the height is kept from the params the inflated
        // layout got from its parent.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, viewHolder.itemView.getLayoutParams().height);
        viewHolder.itemView.setLayoutParams(params);

        return viewHolder;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleText;

        public MenuViewHolder(View view) {
            super(view);
        }
    }

    public interface MenuListener {
    }
}
