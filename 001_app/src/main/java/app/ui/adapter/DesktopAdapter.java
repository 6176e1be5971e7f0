/*
 * Grid adapter for menu entries, each shown as an icon and a title in a cell whose height splits
 * the grid's height into equal rows. onCreateViewHolder sizes each cell from the parent's height
 * and ratio, onBindViewHolder fills it from items, and clicks go through DesktopItemClickListener
 * to listener. ratio starts at 0, so it has to be assigned before the first cell is created.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.MenuEntry;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

public class DesktopAdapter extends RecyclerView.Adapter {
    public List<MenuEntry> items = new ArrayList<>();
    public int columns;
    public Context context;
    public DesktopListener listener;
    /**
     * Number of rows sharing the parent height: a 600 px parent with ratio 4 gives 150 px cells.
     */
    public double ratio = 0;

    public DesktopAdapter(Context context, int columns) {
        this.context = context;
        this.columns = columns;
    }

    public interface DesktopListener {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DesktopViewHolder viewHolder = (DesktopViewHolder) holder;
        viewHolder.iconView.setImageResource(items.get(position).iconRes);
        viewHolder.nameView.setText(items.get(position).title);
        // A new click listener is made on each bind; it reads the holder's adapter position only
        // when clicked.
        viewHolder.itemBox.setOnClickListener(new DesktopItemClickListener(this, viewHolder));
    }

    /**
     * Last unrounded cell height, written as a side effect in onCreateViewHolder.
     */
    public double cellHeight;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_desktop, parent, false);
        // The cast relies on a GridLayoutManager, whose params the inflated view gets because
        // parent is passed to inflate.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.height = (int) Math.floor(cellHeight = (double) parent.getHeight() / (double)ratio);
        view.setLayoutParams(layoutParams);
        DesktopViewHolder viewHolder = new DesktopViewHolder(view);
        viewHolder.iconView = (ImageView) view.findViewById(R.id.imgBtnIcon);
        viewHolder.nameView = (TextView) view.findViewById(R.id.txtName);
        viewHolder.itemBox = (LinearLayout) view.findViewById(R.id.itemBox);
        return viewHolder;
    }

    public class DesktopViewHolder extends RecyclerView.ViewHolder {
        public ImageView   iconView;
        public TextView    nameView;
        public LinearLayout itemBox;

        public DesktopViewHolder(View v) {
            super(v);
        }
    }
}
