/*
 * Listener for a two-item dialog. Item 0 calls AppUtil.startGalleryPick and item 1 calls
 * startCameraCapture with the host fragment; any other index does nothing.
 */
package app.util2;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import app.util.AppUtil;

public class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final Fragment host;

    public SettingsDialogListener(Fragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                AppUtil.startGalleryPick(host);
                break;
            case 1:
                AppUtil.startCameraCapture(host);
                break;
        }
    }
}
