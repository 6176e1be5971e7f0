/*
 * Shows image thumbnails decoded from local file URIs; setImages replaces the whole list. Each
 * bind decodes the file at a reduced sample size and attaches an ItemClickHandler, which forwards
 * taps to the optional OnImageClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvatia.tscp.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {

	public interface OnImageClickListener {
		void onImageClick(View view, int position);
	}
	
	public OnImageClickListener itemListener;
	
	public Context context;
	public List<Uri> images;
		
	public ImageAdapter(Context context) {
		super();
		
		this.context = context;
		this.images = new ArrayList<Uri>();
	}
	
	@Override
	public int getItemCount() {
		return images.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ImageViewHolder holder = (ImageViewHolder) viewHolder;
		ImageView imgView = holder.imageView;
		// Only the URI's path is used, so it must name a local file; if the file is missing, the
		// image is cleared.
		String path = images.get(position).getPath();
		Bitmap bm;
		if (new File(path).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			int sampleSize = 1;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			int outHeight = options.outHeight;
			int outWidth = options.outWidth;
			// The first decode reads only the bounds. The sample size starts at the smaller of the
			// height and width ratios to 50. For example, 300 by 400 pixels gives 6 and 8, so 6;
			// 120000/36 is under 5000, so it stays 6.
			if (outHeight > 50 || outWidth > 50) {
				float targetSize = 50;
				sampleSize = Math.round(outHeight / targetSize);
				int widthRatio = Math.round(outWidth / targetSize);
				if (sampleSize >= widthRatio) {
					sampleSize = widthRatio;
				}
				// A ratio that rounds to 0, as with a 60 by 10 image, makes the loop's first
				// division infinite, so the loop lifts the sample size to 1.
				float totalPixels = outWidth * outHeight;
				float maxPixels = 5000;
				// raise the sample size until the decoded image fits the pixel budget
				for (; totalPixels / (sampleSize * sampleSize) > maxPixels; sampleSize++) {}
			}
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(path, options);
		} else {
			bm = null;
		}
		imgView.setImageBitmap(bm);
		// A new handler is attached on every bind; it reads the position at click time.
		holder.itemView.setOnClickListener(new ItemClickHandler(this, holder));
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_edit_remark_img, parent, false);
		ImageViewHolder holder = new ImageViewHolder(view);
		holder.imageView = (ImageView) view.findViewById(R.id.imgResult);
		return holder;
	}
	
	/**
	 * The caller's list is copied into the adapter's own list; null simply empties it.
	 */
	public void setImages(List<Uri> images) {
		this.images.clear();
		
		if (images != null) {
			this.images.addAll(images);
		}
		
		notifyDataSetChanged();
	}
	
	public class ImageViewHolder extends RecyclerView.ViewHolder {

		public ImageView imageView;
		
		public ImageViewHolder(View itemView) {
			super(itemView);
		}
	}
}
