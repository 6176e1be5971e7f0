/*
 * Click handler for one desktop cell that forwards the cell's current adapter position to the
 * adapter's listener cast to DesktopCallback; it does nothing when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

import app.audit.plan.DesktopCallback;

public class DesktopItemClickListener implements View.OnClickListener {
    public final DesktopAdapter         adapter;
    public final DesktopAdapter.DesktopViewHolder viewHolder;

    public DesktopItemClickListener(DesktopAdapter desktopAdapter, DesktopAdapter.DesktopViewHolder holder) {
        adapter = desktopAdapter;
        viewHolder = holder;
    }

    @Override
    public void onClick(View view) {
        DesktopAdapter.DesktopListener listener = adapter.listener;
        if (listener != null) {
            // Read at click time, so it can be RecyclerView.NO_POSITION (-1) if the item was just
            // removed.
            int position = viewHolder.getAdapterPosition();
            ((DesktopCallback) listener).onAction(position);
        }
    }
}
