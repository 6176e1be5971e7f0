/*
 * Starts a photo capture when the upload image of a type "3" page is tapped, asking for the camera
 * permission first. Request code 5 ties the permission answer to
 * DrataZaFragment.onRequestPermissionsResult, which starts the capture itself once the permission
 * is granted.
 */
package app.drataza;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.util.AppUtil;
import app.util2.PermissionHelper;

public class CameraClickListener implements View.OnClickListener {

    private final DrataZaFragment fragment;

    public CameraClickListener(DrataZaFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // When this returns true the capture starts at once, and its result arrives under
        // REQUEST_CAMERA_CAPTURE.
        if (PermissionHelper.requestPermissions(fragment, permissions, 5)) {
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), AppUtil.REQUEST_CAMERA_CAPTURE);
        }
    }
}
