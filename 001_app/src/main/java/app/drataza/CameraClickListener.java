package app.drataza;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import app.util2.PermissionHelper;

/**
 * Opens the camera for an image answer, first asking for the camera permission under request code
 * 5.
 */
public class CameraClickListener implements View.OnClickListener {

    private final DrataZaFragment fragment;

    public CameraClickListener(DrataZaFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // When this returns true the capture starts at once, and its result arrives under code
        // 6666.
        if (PermissionHelper.requestPermissions(fragment, permissions, 5)) {
            fragment.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 6666);
        }
    }
}
