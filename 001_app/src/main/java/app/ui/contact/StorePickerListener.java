/*
 * Takes only the first-level index from the three-level picker. It shows that entry of
 * questionTypes on the question type button and stores the index as questionTypeIndex, which
 * SubmitClickListener checks.
 */
package app.ui.contact;

import app.util2.DialogUtils;

/**
 * 型式選取監聽器<br>
 */
public class StorePickerListener implements DialogUtils.ThreePickerListener {

    /**
     * 持有頁面參考
     */
    public final ContactFormFragment fragment;

    /**
     * 建立監聽器
     * @param fragment 持有頁面參考(非null)
     */
    public StorePickerListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(int level1Index, int level2Index, int level3Index) {
        fragment.questionTypeButton.setText(fragment.questionTypes.get(level1Index).getName());
        fragment.questionTypeIndex = level1Index;
    }
}
