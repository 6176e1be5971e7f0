/*
 * A Volley NetworkImageView that can crop images into a circle with an optional border.
 * setImageBitmap does the cropping when isCircle is set, and setImageResource routes resource
 * images through it once the view has a size. A bitmap given to setLocalImageBitmap is reapplied
 * on every layout pass until setImageUrl clears it, so it is always drawn at the view's current
 * size.
 */
package com.galvatia.tscp.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class RoundedNetworkImageView extends NetworkImageView {

    public boolean isCircle = false; // 是否显示为圆形，如果为false，则不作处理
    public float borderWidth = 0;
    public int borderColor = 0;
    /**
     * Non-null only between setLocalImageBitmap and the next setImageUrl.
     */
    public Bitmap localBitmap = null;

    public RoundedNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A pending local bitmap is cleared, and recycled unless it is still displayed, before a network
     * load so that onLayout cannot show it over the loaded image; it must not be reused after this call.
     */
    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        if (this.localBitmap != null) {
            if (!(getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) getDrawable()).getBitmap() == this.localBitmap)) {
                this.localBitmap.recycle();
            }
            this.localBitmap = null;
        }

        super.setImageUrl(url, imageLoader);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs after super.onLayout, so getWidth and getHeight are settled before the circle
        // crop reads them.
        if (this.localBitmap != null) {
            this.setImageBitmap(this.localBitmap);
        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (isCircle && bitmap != null) {
            // The view needs a non-zero width and height here, because Bitmap.createBitmap rejects
            // a size of 0. onLayout and setImageResource both reach this point only with a
            // measured view.
            int size = Math.min(this.getWidth(), this.getHeight());
            Context c = getContext();

            // crop the centre square of the bitmap into a circle of the view's size
            int sourceSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int radius = size / 2;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Example: a 100 by 80 view and a 300 by 200 bitmap give size 80 and radius 40.
            // sourceSize 200 and halfSource 100 select the source rect (50, 0, 250, 200), which is
            // scaled into (0, 0, 80, 80).
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            float center = radius;
            canvas.drawCircle(center, center, center, paint);
            // The circle is painted first as a mask. SRC_IN then keeps the bitmap's pixels only
            // where that circle is opaque.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            int halfSource = sourceSize / 2;
            canvas.drawBitmap(bitmap,
                    new Rect(bitmap.getWidth() / 2 - halfSource, bitmap.getHeight() / 2 - halfSource,
                            bitmap.getWidth() / 2 + halfSource, bitmap.getHeight() / 2 + halfSource),
                    new Rect(0, 0, output.getWidth(), output.getHeight()), paint);
            if (borderWidth > 0) {
                Canvas borderCanvas = new Canvas(output);
                Paint borderPaint = new Paint();
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(borderColor);
                borderPaint.setAntiAlias(true);
                // The stroke is centred on a radius of width/2 - borderWidth. With width 80 and
                // borderWidth 4 it spans radii 34 to 38, so it stays clear of the bitmap's edge.
                borderCanvas.drawCircle(borderCanvas.getWidth() / 2, borderCanvas.getHeight() / 2,
                        borderCanvas.getWidth() / 2 - borderWidth, borderPaint);
            }

            Resources resources = c.getResources();

            // RoundedBitmapDrawable clips to a circle again when drawn, which keeps the image
            // round even if the drawable is scaled into a different box.
            RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(resources, output);
            roundDrawable.setCircular(true);
            roundDrawable.setAntiAlias(true);

            this.setImageDrawable(roundDrawable);

        } else {
            super.setImageBitmap(bitmap);
        }
    }

    public static final String TAG = RoundedNetworkImageView.class.getSimpleName();

    @Override
    public void setImageResource(int resId) {
        // A zero resId or an unmeasured view skips decoding, because the circle path needs a known
        // size.
        if (resId == 0 || getWidth() <= 0 || getHeight() <= 0) {
            super.setImageResource(resId);
        } else {

            try {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);

                // decodeResource returns null for resources that are not bitmaps, such as XML
                // drawables. Those resources, and any exception during decoding, fall through to
                // the plain parent call.
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                    return;
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }

            super.setImageResource(resId);
        }
    }

    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }

    public void setLocalImageBitmap(Bitmap localBitmap) {
        this.localBitmap = localBitmap;
        // requestLayout leads to onLayout, which applies the bitmap once the view has been
        // measured.
        requestLayout();
    }
}
