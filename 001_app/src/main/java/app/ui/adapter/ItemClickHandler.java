/*
 * Passes the clicked view, and the holder's adapter position read at click time, to ImageAdapter's
 * image listener; does nothing when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class ItemClickHandler implements View.OnClickListener {

	public final ImageAdapter adapter;
	public final ImageAdapter.ImageViewHolder holder;
	
	public ItemClickHandler(ImageAdapter adapter, ImageAdapter.ImageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		ImageAdapter.OnImageClickListener itemListener = adapter.itemListener;
		if (itemListener != null) {
			itemListener.onImageClick(v, holder.getAdapterPosition());
		}
	}

}
