/*
 * Shows one contact report thread: a header with member and purchase details above a list of
 * messages, plus a reply box and buttons for camera or gallery photos. onCreate reads the report
 * id, onCreateView binds the views and routes their clicks to onClick, and onActivityCreated
 * builds the adapter, fills the header labels and member fields, then calls loadContactDetail.
 * sendReply posts a text or image reply and, on success, reloads the detail so the list shows it.
 * Photos pass through ImageUploadTask, which shrinks large images and sends them as a Base64 image
 * reply. A full-size preview opened from a message closes on tap or on back, through the
 * BackHandler registered between onResume and onPause.
 */
package app.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.adapter.MessageAdapter;
import app.api.request.ApiResponse;
import app.api.request.ProductInfoRequest;
import app.api.request.SessionErrorHandler;
import app.api.request.TermsRequest;
import app.api.request.VolleyManager;
import app.common.BundleUtils;
import app.db.CodeListDao;
import app.model.MemberContainer;
import app.model.ProblemReport;
import app.model.UserProfile;
import app.ui.callback.BaseActivity;
import app.ui.callback.BaseFragment;
import app.util2.BitmapUtils;
import app.util2.PermissionHelper;
import app.util2.TextFormats;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

import app.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 問題回報明細畫面<br>
 */
public class ContactDetailFragment extends BaseFragment implements
                                                        View.OnClickListener,
                                                        BaseActivity.BackHandler {

    public static final String TAG = ContactDetailFragment.class.getSimpleName();

    public RecyclerView recyclerView;

    public ImageButton getPhotoButton, selectPhotoButton;

    public MessageAdapter messageAdapter;

    public Button submitButton;

    public EditText messageInput;

    /**
     * Report id from the arguments. It is shown in the header and sent as "memContId" by both the
     * detail request and the reply request.
     */
    public String memberContactId;

    public CodeListDao stringTranslator;

    /**
     * Detail from the last successful load; each reload replaces it.
     */
    public MemberContainer contactDetail;

    public NetworkImageView displayImage;

    /**
     * Holds the shared Volley ImageLoader used by the preview image. It is assigned after the
     * adapter's tap listener is created, which works because the listener reads it only when an
     * image is tapped.
     */
    public ImageLoader requestQueue;

    /**
     * Header view kept apart from the fragment layout and handed to the adapter. Every header
     * field is looked up in this view, not in the fragment view.
     */
    public View headerView;

    public ContactDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "ARG_MEM_CONTACT_ID"; without it the id is null.
        memberContactId = getArguments().getString("ARG_MEM_CONTACT_ID");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_contact_detail, container, false);

        bindToolbar(view);

        setBackNavigation();

        recyclerView = view.findViewById(R.id.rcvList);

        getPhotoButton = view.findViewById(R.id.btnGetPhoto);
        selectPhotoButton = view.findViewById(R.id.btnSelectPhoto);

        submitButton = view.findViewById(R.id.btnSubmit);
        messageInput = view.findViewById(R.id.edtMessage);

        displayImage = view.findViewById(R.id.imgDisplay);

        // Inflated with a null root because the adapter, not a parent in this layout, takes the
        // view.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.headerview_contact, null);

        // All four clickable views share this fragment as listener; onClick tells them apart by
        // view id.
        submitButton.setOnClickListener(this);
        selectPhotoButton.setOnClickListener(this);
        getPhotoButton.setOnClickListener(this);
        displayImage.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        stringTranslator = new CodeListDao(getContext());
        messageAdapter = new MessageAdapter(getContext());
        // Message avatars use the head image of the current user's profile.
        messageAdapter.avatarUrl = getAppApplication().getUserInfo().getHeadImage();
        messageAdapter.headerView = headerView;
        // A tapped message image opens in the preview, which a tap or back closes again.
        messageAdapter.listener = new MessageAdapter.MessageListener() {
            @Override
            public void onClicked(final String imgUrl) {
                // Shows the tapped message image in the preview, loaded through requestQueue.
                displayImage.setImageUrl(imgUrl, requestQueue);
                displayImage.setVisibility(View.VISIBLE);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(messageAdapter);
        // Must be set before any tap on a message image, since the preview loads through it.
        requestQueue = VolleyManager.getInstance(getContext()).imageLoader;
        // 底下是工具列
        String title = strings.getText("APP_CONTACT_US");
        titleView.setText(title);
        String hint = strings.getText("");
        messageInput.setHint(hint);
        submitButton.setText(strings.getText("APP_BTN_SUBMIT"));
        // 底下是標頭檔
        TextView txtBasisInfoTitle = headerView.findViewById(R.id.txtBasisInfoTitle);
        TextView txtCheckTrueTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_BASIC", txtBasisInfoTitle, headerView,
                                                      R.id.txtCheckTrueTitle);
        TextView txtIdTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_QUESTION", txtCheckTrueTitle, headerView,
                                               R.id.txtIdTitle);
        TextView txtNameTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_ID_TITLE", txtIdTitle, headerView,
                                                 R.id.txtNameTitle);
        TextView txtTelTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_NAME", txtNameTitle, headerView, R.id.txtTelTitle);
        TextView txtGenderTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_CHANNEL_PHONE", txtTelTitle, headerView,
                                                   R.id.txtGenderTitle);
        TextView txtMailTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_TITLE_GENDER", txtGenderTitle, headerView,
                                                 R.id.txtMailTitle);
        TextView txtBoughtStoreTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_EMAIL", txtMailTitle, headerView,
                                                        R.id.txtBoughtStoreTitle);
        TextView txtBoughtDateTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_PURCHASE_STORE", txtBoughtStoreTitle,
                                                       headerView, R.id.txtBoughtDateTitle);
        TextView txtBoughtAmountTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_PURCHASE_DATE", txtBoughtDateTitle,
                                                         headerView, R.id.txtBoughtAmountTitle);
        TextView txtStoreTypeTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_TITLE_PRICE", txtBoughtAmountTitle, headerView,
                                                      R.id.txtStoreTypeTitle);
        TextView txtProductNameTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_STORE_TYPE", txtStoreTypeTitle, headerView,
                                                        R.id.txtProductNameTitle);
        TextView txtAuthCodeTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_PRODNAME", txtProductNameTitle, headerView,
                                                     R.id.txtAuthCodeTitle);
        TextView txtDescTitle = (TextView) BundleUtils.bindBrandHeader(strings, "APP_AUTH_CODE", txtAuthCodeTitle, headerView,
                                                 R.id.txtDescTitle);
        txtDescTitle.setText(strings.getText("APP_QUESTION_DESC"));
        final View header = headerView;
        // Member fields come from the locally held user profile, not from the report. Every shown
        // value passes through TextFormats.getOrHyphen.
        UserProfile userProfile = getAppApplication().getUserInfo();
        // 問題回報編號
        TextView txtId = header.findViewById(R.id.txtId);
        String tmpTxBasisId = TextFormats.getOrHyphen(getContext(), memberContactId);
        txtId.setText(tmpTxBasisId);
        // 會員姓名
        TextView txtName = header.findViewById(R.id.txtName);
        String tmpTxtName = TextFormats.getOrHyphen(getContext(), userProfile.getNickname());
        txtName.setText(tmpTxtName);
        // 會員手機
        TextView txtTel = header.findViewById(R.id.txtTel);
        String tmpPhone = TextFormats.formatPhoneWithCode(getContext(),
                                                          userProfile.getCountryCode(),
                                                          userProfile.getTelephone());
        txtTel.setText(tmpPhone);
        // 會員性別
        TextView txtGender = header.findViewById(R.id.txtGender);
        // The gender code is translated through the "GENDER" code list before it is shown.
        String gender = TextFormats.getOrHyphen(getContext(),
                                                stringTranslator.findName("GENDER", userProfile.getGender()));
        txtGender.setText(gender);
        // 會員信箱
        TextView txtMail = header.findViewById(R.id.txtMail);
        String email = TextFormats.getOrHyphen(getContext(), userProfile.getEmail());
        txtMail.setText(email);
        // The header's purchase fields stay unset until this load returns successfully.
        loadContactDetail();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Sends the typed text with an empty image. When the text is also empty, sendReply
                // returns at once, so a blank submit sends nothing.
                sendReply(messageInput.getText().toString(), "");
                break;
            case R.id.btnGetPhoto:
                AppUtil.startCameraCapture(this);
                break;
            case R.id.btnSelectPhoto:
                AppUtil.startGalleryPick(this);
                break;
            case R.id.imgDisplay:
                displayImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Consumes the back press only while the preview is open, closing it. Returning false lets
        // the activity handle back as usual.
        if (displayImage.getVisibility() == View.VISIBLE) {
            displayImage.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // This fragment handles back only while resumed. onPause clears the handler so back
        // presses are no longer routed here once it is paused.
        super.onResume();
        ((BaseActivity) getActivity()).backHandler = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) getActivity()).backHandler = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled picks and captures are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 來自相簿
                case AppUtil.REQUEST_GALLERY_PICK: {
                    // A gallery pick is resolved to a file path and decoded. It is then rotated by
                    // the angle BitmapUtils.readRotation reads from that file before upload.
                    Uri uri = data.getData();
                    String path = AppUtil.getPathFromUri(getContext(), uri);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    int angle = BitmapUtils.readRotation(path);
                    bitmap = BitmapUtils.rotateBitmap(bitmap, angle);
                    new ImageUploadTask().execute(bitmap);
                    break;
                }
                // 來自相機
                case AppUtil.REQUEST_CAMERA_CAPTURE: {
                    // A camera result is taken as a Bitmap from the "data" extra and uploaded with
                    // no rotation step.
                    Object result = data.getExtras().get("data");
                    Bitmap bitmap = (Bitmap) result;
                    new ImageUploadTask().execute(bitmap);
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // When every permission is granted, request code 4 restarts the gallery pick and request
        // code 5 restarts the camera capture. Otherwise the denied dialog is shown. Any other code
        // is ignored.
        switch (requestCode) {
            case 4: {
                if (PermissionHelper.allGranted(grantResults)) {
                    AppUtil.startGalleryPick(this);
                } else {
                    PermissionHelper.showDeniedDialog(getContext(), permissions, grantResults, null);
                }
                break;
            }
            case 5: {
                if (PermissionHelper.allGranted(grantResults)) {
                    AppUtil.startCameraCapture(this);
                } else {
                    PermissionHelper.showDeniedDialog(getContext(), permissions, grantResults, null);
                }
                break;
            }
        }
    }

    /**
     * 載入明細
     */
    public final void loadContactDetail() {
        // The progress shown here is dismissed first thing in the callback, whether the request
        // succeeds or fails.
        showProgress();
        SessionErrorHandler<MemberContainer> callback = new SessionErrorHandler<MemberContainer>(getContext()) {
            @Override
            public void onResult(final ApiResponse<MemberContainer> response) {
                dismissProgress();
                if (response.isSuccess()) {
                    contactDetail = response.getResult();
                    // 標頭檔的購買資料
                    final View header = headerView;
                    // The purchase fields come from the report object inside the detail, unlike
                    // the member fields, which come from the profile.
                    ProblemReport report = contactDetail.getMemCont();
                    TextView txtBoughtStore = header.findViewById(R.id.txtBoughtStore);
                    txtBoughtStore.setText(TextFormats.getOrHyphen(getContext(), report.getPurStoreName()));
                    TextView txtBoughtDate = header.findViewById(R.id.txtBoughtDate);
                    txtBoughtDate.setText(TextFormats.getOrHyphen(getContext(),
                                                                  TextFormats.formatDateMillis(report.getPurDate())));
                    TextView txtBoughtAmount = header.findViewById(R.id.txtBoughtAmount);
                    txtBoughtAmount.setText(TextFormats.getOrHyphen(getContext(), report.getPurPrice()));
                    TextView txtStoreType = header.findViewById(R.id.txtStoreType);
                    // The report carries the store type's name, not its code.
                    txtStoreType.setText(TextFormats.getOrHyphen(getContext(), report.getStoreTypeName()));
                    TextView txtProductName = header.findViewById(R.id.txtProductName);
                    txtProductName.setText(TextFormats.getTitleOrHyphen(getContext(), report.getProductName()));
                    TextView txtAuthCode = header.findViewById(R.id.txtAuthCode);
                    // The product serial is shown through TextFormats.maskMiddle.
                    txtAuthCode.setText(TextFormats.getOrHyphen(getContext(),
                                                                TextFormats.maskMiddle(report.getProdSeq())));
                    TextView txtDesc = header.findViewById(R.id.txtDesc);
                    txtDesc.setText(TextFormats.getOrHyphen(getContext(), report.getProbDesc()));
                    // Replaces the message list with the loaded replies on every load, so reloads
                    // don't duplicate messages.
                    messageAdapter.setItems(contactDetail.getMemContResps());
                    // Scrolls to the position equal to the reply count; for example, five replies
                    // scroll to position 5.
                    recyclerView.scrollToPosition(contactDetail.getMemContResps().size());
                } else {
                    showErrorDialog(response, null);
                }
            }
        };
        // Sends the base parameters plus memContId. The type from ProductInfoRequest tells the
        // presenter how to parse the response as a MemberContainer.
        Map<String, Object> params = presenter.baseParams();
        params.put("memContId", memberContactId);
        presenter.requestWithType("doGetContactDetail", params, callback, new ProductInfoRequest(presenter).getType());
    }

    /**
     * Posts one reply: text with an empty image, or a Base64 image with empty text. At least one
     * of the two must be non-empty, or nothing is sent.
     */
    public final void sendReply(String memo, String image) {
        if (TextUtils.isEmpty(memo) && TextUtils.isEmpty(image)) {
            return;
        }
        showProgress();
        SessionErrorHandler<String> callback = new SessionErrorHandler<String>(getContext()) {
            @Override
            public void onResult(final ApiResponse<String> response) {
                dismissProgress();
                if (response.isSuccess()) {
                    // The input is cleared only after success, so text from a failed send stays
                    // for a retry.
                    messageInput.setText("");
                    // Reloads the whole detail so the list includes the reply just sent.
                    loadContactDetail();
                } else {
                    showErrorDialog(response, null);
                }
            }
        };
        Map<String, Object> params = presenter.baseParams();
        params.put("memContId", memberContactId);
        params.put("probReply", memo);
        params.put("image", image);
        presenter.requestWithType("doSendContactReply", params, callback, new TermsRequest(presenter).getType());
    }

    /**
     * Compresses the picked bitmap on a background thread, with progress shown on the UI thread
     * before and after. onPostExecute hands the result to sendReply, which shows its own progress
     * until the post returns.
     */
    public class ImageUploadTask extends AsyncTask<Bitmap, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        public Bitmap doInBackground(final Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Encodes once at quality 100 only to measure the size.
            bitmap.compress(CompressFormat.JPEG, 100, outputStream);
            // Above 1,500,000 bytes the bitmap is re-encoded at quality 70 and decoded back. For
            // example, a 2,000,000-byte encode yields the recompressed bitmap, while an
            // 800,000-byte one returns the original unchanged.
            if (outputStream.toByteArray().length > 1500000) {
                // 進行影像壓縮
                outputStream = new ByteArrayOutputStream();
                byte[] compressed = BundleUtils.compress(bitmap,
                                          CompressFormat.JPEG,
                                          70,
                                          outputStream);
                bitmap = BitmapFactory.decodeByteArray(compressed, 0, compressed.length);
            }
            // A failure to close the stream is only logged; the bitmap is still returned.
            try {
                outputStream.close();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            dismissProgress();
            // Sends the image as a Base64 reply with empty text, which passes sendReply's empty
            // check.
            sendReply("", BitmapUtils.toBase64(bitmap));
        }
    }
}
