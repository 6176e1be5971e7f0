/*
 * Click handler that opens the host's address picker at its stored area indices, but only when
 * btnCountry shows text and the selected country's code is not ADDR_OTHER.
 */
package app.ui.adapter;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final AccountSettingsAdapter host;

    public ConfirmClickListener(AccountSettingsAdapter holder) {
        host = holder;
    }

    @Override
    public void onClick(View view) {
        if (!host.btnCountry.getText().toString().equals("")) {
            if (!host.addressHelper.getSelectedCountry().getCode().equals("ADDR_OTHER")) {
                host.addressHelper.setIndices(host.areaIds[0], host.areaIds[1], host.areaIds[2]);
                host.addressHelper.showPicker();
            }
        }
    }
}
