/*
 * Lets the user edit account details and the avatar and send them to the server. onActivityCreated
 * builds the expandable settings list, loads the current avatar and wires the change control. The
 * permission and activity-result callbacks pass a picked or captured image to ImageUploadTask,
 * which shrinks it off the main thread and stores it in selectedBitmap. Saving reads every field
 * from settingsAdapter into a new UserProfile and posts it with the avatar as Base64. On success
 * it copies the server's values into userInfo and the application's stored profile. selectedBitmap
 * links these steps and is cleared after a successful save.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.ReceiptRequest;
import app.api.request.SessionErrorHandler;
import app.api.request.VolleyManager;
import app.common.BundleUtils;
import app.model.CodeEntry;
import app.model.DataBundle;
import app.model.UserProfile;
import app.ui.adapter.AccountSettingsAdapter;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;
import app.util2.BitmapUtils;
import app.util2.PermissionHelper;

import com.android.volley.toolbox.ImageLoader;
import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.view.RoundedNetworkImageView;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ProfileEditFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {
    public static final String TAG = ProfileEditFragment.class.getSimpleName();
    public RoundedNetworkImageView avatarView;
    /**
     * Set to today in onActivityCreated and replaced by BirthdaySetListener. The save action sends
     * the birthday text field, not this value.
     */
    public Calendar birthday;
    public ImageLoader imageLoader;
    public AccountSettingsAdapter settingsAdapter;
    /**
     * Holds the processed avatar waiting to be sent. Null means no new image, and a save then
     * sends an empty headImage.
     */
    public Bitmap selectedBitmap;
    /**
     * Profile read from the application. A successful save merges the server reply into this
     * object.
     */
    public UserProfile userInfo;

    /**
     * Takes one bitmap and runs the size check on a background thread. The result comes back on
     * the main thread. Progress is shown from onPreExecute until onPostExecute.
     */
    public class ImageUploadTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public ImageUploadTask() {
        }

        @Override
        public Bitmap doInBackground(Bitmap... bitmapArr) {
            Bitmap bitmap = bitmapArr[0];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // This quality-100 encode is used only to measure size; its bytes are never uploaded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // Re-encode at a lower quality when the full-quality image is too large
            if (byteArrayOutputStream.toByteArray().length > 1500000) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] compressed = BundleUtils.compress(bitmap, Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                bitmap = BitmapFactory.decodeByteArray(compressed, 0, compressed.length);
            }
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
                Log.e(ProfileEditFragment.TAG, e.getMessage());
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            ProfileEditFragment profileEditFragment = ProfileEditFragment.this;
            // Storing the bitmap here is what makes the next save include it as headImage.
            profileEditFragment.selectedBitmap = bitmap;
            profileEditFragment.dismissProgress();
            ProfileEditFragment profileEditFragment2 = ProfileEditFragment.this;
            profileEditFragment2.avatarView.setLocalImageBitmap(profileEditFragment2.selectedBitmap);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ProfileEditFragment.this.showProgress();
        }
    }

    public ProfileEditFragment() {
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.userInfo = getAppApplication().getUserInfo();
        if (getView() != null) {
            ExpandableListView expandableListView = (ExpandableListView) getView().findViewById(R.id.elv);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(this.strings.getText("APP_MEMBER_ACCOUNT"));
            arrayList.add(this.strings.getText("APP_MEMBER_DATA"));
            arrayList.add(this.strings.getText("APP_MEMBER_ADDRESS"));
            UserProfile userProfile = getAppApplication().getUserInfo();
            this.settingsAdapter = new AccountSettingsAdapter(arrayList, this, userProfile);
            expandableListView.setAdapter(this.settingsAdapter);
            // Opens the first group, the account section, when the screen appears.
            expandableListView.expandGroup(0);
            View findViewById = getView().findViewById(R.id.imgChange);
            this.avatarView = (RoundedNetworkImageView) getView().findViewById(R.id.imgHeader);
            this.avatarView.setIsCircle(true);
            this.imageLoader = VolleyManager.getInstance(getContext()).imageLoader;

            // With stored social login info, the avatar comes from that stored JSON's valueFive
            // and the change control is hidden. Otherwise the profile's head image is loaded and
            // the control opens the image source dialog.
            if (AppUtil.hasUserInfo(getContext())) {
                String string = getContext().getSharedPreferences("tscp", Context.MODE_PRIVATE).getString("FBUserInfo", null);
                DataBundle dataBundle = new Gson().fromJson(string, DataBundle.class);
                this.avatarView.setImageUrl(dataBundle.valueFive, this.imageLoader);
                findViewById.setVisibility(View.GONE);
            }
            else {
                findViewById.setOnClickListener(new AvatarClickListener(this));
                this.avatarView.setImageUrl(this.userInfo.getHeadImage(), this.imageLoader);
            }
            this.birthday = AppUtil.getTodayCalendar();
        }

        // Unlike the setup above, this step and the labels below run even when getView returned
        // null.
        if (getAppApplication().getUserInfo().isMember()) {
            getView().findViewById(R.id.headerView).setVisibility(View.VISIBLE);
        }
        this.titleView.setText(this.strings.getText("APP_SETTINGS_ACCINFO"));
        this.toolbar.getMenu().findItem(R.id.menuApply).setTitle(this.strings.getText("APP_BTN_SAVE"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed pick leaves the avatar and selectedBitmap unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode != AppUtil.REQUEST_GALLERY_PICK) {
            if (requestCode == AppUtil.REQUEST_CAMERA_CAPTURE) {
                // The camera result bitmap is read from the intent's "data" extra.
                new ImageUploadTask().execute((Bitmap) intent.getExtras().get("data"));
            }
        }
        else {
            Uri data = intent.getData();
            String pathFromUri = AppUtil.getPathFromUri(getContext(), data);
            // Gallery images are decoded from the resolved file path and rotated by the
            // orientation read from the same path before processing.
            new ImageUploadTask().execute(BitmapUtils.rotateBitmap(BitmapFactory.decodeFile(pathFromUri), BitmapUtils.readRotation(pathFromUri)));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_basis_info, viewGroup, false);
        bindToolbar(inflate);
        setBackNavigation();
        this.toolbar.inflateMenu(R.menu.menu_apply);
        this.toolbar.setOnMenuItemClickListener(this);
        return inflate;
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Request code 4 continues to the gallery pick and 5 to the camera capture, but only when
        // every permission was granted. A denial shows a dialog instead, and other codes are
        // ignored.
        if (i == 4) {
            if (PermissionHelper.allGranted(iArr)) {
                AppUtil.startGalleryPick(this);
            }
            else {
                PermissionHelper.showDeniedDialog(getContext(), strArr, iArr, null);
            }
        }
        else if (i == 5) {
            if (PermissionHelper.allGranted(iArr)) {
                AppUtil.startCameraCapture(this);
            }
            else {
                PermissionHelper.showDeniedDialog(getContext(), strArr, iArr, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menuApply) {
            AccountSettingsAdapter accountSettingsAdapter = this.settingsAdapter;
            UserProfile userInfo = new UserProfile();
            userInfo.setNickname(accountSettingsAdapter.nameEdit.getText().toString());
            int i = accountSettingsAdapter.genderIndex;
            // Each list index is checked against its list. An unset or out-of-range index, for
            // example genderIndex -1, sends an empty code instead of throwing. The same check is
            // repeated for country code, job and degree.
            userInfo.setGender((i < 0 || i >= accountSettingsAdapter.genders.size()) ? "" : accountSettingsAdapter.genders.get(accountSettingsAdapter.genderIndex).getCode());
            userInfo.setRocId(accountSettingsAdapter.idEdit.getText().toString());
            userInfo.setBirthday(accountSettingsAdapter.birthdayValue.getText().toString());
            int i2 = accountSettingsAdapter.countryIndex;
            userInfo.setCountryCode((i2 < 0 || i2 >= accountSettingsAdapter.countries.size()) ? "" : accountSettingsAdapter.countries.get(accountSettingsAdapter.countryIndex).getCode());
            userInfo.setTelephone(accountSettingsAdapter.phoneEdit.getText().toString());
            int i3 = accountSettingsAdapter.jobIndex;
            userInfo.setJobType((i3 < 0 || i3 >= accountSettingsAdapter.jobs.size()) ? "" : accountSettingsAdapter.jobs.get(accountSettingsAdapter.jobIndex).getCode());
            int i4 = accountSettingsAdapter.degreeIndex;
            userInfo.setEducationLevel((i4 < 0 || i4 >= accountSettingsAdapter.degrees.size()) ? "" : accountSettingsAdapter.degrees.get(accountSettingsAdapter.degreeIndex).getCode());
            // An empty country button means no region was chosen, so country and all three areas
            // are sent as empty strings.
            if (!TextUtils.isEmpty(accountSettingsAdapter.btnCountry.getText().toString())) {
                userInfo.setCountry(accountSettingsAdapter.addressHelper.getSelectedCountry().getCode());
                // An area level missing from the path leaves that field unset on the new profile
                // rather than set to an empty string.
                CodeEntry[] areas = accountSettingsAdapter.addressHelper.getCurrentPath();
                if (areas[0] != null) {
                    userInfo.setArea1(areas[0].getCode());
                }
                if (areas[1] != null) {
                    userInfo.setArea2(areas[1].getCode());
                }
                if (areas[2] != null) {
                    userInfo.setArea3(areas[2].getCode());
                }
            }
            else {
                userInfo.setCountry("");
                userInfo.setArea1("");
                userInfo.setArea2("");
                userInfo.setArea3("");
            }
            userInfo.setAddress(accountSettingsAdapter.addressEdit.getText().toString());
            showProgress();
            Bitmap bitmap = this.selectedBitmap;
            // Without a newly picked image, headImage is sent as an empty string.
            String base64 = bitmap != null ? BitmapUtils.toBase64(bitmap) : "";

            ApiClient apiClient = this.presenter;
            SessionErrorHandler updateCallback = new SessionErrorHandler<UserProfile>(getContext()) {
                @Override
                public void onResult(ApiResponse<UserProfile> apiResponse) {
                    ProfileEditFragment.this.dismissProgress();
                    if (apiResponse.isSuccess()) {
                        // Clearing selectedBitmap stops a later save from sending the same image
                        // again.
                        ProfileEditFragment.this.selectedBitmap = null;
                        // The reply is copied field by field into the existing userInfo, so any
                        // field not listed here keeps its earlier value.
                        UserProfile result = apiResponse.getResult();
                        ProfileEditFragment.this.userInfo.setAddress(result.getAddress());
                        ProfileEditFragment.this.userInfo.setArea3(result.getArea3());
                        ProfileEditFragment.this.userInfo.setArea2(result.getArea2());
                        ProfileEditFragment.this.userInfo.setArea1(result.getArea1());
                        ProfileEditFragment.this.userInfo.setBirthday(result.getBirthday());
                        ProfileEditFragment.this.userInfo.setCountry(result.getCountry());
                        ProfileEditFragment.this.userInfo.setEducationLevel(result.getEducationLevel());
                        ProfileEditFragment.this.userInfo.setGender(result.getGender());
                        ProfileEditFragment.this.userInfo.setJobType(result.getJobType());
                        ProfileEditFragment.this.userInfo.setNickname(result.getNickname());
                        ProfileEditFragment.this.userInfo.setRocId(result.getRocId());
                        ProfileEditFragment.this.userInfo.setTelephone(result.getTelephone());
                        ProfileEditFragment.this.userInfo.setCountryCode(result.getCountryCode());
                        // An empty head image in the reply keeps the current avatar URL and view.
                        if (!TextUtils.isEmpty(result.getHeadImage())) {
                            ProfileEditFragment.this.userInfo.setHeadImage(result.getHeadImage());
                            ProfileEditFragment.this.avatarView.setImageUrl(ProfileEditFragment.this.userInfo.getHeadImage(), ProfileEditFragment.this.imageLoader);
                        }
                        // Saves the merged profile back to the application object, the same source
                        // onActivityCreated reads from.
                        ProfileEditFragment.this.getAppApplication().setUserInfo(ProfileEditFragment.this.userInfo);
                        ProfileEditFragment profileEditFragment = ProfileEditFragment.this;
                        profileEditFragment.showMessage(profileEditFragment.strings.getText("APP_POPUP_SUBMITSUCCESS"));
                    }
                    else {
                        showErrorDialog(apiResponse, null);
                    }
                }
            };
            Map<String, Object> baseParams = apiClient.baseParams();
            // The puts rely on baseParams returning a HashMap instance.
            HashMap hashMap = (HashMap) baseParams;
            hashMap.put("headImage", base64);
            hashMap.put("nickname", userInfo.getNickname());
            hashMap.put("gender", userInfo.getGender());
            hashMap.put("rocId", userInfo.getRocId());
            hashMap.put("birthday", userInfo.getBirthday());
            hashMap.put("countryCde", userInfo.getCountryCode());
            hashMap.put("tlphnNbr", userInfo.getTelephone());
            hashMap.put("jobType", userInfo.getJobType());
            hashMap.put("educLvl", userInfo.getEducationLevel());
            hashMap.put("country", userInfo.getCountry());
            hashMap.put("area_01", userInfo.getArea1());
            hashMap.put("area_02", userInfo.getArea2());
            hashMap.put("area_03", userInfo.getArea3());
            hashMap.put("address", userInfo.getAddress());
            apiClient.requestWithType("doUptSetUp", baseParams, updateCallback, new ReceiptRequest(apiClient).getType());
        }
        // Returns false for every item, including after a save has been started.
        return false;
    }
}
