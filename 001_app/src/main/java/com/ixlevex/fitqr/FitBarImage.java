/*
 * Holds one frame for the decoder, either as raw bytes with width, height and a numeric format
 * (source IMAGE_SOURCE_LIVE) or as a Bitmap (source IMAGE_SOURCE_SCANNER, format 9999), plus a
 * crop rectangle. A crop of (0, 0, 0, 0) stands for the whole frame, which invalidCropRect
 * produces from a full-frame crop. reset releases the data and recycles any Bitmap.
 */
package com.ixlevex.fitqr;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class FitBarImage {
	// 扫描图片参数
	public final int _width;
	public final int _height;
	public final String _formatString;
	public final int _format;
	public byte[] _data;
	public Rect _crop;

	public Bitmap _bitmap;
	public final FitBarImageSources _source;

	/**
	 * A null bitmap gives a 0×0 image with format 0; the crop still goes through invalidCropRect.
	 */
	public FitBarImage(final Bitmap bitmap, final Rect cropbox) {
		if (bitmap != null) {
			this._width = bitmap.getWidth();
			this._height = bitmap.getHeight();
			this._format = 9999;
			this._formatString = null;
			this._data = null;
			this._bitmap = bitmap;
		}
		else {
			this._width = 0;
			this._height = 0;
			this._format = 0;
			this._formatString = null;
			this._data = null;
			this._bitmap = null;
		}
		if (cropbox == null) {
			this._crop = new Rect(0, 0, 0, 0);
		}
		else {
			// The cropbox is copied, so later changes by the caller do not affect this image.
			this._crop = new Rect(cropbox);
		}
		// Example: a 640×480 bitmap with crop (0, 0, 640, 480) ends with crop (0, 0, 0, 0); a crop
		// of (10, 0, 640, 480) is kept.
		this.invalidCropRect();
		this._source = FitBarImageSources.IMAGE_SOURCE_SCANNER;
	}

	/**
	 * Stores the caller's cropbox reference as is, possibly null, and does not call
	 * invalidCropRect.
	 */
	public FitBarImage(byte[] data, int w, int h, Rect cropbox, int format) {
		this._width = w;
		this._height = h;
		this._data = data;
		this._format = format;
		this._crop = cropbox;
		this._formatString = null;
		this._source = FitBarImageSources.IMAGE_SOURCE_LIVE;
		this._bitmap = null;
	}

	/**
	 * The crop is set to the full frame (0, 0, w, h) and left in that form, not turned into (0, 0,
	 * 0, 0).
	 */
	public FitBarImage(byte[] data, int w, int h, int format) {
		this._width = w;
		this._height = h;
		this._data = data;
		this._format = format;
		this._crop = new Rect(0, 0, w, h);
		this._formatString = null;
		this._source = FitBarImageSources.IMAGE_SOURCE_LIVE;
		this._bitmap = null;
	}
	/**
	 * Assigns the source's crop Rect and Bitmap references, so both images see later changes to
	 * them and a reset that recycles the Bitmap; _data is not assigned and stays null.
	 */
	public FitBarImage(FitBarImage frame) {
		this._width = frame._width;
		this._height = frame._height;
		this._crop = frame._crop;
		this._format = frame._format;
		this._formatString = frame._formatString;
		this._source = frame._source;
		this._bitmap = frame._bitmap;
	}

	/**
	 * Recycling makes the Bitmap unusable for any other holder of the same reference.
	 */
	public void reset() {
		_crop = null;
		_data = null;
		if (_bitmap != null)
			_bitmap.recycle();
		_bitmap = null;
	}

	/**
	 * A null crop becomes (0, 0, 0, 0), and a crop equal to the whole frame is rewritten in place
	 * to that same form; any other crop is left unchanged.
	 */
	public void invalidCropRect() {
		if (_crop == null) {
			_crop = new Rect(0, 0, 0, 0);
		}
		else {
			if ((this._crop.left == 0) && (this._crop.top == 0) && (this._crop.right == this._width)
					&& (this._crop.bottom == this._height)) {
				this._crop.right = 0;
				this._crop.bottom = 0;
			}
		}
	}
	public FitBarImage(byte[] data, int w, int h, int format, String formatstring) {
		this._width = w;
		this._height = h;
		this._data = data;
		this._format = format;
		this._crop = new Rect(0, 0, w, h);
		this._formatString = formatstring;
		this._source = FitBarImageSources.IMAGE_SOURCE_LIVE;
		this._bitmap = null;
	}

	public FitBarImage(byte[] data, int w, int h, Rect cropbox, int format, String formatstring) {
		this._width = w;
		this._height = h;
		this._data = data;
		this._format = format;
		this._crop = cropbox;
		this._formatString = formatstring;
		this._source = FitBarImageSources.IMAGE_SOURCE_LIVE;
		this._bitmap = null;
	}

	public Bitmap bitmap() {
		return this._bitmap;
	}

	public int width() {
		return this._width;
	}

	public int height() {
		return this._height;
	}

	public int format() {
		return this._format;
	}

	public String formatString() {
		return this._formatString;
	}

	public Rect cropRect() {
		return this._crop;
	}

	public byte[] data() {
		return this._data;
	}

	public FitBarImageSources source() {
		return this._source;
	}

}
