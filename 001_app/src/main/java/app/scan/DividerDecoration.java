/*
 * Paints a band of dividerHeight pixels in one colour under every visible child of a RecyclerView,
 * plus one band at the very top while drawing the first visible child.
 */
package app.scan;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration
{
  public final ColorDrawable divider;
  public int dividerHeight;

  public DividerDecoration(int paramInt1, int paramInt2)
  {
    this.divider = new ColorDrawable(paramInt1);
    this.dividerHeight = paramInt2;
  }

  @Override
  public void onDraw(Canvas paramCanvas, RecyclerView paramRecyclerView, RecyclerView.State paramu)
  {
    // Each band spans the RecyclerView's left to right and starts at the child's bottom. Because
    // this runs in onDraw, children are drawn after it and cover any band they overlap.
    int childCount = paramRecyclerView.getChildCount();
    for (int j = 0; j < childCount; j++)
    {
      View localView = paramRecyclerView.getChildAt(j);
      int left = paramRecyclerView.getLeft();
      int right = paramRecyclerView.getRight();
      int bottom = localView.getBottom();
      int dividerBottom = this.dividerHeight + bottom;
      this.divider.setBounds(left, bottom, right, dividerBottom);
      this.divider.draw(paramCanvas);
      // j counts visible children, so this is the first child on screen, not necessarily adapter
      // position 0.
      if (j == 0)
      {
        // extra line above the first row
        this.divider.setBounds(left, 0, right, this.dividerHeight + 0);
        this.divider.draw(paramCanvas);
      }
    }
  }
}
