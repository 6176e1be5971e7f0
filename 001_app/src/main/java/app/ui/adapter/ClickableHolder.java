package app.ui.adapter;

import android.view.View;

/**
 * This holder overrides the default item click action to support selecting
 * multiple items.
 */
public class ClickableHolder extends BaseViewHolder {

	public ClickableHolder(View view) {
		super(view);
	}

	@Override
	public void onItemClick() {
		// In selection mode a click toggles the item's selection; otherwise
		// the item listener is notified.

		SelectableListAdapter adapter = (SelectableListAdapter) owner;
		// The owner must be a SelectableListAdapter. While allSelected is set, a click toggles the
		// item instead of notifying the listener.
		int pos = getDataPosition();
		if (adapter.allSelected) {
			adapter.toggleSelected(pos);
		} else {
			BaseListAdapter.ItemAction listener = adapter.itemListener;
			if (listener != null) {
				Object item = adapter.getItem(pos);
				listener.onItemAction(item, pos);
			}
		}
	}
}
