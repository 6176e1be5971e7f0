package app.drataza;

import android.view.View;

public class MoreClickListener implements View.OnClickListener {


    private final DrataZaFragment fragment;

    public MoreClickListener(DrataZaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Lists every picture of the current question, not only the first one shown in place.
        fragment.showOptionsDialog(fragment.n(),
                fragment.currentQuestion.getPicUrls(),
                fragment.strings.get("APP_BTN_ACCEPT"), null);
    }
}
