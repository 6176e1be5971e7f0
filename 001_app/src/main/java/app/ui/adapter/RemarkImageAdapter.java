/*
 * Shows remark images from URL strings, each loaded by the shared Volley image loader into a row
 * inflated from item_remark_img.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

import app.api.request.VolleyManager;

/**
 * Simple item adapter for listing remark images.
 */
public class RemarkImageAdapter extends BaseListAdapter {

	public ImageLoader imageLoader;

	public RemarkImageAdapter(Context context) {
		super(context);
		// One loader from VolleyManager serves every row.
		imageLoader = VolleyManager.getInstance(context).imageLoader;
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position, Object item) {
		RemarkImageHolder imageHolder = (RemarkImageHolder) holder;
		// Items must be String URLs; any other type fails this cast.
		String url = (String) item;
		// Loads the image from the URL through the image loader.
		imageHolder.image.setImageUrl(url, imageLoader);
	}

	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_remark_img, parent, false);
		return new RemarkImageHolder(view);
	}

	/**
	 * Holder of remark image item view.
	 */
	public class RemarkImageHolder extends BaseViewHolder {

		public NetworkImageView image;

		public RemarkImageHolder(View view) {
			super(view);

			image = (NetworkImageView) view.findViewById(R.id.imgResult);
			// Shown until the image arrives. Unlike ImageListAdapter, no separate error image is
			// set, and the row keeps its layout size.
			image.setDefaultImageResId(R.drawable.photo);
		}
	}
}
