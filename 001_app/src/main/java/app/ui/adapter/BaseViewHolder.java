package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.x {
	/**
	 * This must be set before any click or getPosition call.
	 */
	public BaseListAdapter owner;
	
	public BaseViewHolder(View itemView) {
		super(itemView);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick();
			}});
	}
	
	public int getPosition() {
		// The position is mapped through owner.dataPosition, so the result indexes the data list.
		int pos = e();
		return owner.dataPosition(pos);
	}
	
	public void onItemClick() {
		BaseListAdapter.ItemAction listener = owner.itemListener;
		if (listener != null) {
			int pos = getPosition();
			Object item = owner.getItem(pos);
			listener.onItemClick(item, pos);
		}
	}
}
