/*
 * Runs a problem-report form covering question type, store type, purchase country, area and date,
 * price, store, description, a scanned authentication code with its product name, and up to five
 * photos. onCreateView inflates and wires the views once, handing the fragment to small listener
 * classes that read and write its public fields. onActivityCreated then fills labels, code lists
 * and preset choices, so it depends on those views already existing. Camera and gallery photos
 * pass through ImageUploadTask, which saves a resized JPEG under the audit folder and appends its
 * URI to imageUris on the UI thread. A scan triggers a product-name query whose callback fills in
 * the scanned values, and back presses go through a confirm dialog that discards the saved photos.
 */
package app.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.common.BundleUtils;
import app.db.CodeListDao;
import app.model.CodeEntry;
import app.model.ScanRecord;
import app.ui.adapter.ImageAdapter;
import app.ui.callback.BaseActivity;
import app.ui.callback.BaseFragment;
import app.ui.callback.SingleScanFragment;
import app.util.AppUtil;
import app.util2.AddressPicker;
import app.util2.BitmapUtils;
import app.util2.DialogUtils;
import app.util2.FileUtils;
import app.util2.PermissionHelper;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.view.UserInfoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Implements the scanner callback so a scanned code returns to onSingleCodeScanned, and the
 * activity back handler so back presses open the cancel dialog. Most state is public so the
 * listener classes in this package can read and change it.
 */
