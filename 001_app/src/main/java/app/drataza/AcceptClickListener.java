/*
 * When the view is clicked, opens the owner's options dialog for one question option, passing that
 * option's picture URLs and the accept button label.
 */
package app.drataza;

import android.view.View;

import app.model.QuestionOption;

public class AcceptClickListener implements View.OnClickListener {

  public final DrataZaFragment owner;
  public final QuestionOption entry;

  public AcceptClickListener(DrataZaFragment owner, QuestionOption entry) {
    this.owner = owner;
    this.entry = entry;
  }

  @Override
  public void onClick(View v) {
    DrataZaFragment target = owner;
    target.showOptionsDialog(target.getContext(), entry.getQuesOptPicUrls(),
        owner.strings.getText("APP_BTN_ACCEPT"), null);
  }
}
