/*
 * Lists languages by name and highlights the one selected entry. SelectableHolder stores the
 * tapped position in selectedPosition and then rebinds every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvatia.tscp.app.R;

import app.model.CodeEntry;

/**
 * This is the language list adapter.
 */
public class LanguageAdapter extends SelectableListAdapter2 {

	/**
	 * Constructor of LanguageAdapter.
	 * 
	 * @param context
	 *            context
	 */
	public LanguageAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position, Object item) {
		LanguageHolder language = (LanguageHolder) holder;
		CodeEntry codeEntry = (CodeEntry) item;

		language.languageText.setText(codeEntry.getName());
		// Every row is rebound after a tap, which also clears the highlight from the previously
		// selected row.
		language.itemView.setSelected(position == selectedPosition);
	}

	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_language, parent, false);
		return new LanguageHolder(view);
	}

	/**
	 * Holder of language item view.
	 */
	public class LanguageHolder extends SelectableHolder {

		public TextView languageText;

		/**
		 * Extends SelectableHolder, so a tap first reports the item to the listener and then moves
		 * the selection.
		 */
		public LanguageHolder(View view) {
			super(view);
			languageText = (TextView) view.findViewById(R.id.txtLanguage);
		}

	}

}