public class ContactFormFragment extends BaseFragment
        implements SingleScanFragment.OnSingleCodeScannedListener, BaseActivity.BackHandler {
    public static final String TAG = ContactFormFragment.class.getSimpleName();

    /**
     * Kept for the fragment's lifetime; onCreateView inflates only while this is null, so a
     * returning form reuses the same views and keeps typed text.
     */
    public View rootView;

    public RecyclerView resultImgsView;
    public UserInfoView userInfoView;
    public TableRow authCodeRow;
    public TableRow productNameRow;
    public TableRow areaRow;
    public TextView questionHeader;
    public TextView questionTypeTitle;
    public TextView countryTitle;
    public TextView storeTypeTitle;
    public TextView areaTitle;
    public TextView purchaseDayTitle;
    public TextView purchaseDayText;
    public TextView moneyTitle;
    public TextView purchaseStoreTitle;
    public TextView authCodeTitle;
    public TextView authCodeText;
    public TextView productNameTitle;
    public TextView questionDescTitle;
    public TextView scanTitle;
    public TextView productNameText;
    public Button questionTypeButton;
    public Button countryButton;
    public Button storeTypeButton;
    public Button areaButton;
    public Button submitButton;
    public EditText moneyInput;
    public EditText purchaseStoreInput;
    public EditText questionDescInput;
    /**
     * Recreated in every onActivityCreated and refilled from imageUris; AddImageClickListener
     * reads its item count to enforce the five-photo limit.
     */
    public ImageAdapter imageAdapter;
    public boolean isFromAdv = false;

    /**
     * Supplies the question type and store type entries through queryByType; it needs a context,
     * so it is built in onActivityCreated.
     */
    public CodeListDao apiClient;
    public ArrayList<CodeEntry> questionTypes;
    public ArrayList<CodeEntry> storeTypes;
    public String[] storeTypeNames;
    public String[] questionTypeNames;
    /**
     * -1 means nothing chosen yet; the picker listeners then open at entry 0, and
     * onActivityCreated shows the please-choose label instead of a name.
     */
    public int questionTypeIndex = -1;
    public int storeTypeIndex = -1;
    public String productName;
    /**
     * Starts empty, is replaced by the argument in onCreate, and is replaced again after a
     * successful scan.
     */
    public String authCode = "";
    public AddressPicker addressPicker;
    /**
     * Null until a date is picked; onActivityCreated shows the please-choose label in that case
     * instead of a short formatted date.
     */
    public Calendar purchaseDate;
    /**
     * File URIs of saved photos in display order; the adapter is redrawn from this list after
     * every add or remove.
     */
    public List<Uri> imageUris;
    /**
     * Folder under the app files directory where resized photos are written; showCancelDialog
     * deletes its contents.
     */
    public String auditPath;
    /**
     * Optional presets applied in onActivityCreated; without a country the area row stays hidden
     * until one is chosen.
     */
    public CodeEntry initialCountry;
    public CodeEntry initialArea;

    /**
     * The bundle keys used here must match the ones read back in onCreate. An empty product name is later
     * shown as "-".
     */
    public static ContactFormFragment newInstance(String productName, String authCode, boolean isFromAdv) {
        ContactFormFragment fragment = new ContactFormFragment();
        Bundle args = new Bundle();
        args.putString("product_name", productName);
        args.putString("auth_code", authCode);
        args.putBoolean("isFromAdv", isFromAdv);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults, so authCode stays empty and isFromAdv
        // stays false.
        Bundle args = getArguments();
        if (args != null) {
            productName = args.getString("product_name");
            authCode = args.getString("auth_code");
            isFromAdv = args.getBoolean("isFromAdv");
        }

        // Created here rather than with the views so the photo list outlives view re-creation;
        // onActivityCreated only rebuilds the adapter around it.
        imageUris = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and attaches listeners; later calls return the cached view,
        // so no listener is attached twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contact_form, container, false);
            bindToolbar(rootView);

            // Info button
            toolbar.inflateMenu(R.menu.menu_info);
            // The info item toggles the user info panel between visible and gone. userInfoView is
            // read at click time, after it is assigned below. Any other item returns false,
            // leaving it unhandled.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menuInfo:
                            if (userInfoView.getVisibility() == View.VISIBLE) {
                                userInfoView.setVisibility(View.GONE);
                            } else {
                                userInfoView.setVisibility(View.VISIBLE);
                            }
                            return true;
                    }

                    return false;
                }
            });

            resultImgsView = rootView.findViewById(R.id.rcvResultImgs);
            userInfoView = rootView.findViewById(R.id.llUserInfo);

            authCodeRow = rootView.findViewById(R.id.tbrAuthCode);
            productNameRow = rootView.findViewById(R.id.tbrProductName);
            areaRow = rootView.findViewById(R.id.trArea);

            questionHeader = rootView.findViewById(R.id.txtQuestionHeader);
            questionTypeTitle = rootView.findViewById(R.id.txtQuestionTypeTitle);
            countryTitle = rootView.findViewById(R.id.txtCountryTitle);
            storeTypeTitle = rootView.findViewById(R.id.txtStoreTypeTitle);
            areaTitle = rootView.findViewById(R.id.txtAreaTitle);
            purchaseDayTitle = rootView.findViewById(R.id.txtPurDayTitle);
            purchaseDayText = rootView.findViewById(R.id.txtPurDay);
            moneyTitle = rootView.findViewById(R.id.txtMoneyTitle);
            purchaseStoreTitle = rootView.findViewById(R.id.txtPurStoreTitle);
            authCodeTitle = rootView.findViewById(R.id.txtAuthCodeTitle);
            authCodeText = rootView.findViewById(R.id.txtAuthCode);
            // Tapping the code opens the single-code scanner with this form as the callback.
            authCodeText.setOnClickListener(new AuthCodeClickListener(this));
            productNameTitle = rootView.findViewById(R.id.txtProductNameTitle);
            questionDescTitle = rootView.findViewById(R.id.txtQuesyionDesTitle);
            scanTitle = rootView.findViewById(R.id.txtScanTitle);

            moneyInput = rootView.findViewById(R.id.edtMoney);
            purchaseStoreInput = rootView.findViewById(R.id.edtPurStore);

            productNameText = rootView.findViewById(R.id.txtProductName);
            productNameText.setOnClickListener(new ProductNameClickListener(this));
            // Shows the code with its middle masked; the unmasked value stays in authCode for
            // later use.
            authCodeText.setText(TextFormats.maskMiddle(authCode));

            questionDescInput = rootView.findViewById(R.id.edtQuestionDes);
            countryButton = rootView.findViewById(R.id.btnCountry);
            countryButton.setOnClickListener(new CountryClickListener(this));
            areaButton = rootView.findViewById(R.id.btnArea);
            areaButton.setOnClickListener(new AreaClickListener(this));

            submitButton = rootView.findViewById(R.id.btnSubmit);
            submitButton.setOnClickListener(new SubmitClickListener(this));

            ImageButton addImgButton = rootView.findViewById(R.id.btnAddImg);
            addImgButton.setOnClickListener(new AddImageClickListener(this));

            ImageView img = rootView.findViewById(R.id.imgScan);
            img.setOnClickListener(new DialogClickListener(this));

            questionTypeButton = rootView.findViewById(R.id.btnQuestionType);
            questionTypeButton.setOnClickListener(new QuestionTypeClickListener(this));
            storeTypeButton = rootView.findViewById(R.id.btnStoreType);
            storeTypeButton.setOnClickListener(new StoreTypeClickListener(this));

            // Purchase date picker
            purchaseDayText.setOnClickListener(new DatePickerClickListener(this));
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs on every activity creation, so lookup, adapter, labels and lists are rebuilt each
        // time while the field values survive.
        apiClient = new CodeListDao(getContext());

        imageAdapter = new ImageAdapter(getContext());
        // Tapping a thumbnail removes that photo: its file is deleted first, then the URI at that
        // position is dropped and the adapter redrawn from imageUris.
        imageAdapter.itemListener = new ImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(View view, int position) {
                Uri uri = imageUris.get(position);
                FileUtils.deleteFile(uri.getPath());
                imageUris.remove(position);
                imageAdapter.setImages(imageUris);
            }
        };
        imageAdapter.setImages(imageUris);
        resultImgsView.setAdapter(imageAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // horizontal list
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        resultImgsView.setLayoutManager(layoutManager);

        // The audit folder is prepared here before any photo can be saved into it.
        auditPath = getContext().getFilesDir() + File.separator + "audit";
        FileUtils.ensureNoMediaDir(auditPath);

        userInfoView.setUserInfo(getAppApplication().getUserInfo());
        // A null name stays null, an empty name shows as "-", and any other name is shown
        // unchanged.
        String prodName = (productName == null ? null : productName.equals("") ? "-" : productName);
        productNameText.setText(prodName);
        // Every visible label and hint comes from the localised strings table by key.
        String title = strings.getText("APP_TITLE_FILL_FORM");
        titleView.setText(title);
        questionHeader.setText(strings.getText("APP_QUESTION"));
        questionTypeTitle.setText(strings.getText("APP_QUESTION_TYPE"));
        storeTypeTitle.setText(strings.getText("APP_STORE_TYPE"));
        areaTitle.setText(strings.getText("APP_PURCHASE_CITY"));
        purchaseDayTitle.setText(strings.getText("APP_PURCHASE_DATE"));
        moneyTitle.setText(strings.getText("APP_TITLE_PRICE"));
        moneyInput.setHint(strings.getText("APP_PLEASE_INPUT"));
        purchaseStoreTitle.setText(strings.getText("APP_PURCHASE_STORE"));
        purchaseStoreInput.setHint(strings.getText("APP_PLEASE_INPUT"));
        authCodeTitle.setText(strings.getText("APP_AUTH_CODE"));
        productNameTitle.setText(strings.getText("APP_PRODNAME"));
        productNameText.setHint(strings.getText("APP_TITLE_SCAN"));
        authCodeText.setHint(strings.getText("APP_TITLE_SCAN"));
        questionDescTitle.setText(strings.getText("APP_QUESTION_DESC"));
        scanTitle.setText(strings.getText("APP_TITLE_SCAN"));
        countryTitle.setText(strings.getText("APP_PURCHASE_COUNTRY"));
        questionDescInput.setHint(strings.getText("APP_REQUIRED"));
        submitButton.setText(strings.getText("APP_BTN_SUBMIT"));
        // Restores the chosen date after view re-creation, or prompts for a choice when none
        // exists.
        if (purchaseDate == null) {
            purchaseDayText.setText(strings.getText("APP_PLEASE_CHOOSE"));
        } else {
            purchaseDayText.setText(TextFormats.formatShortDate(purchaseDate.getTime()));
        }

        // The toolbar's right button is labelled cancel and bound to ImagePickerClickListener.
        setRightButton(strings.getText("APP_BTN_CANCEL"), new ImagePickerClickListener(this));
        userInfoView.refreshLabels();

        // Builds picker labels in list order, so questionTypeNames[i] names questionTypes.get(i).
        // A preset index labels the button; with three types and questionTypeIndex 1, it shows
        // entry 1's name. With an empty list the loop never runs, and the please-choose label
        // stays even if an index is set.
        questionTypes = apiClient.queryByType("MEM_QUESTION_TYPE");
        questionTypeNames = new String[questionTypes.size()];
        boolean hasType = false;
        for (int i = 0; i < questionTypes.size(); i++) {
            questionTypeNames[i] = questionTypes.get(i).getName();
            if (questionTypeIndex != -1) {
                hasType = true;
                questionTypeButton.setText(questionTypes.get(questionTypeIndex).getName());
            }
        }
        if (!hasType) {
            questionTypeButton.setText(strings.getText("APP_PLEASE_CHOOSE"));
        }

        // Store types follow the same scheme; hasType is reset first so the question-type result
        // does not carry over.
        storeTypes = apiClient.queryByType("PUR_STORE_TYPE");
        storeTypeNames = new String[storeTypes.size()];
        hasType = false;
        for (int i = 0; i < storeTypes.size(); i++) {
            storeTypeNames[i] = storeTypes.get(i).getName();
            if (storeTypeIndex != -1) {
                hasType = true;
                storeTypeButton.setText(storeTypes.get(storeTypeIndex).getName());
            }
        }
        if (!hasType) {
            storeTypeButton.setText(strings.getText("APP_PLEASE_CHOOSE"));
        }

        // Address
        addressPicker = AddressPicker.getInstance(getContext());
        // Selections made in the shared picker are reported to this form through
        // ContactOptionSelectListener.
        addressPicker.callback = new ContactOptionSelectListener(this);
        // A preset country is selected in the picker by its code; without one the area row is
        // hidden and the country button prompts for a choice.
        if (initialCountry != null) {
            addressPicker.selectCountry(initialCountry.getCode());
            countryButton.setText(initialCountry.getName());
        } else {
            areaRow.setVisibility(View.GONE);
            countryButton.setText(strings.getText("APP_PLEASE_CHOOSE"));
        }

        // A preset area resolves the picker's level indices from its code and shows the area row,
        // even when no country was preset.
        if (initialArea != null) {
            addressPicker.resolveIndices(initialArea.getCode(), null, null);
            areaButton.setText(initialArea.getName());
            areaRow.setVisibility(View.VISIBLE);
        } else {
            areaButton.setText(strings.getText("APP_PLEASE_CHOOSE"));
        }
    }

    /**
     * Clears the back handler that onResume sets, so handleBackPressed only reaches this fragment
     * between onResume and onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Deregister custom back handler.
        ((BaseActivity) getActivity()).backHandler = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 4 starts camera capture and code 5 starts gallery pick, each only when every
        // permission was granted. A denial shows the denied dialog, and other codes are ignored.
        switch (requestCode) {
            case 4:
                if (PermissionHelper.allGranted(grantResults)) {
                    AppUtil.startCameraCapture(this);
                } else {
                    PermissionHelper.showDeniedDialog(
                            getContext(), permissions, grantResults, null);
                }
                break;
            case 5:
                if (PermissionHelper.allGranted(grantResults)) {
                    AppUtil.startGalleryPick(this);
                } else {
                    PermissionHelper.showDeniedDialog(
                            getContext(), permissions, grantResults, null);
                }
                break;
        }
    }

    /**
     * Accepting closes the whole activity when the form was opened with isFromAdv, and otherwise
     * pops only this fragment. In both cases it then deletes every file under auditPath so saved
     * photos do not outlive the form. Declining just dismisses the dialog.
     */
    public final void showCancelDialog() {
        DialogUtils.showConfirmDialog(getContext(),
                strings.getText("APP_POPUP_CANCEL"),
                strings.getText("APP_BTN_ACCEPT"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFromAdv) {
                            getActivity().finish();
                        } else {
                            getFragmentManager().popBackStack();
                        }
                        FileUtils.deleteFilesIn(auditPath);
                    }
                },
                strings.getText("APP_BTN_CANCEL"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                true);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Results other than RESULT_OK, such as a cancelled capture or pick, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // The camera returns its bitmap in the "data" extra. The gallery returns a URI that is
            // resolved to a file path and decoded. Both end in ImageUploadTask.
            if (requestCode == AppUtil.REQUEST_CAMERA_CAPTURE) {
                // camera capture
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                new ImageUploadTask().execute(bitmap);
            } else if (requestCode == AppUtil.REQUEST_GALLERY_PICK) {
                // gallery pick
                Uri uri = data.getData();
                String path = AppUtil.getPathFromUri(getContext(), uri);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // The rotation recorded in the picked file is applied so the saved photo is
                // upright.
                int rotation = BitmapUtils.readRotation(path);
                bitmap = BitmapUtils.rotateBitmap(bitmap, rotation);
                new ImageUploadTask().execute(bitmap);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register custom back handler.
        ((BaseActivity) getActivity()).backHandler = this;
    }

    @Override
    public boolean handleBackPressed() {
        // Every back press while the form is resumed shows the cancel dialog instead of leaving
        // directly.
        showCancelDialog();
        return true;
    }

    @Override
    public void onSingleCodeScanned(final SingleScanFragment fragment, final ScanRecord scan) {
        // The progress indicator stays up until ProductNameCallback dismisses it. The scanned code
        // is sent as authCode to doQueryProdName, expecting a String result.
        showProgress();
        ApiClient client = presenter;
        String code = scan.getAuthCode();
        ProductNameCallback callback = new ProductNameCallback(this, getContext(), scan, fragment);
        Map<String, Object> params = client.baseParams();
        params.put("authCode", code);
        client.requestWithClass("doQueryProdName", params, callback, String.class);
    }

    /**
     * Moves compression and file writing off the UI thread. onPreExecute and onPostExecute run on
     * the UI thread, so only they touch the progress indicator, imageUris and the adapter. Only
     * the first bitmap passed to execute is handled.
     */
    public class ImageUploadTask extends AsyncTask<Bitmap, Void, List<Uri>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        public List<Uri> doInBackground(Bitmap... params) {
            // Recompress if too large
            Bitmap bitmap = saveAndResize(params[0]);
            // The file name is the current time in whole seconds; for example, 1234567 ms gives
            // "1234".
            String name = System.currentTimeMillis() / 1000 + "";
            String path = auditPath + File.separator + name;
            BitmapUtils.saveBitmap(bitmap, path);

            // Store in-memory
            List<Uri> added = new ArrayList<>();
            // The URI's getPath is this same file path, which the thumbnail tap handler uses to
            // delete the file.
            added.add(Uri.fromFile(new File(path)));

            // Returns only the new entry; it joins the shared list on the UI thread.
            return added;
        }

        @Override
        public void onPostExecute(List<Uri> uris) {
            super.onPostExecute(uris);
            // Appends on the UI thread and redraws the adapter from the full list, so the new
            // photo appears after the existing ones.
            dismissProgress();
            imageUris.addAll(uris);
            imageAdapter.setImages(imageUris);
        }

        /**
         * Measures the bitmap as a quality-100 JPEG. Above 1,500,000 bytes it is recompressed at
         * quality 70 and decoded back: a 2,000,000-byte encoding is rebuilt, while a
         * 1,200,000-byte one is returned unchanged.
         */
        private Bitmap saveAndResize(Bitmap bitmap) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            int size = stream.toByteArray().length;
            if (size > 1500000) {
                stream = new ByteArrayOutputStream();
                byte[] bytes = BundleUtils.compress(bitmap, Bitmap.CompressFormat.JPEG, 70, stream);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            // Any exception from closing the in-memory stream is ignored, so the bitmap is still
            // returned.
            try {
                stream.close();
            } catch (Exception ignore) {}

            return bitmap;
        }
    }

    /**
     * Carries the scan and the scanner screen so a result can either fill in the form or let
     * scanning resume.
     */
    private static class ProductNameCallback extends SessionErrorHandler<String> {

        private final ContactFormFragment fragment;
        private final ScanRecord scan;
        private final SingleScanFragment scanFragment;

        public ProductNameCallback(ContactFormFragment fragment, Context context,
                                   ScanRecord scan, SingleScanFragment scanFragment) {
            super(context);
            this.fragment = fragment;
            this.scan = scan;
            this.scanFragment = scanFragment;
        }

        @Override
        public void onResult(final ApiResponse<String> response) {
            // Dismisses the progress indicator shown by onSingleCodeScanned on both success and
            // failure.
            fragment.dismissProgress();
            if (response.isSuccess()) {
                // On success the scanner screen is popped first; then the product name and auth
                // code are stored, both rows shown, and the masked code displayed on the UI
                // thread.
                fragment.getFragmentManager().popBackStack();
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.productName = response.getResult();
                        fragment.authCode = scan.getAuthCode();
                        fragment.authCodeRow.setVisibility(View.VISIBLE);
                        fragment.productNameRow.setVisibility(View.VISIBLE);
                        fragment.authCodeText.setText(TextFormats.maskMiddle(scan.getAuthCode()));
                    }
                });
            } else {
                // On failure the scanner stays open, and scanning resumes once the error dialog is
                // clicked, so another code can be scanned.
                showErrorDialog(response, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scanFragment.resumeScanning();
                    }
                });
            }
        }
    }
}
