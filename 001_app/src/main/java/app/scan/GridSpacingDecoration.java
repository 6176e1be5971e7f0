/*
 * Spaces grid items by setting each child view's own padding, while the item offsets themselves
 * are zeroed. The padding depends on the item's column and row in a grid whose column count comes
 * from a GridLayoutManager or StaggeredGridLayoutManager. Outer edges get the full main_padding
 * and inner edges get half of it.
 */
package app.scan;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.galvatia.tscp.app.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
  public Context context;

  public GridSpacingDecoration(int paramInt1, int paramInt2, Context paramContext)
  {
    new ColorDrawable(paramInt1);
    this.context = paramContext;
  }

  @Override
  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramu)
  {
    ((RecyclerView.LayoutParams) paramView.getLayoutParams()).getViewLayoutPosition();
    paramRect.set(0, 0, 0, 0);
    int padding = (int)this.context.getResources().getDimension(R.dimen.main_padding);
    RecyclerView.ViewHolder holder = paramRecyclerView.getChildViewHolder(paramView);
    // spanCount stays -1 when the layout manager is neither grid type.
    int spanCount = -1;
    // Position is 1-based. A holder with no adapter position gives -1 + 1 = 0.
    double position = (holder != null ? holder.getAdapterPosition() : -1) + 1;
    int itemCount = paramRecyclerView.getAdapter().getItemCount();
    RecyclerView.LayoutManager layoutManager = paramRecyclerView.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
    }
    // up to three items are laid out as a single column
    double columns = itemCount <= 3 ? 1 : spanCount;
    double rows = Math.ceil(itemCount / columns);
    double itemsPerRow = Math.ceil(itemCount / rows);
    int left;
    int right;
    // Example with 6 items and 2 spans: columns 2, rows 3, itemsPerRow 2. Position 2 gives 2 % 2
    // == 0, so it sits in the right column with half padding on its left. Position 5 is in row
    // ceil(5/2) = 3 = rows, so it gets half top and full bottom padding.
    if (position % itemsPerRow == 0.0)
    {
      left = padding / 2;
      right = padding;
    }
    else
    {
      right = padding / 2;
      left = padding;
    }
    // Fewer than three items get full padding on both sides, whatever their column.
    if (itemCount < 3)
    {
      left = padding;
      right = left;
    }
    double row = Math.ceil(position / columns);
    int top = padding;
    int bottom;
    if (row == 1.0)
    {
      bottom = padding / 2;
    }
    else if (row == rows)
    {
      top = padding / 2;
      bottom = padding;
    }
    else
    {
      top = padding / 2;
      bottom = top;
    }
    // A single item instead takes audit_padding_both on all four sides.
    if (itemCount == 1)
    {
      left = (int)this.context.getResources().getDimension(R.dimen.audit_padding_both);
      top = left;
      bottom = top;
      right = bottom;
    }
    paramView.setPadding(left, top, right, bottom);
  }
}
