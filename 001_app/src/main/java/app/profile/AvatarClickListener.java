/*
 * Opens the image source dialog for the profile editor when the avatar change view is clicked.
 * Clicks from any other view id are ignored.
 */
package app.profile;

import android.view.View;

import app.util.AppUtil;

import com.galvatia.tscp.app.R;

public class AvatarClickListener implements View.OnClickListener {
    public final ProfileEditFragment activity;

    public AvatarClickListener(ProfileEditFragment profileEditFragment) {
        this.activity = profileEditFragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgChange) {
            AppUtil.showImageSourceDialog(this.activity.getContext(), this.activity);
        }
    }
}
