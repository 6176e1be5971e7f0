/*
 * Opens a picker dialog of question type names, starting at the current choice or at entry 0 while
 * questionTypeIndex is -1. A StorePickerListener bound to the form receives the choice.
 */
package app.ui.contact;

import android.view.View;

import app.util2.DialogUtils;

public class QuestionTypeClickListener implements View.OnClickListener {

    public final ContactFormFragment fragment;

    public QuestionTypeClickListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int selected = fragment.questionTypeIndex == -1 ? 0 : fragment.questionTypeIndex;
        DialogUtils.showPickerDialog(
                fragment.getContext(),
                fragment.questionTypeNames,
                selected, new StorePickerListener(fragment),
                true);
    }
}
