/*
 * Shows language choices as a selectable list built on SelectableListAdapter2, binding each
 * CodeEntry's name into an item_language row and marking the row at selectedPosition as selected.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.CodeEntry;

import com.galvatia.tscp.app.R;

public class LanguageAdapter2 extends SelectableListAdapter2 {
    public LanguageAdapter2(Context context) {
        super(context);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Object object) {
        LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
        CodeEntry item = (CodeEntry) object;
        viewHolder.labelText.setText(item.getName());
        // Every bind sets the selected flag, true only at selectedPosition, so a recycled row
        // drops an old highlight.
        viewHolder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // setup view
        View view = inflater.inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    /**
     * Built on the base adapter's SelectableHolder; this holder only adds the label lookup.
     */
    public class LanguageViewHolder extends SelectableHolder {
        public TextView labelText;

        public LanguageViewHolder(View view) {
            super(view);

            labelText = (TextView) view.findViewById(R.id.txtLanguage);
        }
    }
}
