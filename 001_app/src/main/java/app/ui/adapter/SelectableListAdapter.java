/*
 * Adds on/off toggling of Switchable items to BaseListAdapter and redraws the whole list after
 * each change.
 */
package app.ui.adapter;

import android.content.Context;

import app.model.Switchable;

public abstract class SelectableListAdapter<T extends Switchable, VH extends ClickableHolder>
        extends BaseListAdapter<T, VH> {

    public boolean allSelected;

    public SelectableListAdapter(Context context) {
        super(context);
        allSelected = false;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        // Clearing the flag also disables every item; setting it changes only the flag and leaves
        // the items as they are.
        if (allSelected == false) {
            for (T item : items) {
                item.setEnabled(false);
            }
        }
        notifyDataSetChanged();
    }

    public void toggleSelected(int position) {
        // Takes a data index, not a view position, so callers with a header must convert through
        // dataPosition first.
        Switchable item = items.get(position);
        item.setEnabled(!item.isEnabled());
        notifyDataSetChanged();
    }

}
