/*
 * Takes only the first-level index from the three-level picker. It shows that entry of storeTypes
 * on the store type button and stores the index as storeTypeIndex, which SubmitClickListener
 * requires before sending.
 */
package app.ui.contact;

import app.util2.DialogUtils;

/**
 * 型式選取監聽器<br>
 */
public class TypePickerListener implements DialogUtils.ThreePickerListener {

    /**
     * 持有頁面參考
     */
    public final ContactFormFragment fragment;

    /**
     * 建立監聽器
     * @param fragment 持有頁面參考(非null)
     */
    public TypePickerListener(ContactFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(int level1Index, int level2Index, int level3Index) {
        fragment.storeTypeButton.setText(fragment.storeTypes.get(level1Index).getName());
        fragment.storeTypeIndex = level1Index;
    }
}
