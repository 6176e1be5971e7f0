package app.ui.callback;

import android.support.v7.widget.GridLayoutManager;

public class TwoColumnSpanLookup extends GridLayoutManager.SpanSizeLookup {

    /**
     * The task argument is not stored.
     */
    public TwoColumnSpanLookup(HomeFragment.HomeLoadTask task) {
    }

    // span size of the item at the given position
    @Override
    public int getSpanSize(int position) {
        // Every item spans two columns, so there is one item per row.
        return 2;
    }
}
