/*
 * Routes a tap on the whole row view to the owning list adapter's item listener, passing the item
 * at the mapped data position.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
	public BaseListAdapter owner;
	
	public BaseViewHolder(View itemView) {
		super(itemView);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick();
			}});
	}
	
	public int getDataPosition() {
		int pos = getAdapterPosition();
		return owner.dataPosition(pos);
	}
	
	/**
	 * owner must be set before any tap; nothing happens while it has no item listener.
	 */
	public void onItemClick() {
		BaseListAdapter.ItemAction listener = owner.itemListener;
		if (listener != null) {
			int pos = getDataPosition();
			Object item = owner.getItem(pos);
			listener.onItemAction(item, pos);
		}
	}
}
