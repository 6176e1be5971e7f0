/*
 * Forwards a click on the area button of AwardFormFragment to the fragment's address picker by
 * calling showPicker.
 */
package app.campaign;

import android.view.View;

public class AreaClickListener implements View.OnClickListener {
    public final AwardFormFragment owner;

    public AreaClickListener(AwardFormFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        owner.addressPicker.showPicker();
    }
}
