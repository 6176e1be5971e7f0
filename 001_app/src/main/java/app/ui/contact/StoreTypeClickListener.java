/*
 * Opens a picker dialog of store type names, starting at the current choice or at entry 0 while
 * storeTypeIndex is -1. A TypePickerListener bound to the form receives the choice.
 */
package app.ui.contact;

import android.view.View;

import app.util2.DialogUtils;

public class StoreTypeClickListener implements View.OnClickListener {

    public final ContactFormFragment fragment;

    public StoreTypeClickListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int selected = fragment.storeTypeIndex == -1 ? 0 : fragment.storeTypeIndex;
        DialogUtils.showPickerDialog(
                fragment.getContext(),
                fragment.storeTypeNames,
                selected, new TypePickerListener(fragment),
                true);
    }
}
