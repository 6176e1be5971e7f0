/*
 * Shows one check result for editing, lets the user attach up to five photos, and submits the
 * decision, remark and photos to the server. The host activity must implement
 * AuditingResultActionListener; it supplies the result in onActivityCreated and receives the saved
 * one through SubmitResultCallback. Photos arrive through onActivityResult, are re-encoded and
 * written to the audit folder by ImageCompressTask, and their uris are kept in imageUris, which
 * the adapter displays. On submit the files are read back as Base64 strings, and they are deleted
 * when the user backs out or after a successful save. Store users get a reduced form and cannot
 * change the decision.
 */
package app.audit.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.api.request.AwardListRequest;
import app.api.request.CouponListRequest;
import app.model.CheckResult;
import app.model.UserProfile;
import app.ui.adapter.ImageAdapter;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;
import app.util2.BitmapUtils;
import app.util2.FileUtils;
import app.util2.LanguageManager;
import app.util2.PermissionHelper;
import app.util2.SingleLineFilter;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AuditingResultFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    public static final String TAG = AuditingResultFragment.class.getSimpleName();

    /**
     * Host activity, set in onAttach and cleared in onDetach; it supplies the result to edit and
     * is told about the saved one.
     */
    public AuditingResultActionListener resultListener;

    /**
     * Working result for this screen, built from the host's result in onActivityCreated;
     * DecideClickListener changes its status, and SubmitResultCallback replaces it with the first
     * result returned after a save.
     */
    public CheckResult auditResult;

    public TextView scanTimeText, channelNameText,
            authCodeText, productNameText, noText, expDateText, prodDateText,
            prodCodeText, verifyCodeText;
    public EditText remarkEdit;
    public Button checkTrueButton;

    public RecyclerView imagesRecycler;
    public ImageAdapter imageAdapter;
    public ImageButton addImageButton;

    // background is cleared when the result cannot be changed
    public View checkTrueLayout;

    // store paths to pictures
    public List<Uri> imageUris;

    /**
     * Folder under the app files directory that holds the photos taken for this screen; it is set
     * in onActivityCreated, so it is null until then.
     */
    public String auditDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance rather than with the views, so photos already added
        // survive the view being rebuilt.
        imageUris = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auditing_result_edit, container, false);
        bindToolbar(view);
        // The back arrow deletes the pending photos on disk before leaving, so unsent images do
        // not pile up in the audit folder.
        setNavigationAction(R.drawable.previous, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete all the files
                FileUtils.deleteFilesIn(auditDir);
                getFragmentManager().popBackStack();
            }
        });

        authCodeText = (TextView) view.findViewById(R.id.txtAuthCode);
        productNameText = (TextView) view.findViewById(R.id.txtProductName);
        channelNameText = (TextView) view.findViewById(R.id.txtChannelName);
        scanTimeText = (TextView) view.findViewById(R.id.txtScanTime);
        remarkEdit = (EditText) view.findViewById(R.id.edtRemark);

        // calling setFilters overwrites all previous filter so need to add onto previous ones
        InputFilter[] oldFilters = remarkEdit.getFilters();
        InputFilter[] filters;
        if (oldFilters == null) {
            filters = new InputFilter[] {
                    new SingleLineFilter()
            };
        } else {
            // Example: with one existing filter, i is 2, the copy keeps that filter at index 0 and
            // the single-line filter goes at index 1.
            int i = oldFilters.length + 1;
            filters = Arrays.copyOf(oldFilters, i);
            filters[i - 1] = new SingleLineFilter();
        }
        remarkEdit.setFilters(filters);

        imagesRecycler = (RecyclerView) view.findViewById(R.id.rcvResultImgs);
        addImageButton = (ImageButton) view.findViewById(R.id.btnAddImg);

        noText = (TextView) view.findViewById(R.id.txtNoName);
        checkTrueLayout = view.findViewById(R.id.layoutCheckTrue);
        checkTrueButton = (Button) view.findViewById(R.id.btnCheckTrue);
        expDateText = (TextView) view.findViewById(R.id.txtExpDate);
        prodDateText = (TextView) view.findViewById(R.id.txtProdDate);
        prodCodeText = (TextView) view.findViewById(R.id.txtProdCode);
        verifyCodeText = (TextView) view.findViewById(R.id.txtVerifyCode);

        toolbar.inflateMenu(R.menu.menu_submit);
        toolbar.setOnMenuItemClickListener(this);
        // Dialog labels in T, F, E order; DecideClickListener maps index 0, index 1 and any other
        // index to those codes, so this order must stay in step with it.
        LanguageManager lang = LanguageManager.getInstance(getContext());
        String[] options = new String[] {
                lang.getText("APP_CHECK_T"),
                lang.getText("APP_CHECK_F"),
                lang.getText("APP_CHECK_E")
        };
        checkTrueButton.setOnClickListener(new DecideClickListener(this, options));
        addImageButton.setOnClickListener(new AddImageClickListener(this));
        return view;
    }

    /**
     * sets up the image list and fills in the result details
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The add button's listener reads this adapter's item count, so the five-photo limit
        // counts whatever list was last passed to setImages.
        imageAdapter = new ImageAdapter(getContext());
        imageAdapter.itemListener = new ImageAdapter.OnImageClickListener() {
            // Tapping a thumbnail deletes that photo: the file goes first, then the uri at the
            // same position, and the whole list is handed back to the adapter so positions stay
            // aligned with imageUris.
            @Override
            public void onImageClick(View v, int position) {
                // remove item from list and refresh
                FileUtils.deleteFile(imageUris.get(position).getPath());
                imageUris.remove(position);
                imageAdapter.setImages(imageUris);
            }
        };
        imagesRecycler.setAdapter(imageAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imagesRecycler.setLayoutManager(layoutManager);

        // ImageCompressTask writes its photos here, and both the back arrow and a successful
        // submit empty this folder.
        auditDir = getContext().getFilesDir() + File.separator + "audit";
        FileUtils.ensureNoMediaDir(auditDir);

        // Auditors see the audit-detail title and everyone else the query-detail title.
        if (getAppApplication().getUserInfo().isAudit()) {
            String auditTitle = strings.getText("APP_TITLE_AUDIT_DETAIL");
            titleView.setText(auditTitle);
        } else {
            String queryTitle = strings.getText("APP_AUTH_QUERY_DETAIL");
            titleView.setText(queryTitle);
        }

        MenuItem submitItem = toolbar.getMenu().findItem(R.id.menuSubmit);
        submitItem.setTitle(strings.getText("APP_BTN_SUBMIT"));

        // change texts
        TextView no = (TextView) getView().findViewById(R.id.txtNoTitle);
        TextView remarkHint = remarkEdit;
        TextView channelNameNotice = (TextView) getView().findViewById(R.id.txtChannelNameTitle);
        TextView prodNameNotice = (TextView) getView().findViewById(R.id.txtProductNameTitle);
        TextView checkTrueNotice = (TextView) getView().findViewById(R.id.txtCheckTrueTitle);
        TextView authCodeNotice = (TextView) getView().findViewById(R.id.txtCodeTitle);
        TextView scanTimeNotice = (TextView) getView().findViewById(R.id.txtScanTimeTitle);
        TextView remarkNotice = (TextView) getView().findViewById(R.id.txtRemarkTitle);
        TextView expDateNotice = (TextView) getView().findViewById(R.id.txtExpDateTitle);
        TextView prodDateNotice = (TextView) getView().findViewById(R.id.txtProdDateTitle);
        TextView prodCodeNotice = (TextView) getView().findViewById(R.id.txtProdCodeTitle);
        TextView verifyCodeNotice = (TextView) getView().findViewById(R.id.txtVerifyCodeTitle);

        // language
        no.setText(strings.getText("APP_ID_TITLE"));
        remarkHint.setHint(strings.getText(""));
        channelNameNotice.setText(strings.getText("APP_STORE_NAME"));
        prodNameNotice.setText(strings.getText("APP_PRODNAME"));
        checkTrueNotice.setText(strings.getText("APP_AUTH"));
        authCodeNotice.setText(strings.getText("APP_PRODUCT_SEQ"));
        scanTimeNotice.setText(strings.getText("APP_SCAN_TIME"));
        remarkNotice.setText(strings.getText("APP_NOTE"));
        expDateNotice.setText(strings.getText("APP_EXPDATE"));
        prodDateNotice.setText(strings.getText("APP_PRODUCE_DATE"));
        prodCodeNotice.setText(strings.getText("APP_PRODUCE_CODE"));
        verifyCodeNotice.setText(strings.getText("APP_VERIFY_CODE"));

        // The host's current result is passed to the CheckResult constructor, and later edits go
        // to auditResult. The host only hears of them through onResultSaved after a successful
        // submit.
        auditResult = new CheckResult(resultListener.getAuditResult());
        UserProfile user = getAppApplication().getUserInfo();
        // Store users lose the expiry date, production date, production code and verify code rows.
        if (user.isStore()) {
            // hide the extra stuff not needed by store
            int[] layoutIds = new int[] {
                R.id.layoutExpDate, R.id.layoutProdDate,
                R.id.layoutProdCode, R.id.layoutVerifyCode
            };
            for (int id : layoutIds) {
                getView().findViewById(id).setVisibility(View.GONE);
            }

        }
        // Only T and F count as decided; E, null or any other code leaves the status locked.
        // Example: a result with code E shown to an auditor still gets a disabled button.
        final boolean decided =
                "T".equals(auditResult.getCheckTrue()) || "F".equals(auditResult.getCheckTrue());

        // can only change it if user is not store and the result is already T or F
        final boolean canCheck = !getAppApplication().getUserInfo().isStore() && decided;
        // Locked state: no background, no click, no dropdown drawable and no padding, so the
        // button reads as plain text and DecideClickListener never opens.
        if (!canCheck) {
            // hide the arrow dropdown b/c cannot change
            checkTrueLayout.setBackgroundColor(0);
            checkTrueButton.setEnabled(false);
            checkTrueButton.setCompoundDrawables(null, null, null, null);
            checkTrueButton.setPadding(0, 0, 0, 0);
        }

        // set the texts
        authCodeText.setText(TextFormats.getOrHyphen(getContext(), auditResult.getProductInfo().getAuthCode()));
        productNameText.setText(TextFormats.getTitleOrHyphen(getContext(), auditResult.getProductInfo().getProductName()));
        channelNameText.setText(TextFormats.getOrHyphen(getContext(), auditResult.getChannelName()));
        // The label comes from the status code through CheckResult.labelForStatus, and
        // DecideClickListener overwrites it when the user picks another option.
        String label = CheckResult.labelForStatus(auditResult.getCheckTrue(), getContext());
        checkTrueButton.setText(label);
        noText.setText(auditResult.getRecId());
        // split text for store and audit
        if (user.isAudit()) {
            remarkEdit.setText(auditResult.getRemarkAudit());
        } else {
            remarkEdit.setText(auditResult.getRemarkStore());
        }
        scanTimeText.setText(TextFormats.getOrHyphen(getContext(), auditResult.getFormattedScanTime()));
        {
            // get the relevant details
            expDateText.setText(TextFormats.getOrHyphen(getContext(), auditResult.getValidDate()));
            prodDateText.setText(TextFormats.getOrHyphen(getContext(), auditResult.getProdDt()));
            prodCodeText.setText(TextFormats.getOrHyphen(getContext(), auditResult.getBatProdCde()));
            verifyCodeText.setText(TextFormats.getOrHyphen(getContext(), auditResult.getVerifyCde()));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof AuditingResultActionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement AuditingResultActionListener");
        }
        resultListener = (AuditingResultActionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity; code that reads
        // resultListener, such as SubmitResultCallback, depends on the fragment still being
        // attached.
        resultListener = null;
    }

    /**
     * Encodes one bitmap off the UI thread, saves it in auditDir and appends its uri to imageUris.
     * The new uri is returned and added to the shared list on the UI thread for the adapter, and
     * progress shows from onPreExecute until onPostExecute.
     */
    public class ImageCompressTask extends AsyncTask<Bitmap, Void, List<Uri>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected List<Uri> doInBackground(Bitmap... params) {
            // compress the image and save it under a unix timestamp name
            Bitmap src = params[0];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            src.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            // need to compress image
            if (baos.toByteArray().length > 1500000) {
                baos = new ByteArrayOutputStream();
                src.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                byte[] compressedBytes = baos.toByteArray();
                src = BitmapFactory.decodeByteArray(compressedBytes, 0, compressedBytes.length);
            }
            try {
                baos.close();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            // The name is whole seconds since the epoch with no extension; for example, 12,345,678
            // ms gives 12345.
            String unixtimestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            String targetFileName = auditDir + File.separator + unixtimestamp;
            BitmapUtils.saveBitmap(src, targetFileName);
            // A one-element list is returned so onPostExecute can append it with addAll on the UI
            // thread, which is where imageUris and the adapter are changed.
            List<Uri> added = new ArrayList<>();
            added.add(Uri.fromFile(new File(targetFileName)));
            return added;
        }

        @Override
        protected void onPostExecute(List<Uri> uris) {
            super.onPostExecute(uris);
            dismissProgress();
            imageUris.addAll(uris);
            imageAdapter.setImages(imageUris);
        }

    }

    /**
     * Reads every stored uri back through the content resolver and converts it with
     * BitmapUtils.toBase64, in imageUris order. A uri that fails to load or convert is logged and
     * skipped, so the list can be shorter than imageUris. It runs on the calling thread;
     * onMenuItemClick calls it while building the request.
     */
    public final List<String> getImageBase64List() {
        List<String> result = new ArrayList<>();
        for (Uri imageUri : imageUris) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), imageUri);
                String base64Img = BitmapUtils.toBase64(bitmap);
                result.add(base64Img);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored, as are request codes other than the two handled below.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            switch (requestCode) {
                // picked from the gallery
                case AppUtil.REQUEST_GALLERY_PICK:
                    Uri imageUri = data.getData();
                    // The gallery image is decoded from its file path and turned upright, using
                    // the rotation read from that same file, before compression.
                    String filePath = AppUtil.getPathFromUri(getContext(), imageUri);
                    bitmap = BitmapFactory.decodeFile(filePath);
                    int rotation = BitmapUtils.readRotation(filePath);
                    bitmap = BitmapUtils.rotateBitmap(bitmap, rotation);
                    new ImageCompressTask().execute(bitmap);
                    break;

                // taken with the camera
                case AppUtil.REQUEST_CAMERA_CAPTURE:
                    Bundle extras =  data.getExtras();
                    // The camera result is taken from the data extra as a bitmap and compressed
                    // without a rotation step.
                    bitmap = (Bitmap) extras.get("data");
                    new ImageCompressTask().execute(bitmap);
                    break;

            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menuSubmit) {
            // Progress stays up until SubmitResultCallback.onResult dismisses it.
            showProgress();

            // Store users send only recId, remarks and images to doUptAuditForSto; the status is
            // not sent, since they cannot change it here.
            if (getAppApplication().getUserInfo().isStore()) {

                String recId = auditResult.getRecId();
                String remarks = remarkEdit.getText().toString();
                List<String> images = getImageBase64List();
                SubmitResultCallback callback = new SubmitResultCallback(this, getContext());
                Map<String, Object> params = presenter.baseParams();
                params.put("remarks", remarks);
                params.put("images", images);
                params.put("recId", recId);
                presenter.requestWithType("doUptAuditForSto", params, callback,
                        new CouponListRequest(presenter).type);

            } else {

                String recId = auditResult.getRecId();
                String checkTrue = auditResult.getCheckTrue();
                String remarks = remarkEdit.getText().toString();
                List<String> images = getImageBase64List();
                SubmitResultCallback callback = new SubmitResultCallback(this, getContext());
                Map<String, Object> params = presenter.baseParams();
                // A missing status is sent as an empty string rather than null.
                params.put("decideResult", checkTrue == null ? "" : checkTrue);
                params.put("remarks", remarks);
                params.put("images", images);
                params.put("recId", recId);
                // The response type for this call is taken from the type field of an
                // AwardListRequest.
                presenter.requestWithType("doUptAudit", params, callback,
                        new AwardListRequest(presenter).type);
            }

            // True marks the submit click as handled; any other menu item returns false.
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 4 and 5 (as AppUtil requests them) retry gallery pick or camera capture only when
        // every permission was granted. Otherwise a denial dialog is shown.
        switch (requestCode) {
            case 4:
                if (PermissionHelper.allGranted(grantResults)) {
                    AppUtil.startGalleryPick(this);
                } else {
                    PermissionHelper.showDeniedDialog(getContext(), permissions, grantResults, null);
                }
                break;
            case 5:
                if (PermissionHelper.allGranted(grantResults)) {
                    AppUtil.startCameraCapture(this);
                } else {
                    PermissionHelper.showDeniedDialog(getContext(), permissions, grantResults, null);
                }
                break;
        }
    }

}
