/*
 * Checks that the current page has an answer and submits it through requestQuestion; otherwise it
 * shows the not-yet-answered message. Every answer ends up in questionRequest's quesOptId: typed
 * text for type "1" and the date text for type "4". Types "2" and "3" rely on a value already
 * stored there, which bindQuestion clears for each new page.
 */
package app.drataza;

import android.text.TextUtils;
import android.view.View;

import app.model.QuestionPage;

public class NextClickListener  implements View.OnClickListener {
    private final DrataZaFragment fragment;

    public NextClickListener(DrataZaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        QuestionPage model = fragment.currentQuestion;
        // A tap before the first page has arrived or been restored does nothing.
        if (model == null) {
            return;
        }

        boolean noAnswer = false;

        // An answer type outside "1" to "4" leaves noAnswer false, so the request goes out with
        // whatever quesOptId holds.
        switch (model.getAnsMold()) {
            case "1":
                if (TextUtils.isEmpty(fragment.answerInput.getText().toString())) {
                    noAnswer = true;
                } else {
                    fragment.questionRequest.setQuesOptId(fragment.answerInput.getText().toString());
                    noAnswer = false;
                }
                break;
            case "2":
                if (TextUtils.isEmpty(fragment.questionRequest.getQuesOptId())) {
                    noAnswer = true;
                } else {
                    noAnswer = false;
                }
                break;
            case "3":
                if (TextUtils.isEmpty(fragment.questionRequest.getQuesOptId())) {
                    noAnswer = true;
                } else {
                    noAnswer = false;
                }
                break;
            case "4":
                if (TextUtils.isEmpty(fragment.dateText.getText().toString())) {
                    noAnswer = true;
                } else {
                    fragment.questionRequest.setQuesOptId(fragment.dateText.getText().toString());
                    noAnswer = false;
                }
                break;
        }

        if (noAnswer) {
            fragment.showMessage(fragment.strings.getText("APP_POPUP_NOT_YET_ANSWER"));
        } else {
            fragment.requestQuestion(fragment.questionRequest);
        }
    }
}
