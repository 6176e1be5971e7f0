/*
 * Shows every picture URL of the current page in a dialog titled with the accept label. The button
 * is visible only when the page has two or more pictures.
 */
package app.drataza;

import android.view.View;

public class MoreClickListener implements View.OnClickListener {


    private final DrataZaFragment fragment;

    public MoreClickListener(DrataZaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showOptionsDialog(fragment.getContext(),
                fragment.currentQuestion.getPicUrls(),
                fragment.strings.getText("APP_BTN_ACCEPT"), null);
    }
}
