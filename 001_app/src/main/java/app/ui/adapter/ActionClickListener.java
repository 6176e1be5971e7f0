/*
 * Click handler tied to one award list adapter and one of its view holders; a click only checks
 * that the adapter reference is not null.
 */
package app.ui.adapter;

import android.view.View;

import java.util.Objects;

/**
 * Click listener of an award item.
 */
public class ActionClickListener implements View.OnClickListener {

	public final AwardListAdapter outer;
	public final AwardListAdapter.AwardViewHolder holder;

	public ActionClickListener(AwardListAdapter outer, AwardListAdapter.AwardViewHolder holder) {
		this.outer = outer;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Objects.requireNonNull(outer);
	}
}
