/*
 * Shows a list of images. Each item is a URL string loaded through the shared Volley image loader
 * into a row whose height is fixed when its holder is created.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

import app.api.request.VolleyManager;

/**
 * Image list adapter.
 */
public class ImageListAdapter extends BaseListAdapter {

	public ImageLoader imageLoader;

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            The Android context.
	 */
	public ImageListAdapter(Context context) {
		super(context);
		imageLoader = VolleyManager.getInstance(context).imageLoader;
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position, Object item) {
		ImageListHolder imageHolder = (ImageListHolder) holder;
		// Items must be String URLs; any other type fails this cast.
		String url = (String) item;
		// Loads the image from the URL through the image loader.
		imageHolder.image.setImageUrl(url, imageLoader);
	}

	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_image_list, parent, false);
		return new ImageListHolder(view, parent);
	}

	public class ImageListHolder extends BaseViewHolder {

		public NetworkImageView image;

		public ImageListHolder(View view, ViewGroup parent) {
			super(view);
			image = (NetworkImageView) view.findViewById(R.id.imgContent);
			image.setDefaultImageResId(R.drawable.photo);
			image.setErrorImageResId(R.drawable.photo);

			// Height is three quarters of the parent's width less the row padding at creation
			// time, truncated by integer division. For example, a 1080 px parent and 20 px padding
			// each side give 1040, so the height is 780. A parent not yet laid out reports width
			// 0, which gives height 0.
			int width = parent.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
			int height = width * 3 / 4;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			image.setLayoutParams(params);
		}
	}
}
