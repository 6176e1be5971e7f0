package app.ui.adapter;

import android.view.View;

/**
 * This holder overrides the default item click action to support selecting
 * exactly one item.
 */
public class SelectableHolder extends BaseViewHolder {

	public SelectableHolder(View view) {
		super(view);
	}

	@Override
	public void onItemClick() {
		// The listener runs before selectedPosition changes, so during the callback the adapter
		// still holds the previous selection.
		BaseListAdapter.ItemAction listener = owner.itemListener;
		if (listener != null) {
			int pos = getDataPosition();
			Object item = owner.getItem(pos);
			listener.onItemAction(item, pos);
		}

		SelectableListAdapter2 adapter = (SelectableListAdapter2) owner;
		adapter.selectedPosition = getDataPosition();
		adapter.notifyDataSetChanged();
	}
}
