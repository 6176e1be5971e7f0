/*
 * Scanner overlay that draws a rounded green corner border and computes the framing rect that
 * QrScanner crops frames to. updateFramingRect sizes the rect from the view size and orientation,
 * centres it and lifts it by verticalOffset. getFramingRect returns null until that method has
 * run.
 */
package app.scan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import app.util.AppUtil;

import com.galvatia.tscp.app.R;

public class ScanFinderView extends me.dm7.barcodescanner.core.ViewFinderView
{
  public Rect framingRect;
  public int verticalOffset;

  public ScanFinderView(Context context)
  {
    super(context);
    initBorder();
  }

  public ScanFinderView(Context context, int statusBarHeight)
  {
    super(context);
    initBorder();
    // initBorder resets verticalOffset to 0, so the offset must be set after it. Half the status
    // bar height then lifts the rect.
    this.verticalOffset = (statusBarHeight / 2);
  }

  private void initBorder()
  {
    this.verticalOffset = 0;
    setBorderColor(Color.parseColor("#29fb31"));
    Resources localResources = getContext().getResources();
    setBorderLineLength(localResources.getDimensionPixelSize(R.dimen.scan_border_line_length));
    setBorderStrokeWidth(localResources.getDimensionPixelSize(R.dimen.scan_border_stroke_width));
    setBorderCornerRounded(true);
  }

  @Override
  public Rect getFramingRect()
  {
    return this.framingRect;
  }

  @Override
  public synchronized void updateFramingRect()
  {
    Point viewSize = new Point(getWidth(), getHeight());
    int orientation = AppUtil.getScreenOrientation(getContext());
    int frameWidth;
    int frameHeight;
    // Example in portrait (orientation 1) on a 1080x1920 view: the square branch gives 1080*0.625
    // = 675 per side, left (1080-675)/2 = 202, and top (1920-675)/2 = 622 before the offset. The
    // portrait rectangle branch would give 810x607 instead.
    if (this.mSquareViewFinder)
    {
      // square finder
      frameWidth = (int)((orientation != 1 ? getHeight() : getWidth()) * 0.625F);
      frameHeight = frameWidth;
    }
    else if (orientation != 1)
    {
      frameHeight = (int)(getHeight() * 0.625F);
      frameWidth = (int)(frameHeight * 1.4F);
    }
    else
    {
      frameWidth = (int)(getWidth() * 0.75F);
      frameHeight = (int)(frameWidth * 0.75F);
    }
    // A side larger than the view is cut to the view's size minus 50.
    if (frameWidth > getWidth()) {
      frameWidth = getWidth() - 50;
    }
    if (frameHeight > getHeight()) {
      frameHeight = getHeight() - 50;
    }
    int left = (viewSize.x - frameWidth) / 2;
    int top = (viewSize.y - frameHeight) / 2 - this.verticalOffset;
    this.framingRect = new Rect(left + 0, top + 0, left + frameWidth + 0, top + frameHeight + 0);
  }
}
