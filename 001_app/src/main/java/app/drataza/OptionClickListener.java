/*
 * Makes the option buttons act as a single choice. A click resets every button in the owner's
 * optionButtons to the plain background with grey text, then highlights the clicked one and stores
 * its tag as the chosen option id.
 */
package app.drataza;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.galvatia.tscp.app.R;

public class OptionClickListener implements View.OnClickListener {

  public final DrataZaFragment owner;

  public OptionClickListener(DrataZaFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    for (Button button : owner.optionButtons) {
      button.setBackgroundResource(R.drawable.bg_btn_option);
      button.setTextColor(Color.rgb(154, 154, 154));
    }
    v.setBackgroundResource(R.drawable.bg_btn_selected);
    ((Button) v).setTextColor(0xffffffff);
    // The button's tag must be a String, or this cast throws.
    owner.questionRequest.setQuesOptId((String) v.getTag());
  }
}
