package app.util2;

import android.content.DialogInterface;

import app.util.AppUtil;

public class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final a.b.d.a.h host;

    public SettingsDialogListener(a.b.d.a.h host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 picks from the gallery and item 1 captures with the camera; dialog buttons send
        // negative values and do nothing.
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
