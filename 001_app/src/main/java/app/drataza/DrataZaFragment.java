/*
 * Runs a paged question flow. Each page comes back from the doGetAdvQuesList request and
 * showQuestionType draws it by answer type. Each answer ends up in the shared questionRequest,
 * which NextClickListener sends back through requestQuestion. The response that follows a page
 * flagged as the last is shown as a result dialog instead of a page. The hosting
 * CheckTrueMemberActivity holds a saved page in presenter3: showExitDialog fills it, and
 * onActivityCreated shows it instead of requesting a page.
 */
package app.drataza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.request.ApiResponse;
import app.api.request.QuestionPageTypeToken;
import app.api.request.SessionErrorHandler;
import app.api.request.VolleyManager;
import app.model.QuestionOption;
import app.model.QuestionPage;
import app.model.SurveyAnswer;
import app.scan.ActionClickListener;
import app.ui.adapter.ImageListAdapter;
import app.ui.callback.BaseActivity;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;
import app.util2.BitmapUtils;
import app.util2.DialogUtils;
import app.util2.PermissionHelper;
import app.util2.TextFormats;

import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.checktrue.CheckTrueMemberActivity;
import com.galvatia.tscp.app.view.ProgressWebView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DrataZaFragment extends BaseFragment implements BaseActivity.BackHandler {

    /**
     * Used as the log tag when closing the compression stream fails.
     */
    public static final String TAG = DrataZaFragment.class.getSimpleName();

    /**
     * Filled from the fragment arguments in onCreate. authCode and productName also feed the
     * contact form that AcceptDialogListener opens.
     */
    public String authCode;
    public String recId;
    public String productName;

    public LinearLayout shortAnswerLayout;
    public LinearLayout multiChoiceLayout;
    public LinearLayout uploadImageLayout;
    public LinearLayout dateAnswerLayout;
    public LinearLayout optionLayout;
    public NetworkImageView questionImage;
    public ProgressWebView webPage;
    public EditText answerInput;
    public TextView questionText;
    public TextView nowStepText;
    public TextView allStepText;
    public TextView dateText;
    public ProgressBar progressBar;
    public ImageView uploadImage;
    public Button nextButton;
    public Button moreButton;

    /**
     * Holds the buttons built for the current choice page; the list is cleared and rebuilt each
     * time a type "2" page is shown.
     */
    public ArrayList<Button> optionButtons;

    /**
     * Starts true, so the first response is drawn as a page. bindQuestion then sets it from each
     * page, and once it is false the next successful response is shown as the result dialog.
     */
    public boolean hasNextQuestion = true;

    /**
     * One request object serves every page. recId and authCode are set once in onCreate and
     * advQuesId is set per page. quesOptId carries the answer of whichever type: typed text, date
     * text, an encoded image, or the value stored for a choice.
     */
    public SurveyAnswer questionRequest;
    /**
     * Holds the page last received or restored from presenter3. It stays null until then, and
     * NextClickListener treats that as nothing to submit.
     */
    public QuestionPage currentQuestion;
    /**
     * Holds the last picked date. It starts at today in onCreateView and presets the date picker.
     */
    public Calendar calendar;

    /**
     * Builds a dialog around a RecyclerView with an ImageListAdapter. The adapter and the items go
     * to DialogShowListener, which the dialog calls when it is shown.
     */
    public void showOptionsDialog(Context context, List list, String title, DialogInterface.OnClickListener listener) {
        RecyclerView recyclerView = new RecyclerView(context, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Dialog dialog = DialogUtils.buildViewDialog(context, null, recyclerView, title, null, null, null, false);
        ImageListAdapter adapter = new ImageListAdapter(context);
        recyclerView.setAdapter(adapter);
        dialog.setOnShowListener(new DialogShowListener(this, adapter, list));
        dialog.show();
    }

    /**
     * Sends doGetAdvQuesList with the base parameters plus the request's four fields, keeping the
     * progress indicator up until the response arrives. On success it either draws the next page
     * or, when the page before was the last, shows the result dialog. Every failure ends by
     * popping this fragment off the back stack.
     */
    public void requestQuestion(SurveyAnswer request) {

        showProgress();
        SessionErrorHandler<QuestionPage> handler = new SessionErrorHandler<QuestionPage>(getContext()) {

            @Override
            public void onResult(ApiResponse<QuestionPage> response) {

                dismissProgress();
                if (response.isSuccess()) {
                    currentQuestion = response.getResult();
                    // The activity's loading flag follows the page's isAdvOnce value.
                    getMemberActivity().loading = currentQuestion.isAdvOnce();
                    // For example, a page bound with isHasNext false sets hasNextQuestion to
                    // false, so the response to its Next press lands here and its resultUrl opens
                    // in the dialog's web view.
                    if (!hasNextQuestion) {
                        String resultUrl = currentQuestion.getResultUrl();
                        Context context = getContext();
                        String contactString = strings.getText("APP_CONTACT_US");
                        AcceptDialogListener contactAction = new AcceptDialogListener(DrataZaFragment.this);
                        String homeString = strings.getText("APP_BTN_HOME");
                        ExitDialogListener homeAction = new ExitDialogListener(DrataZaFragment.this);
                        String backString = strings.getText("APP_POPUP_BACK_RESULT");
                        DismissListener backAction = new DismissListener(DrataZaFragment.this);
                        ProgressWebView promote = new ProgressWebView(context);
                        promote.webView.loadUrl(resultUrl);
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_customization_four_button, null);
                        AlertDialog dialog = DialogUtils.buildViewDialog(context, "", dialogView, "", null, "", null, false);
                        Button contactButton = (Button) dialogView.findViewById(R.id.btnLeftBottom);
                        Button homeButton = (Button) dialogView.findViewById(R.id.btnRightTop);
                        Button backButton = (Button) dialogView.findViewById(R.id.btnRightBottom);
                        ((FrameLayout) dialogView.findViewById(R.id.mainLayout)).addView(promote);
                        contactButton.setText(contactString);
                        homeButton.setText(homeString);
                        backButton.setText(backString);
                        // The three buttons share one ActionClickListener built from the contact,
                        // home and back actions and this dialog.
                        ActionClickListener buttonListener = new ActionClickListener(contactAction, dialog, homeAction, backAction);
                        contactButton.setOnClickListener(buttonListener);
                        homeButton.setOnClickListener(buttonListener);
                        backButton.setOnClickListener(buttonListener);
                        dialog.show();
                        // Clearing the saved page means that reopening the flow later fetches a
                        // fresh first page instead of restoring this one.
                        getMemberActivity().presenter3 = null;
                    } else {
                        showQuestionType(currentQuestion);
                    }
                } else {
                    // For return code AD01, the message waits for the accept button before
                    // leaving. Any other failure shows the error dialog and pops the back stack at
                    // once.
                    if ("AD01".equals(response.getReturnCode())) {
                        DialogUtils.showDialog(getContext(), response.getDisplayMessage(), strings.getText("APP_BTN_ACCEPT"), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getFragmentManager().popBackStack();
                            }
                        }, false);
                    } else {
                        showErrorDialog(response, null);
                        getFragmentManager().popBackStack();
                    }
                }
            }
        };
        // presenter.baseParams supplies the parameters shared with other requests; the four added
        // here identify the record, the page and the answer.
        Map<String, Object> params = presenter.baseParams();
        params.put("authCode", request.getAuthCode());
        params.put("recId", request.getRecId());
        params.put("advQuesId", request.getAdvQuesId());
        params.put("quesOptId", request.getQuesOptId());
        presenter.requestWithType("doGetAdvQuesList", params, handler, new QuestionPageTypeToken(presenter).type);
    }

    /**
     * Fills the parts shared by every answer type: the step counter, progress bar, question text,
     * picture and Next label. Clearing quesOptId first keeps the previous page's answer from
     * passing NextClickListener's check on this page.
     */
    public void bindQuestion(QuestionPage model) {

        questionRequest.setQuesOptId(null);
        // A missing step number counts as step 1. For quesQty "3" and totalQuesQty "10", the
        // counter reads 3 of 10 and the bar sits at 3 out of a maximum of 10.
        if (TextUtils.isEmpty(model.getQuesQty()))
            nowStepText.setText("1");
        else
            nowStepText.setText(model.getQuesQty());
        allStepText.setText(model.getTotalQuesQty());
        // totalQuesQty, and quesQty when it is present, must be decimal integers, since
        // Integer.valueOf throws NumberFormatException otherwise.
        progressBar.setMax(Integer.valueOf(model.getTotalQuesQty()));
        if (TextUtils.isEmpty(model.getQuesQty()))
            progressBar.setProgress(1);
        else
            progressBar.setProgress(Integer.valueOf(model.getQuesQty()));
        questionText.setText(model.getQuesDesc());
        // Only the first picture is shown inline. The more button, which lists all the pictures,
        // appears only when there are two or more URLs.
        if (!(model.getPicUrls() == null || model.getPicUrls().size() == 0)) {
            if (model.getPicUrls().size() > 1) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
            questionImage.setVisibility(View.VISIBLE);
            questionImage.setImageUrl((String) model.getPicUrls().get(0), VolleyManager.getInstance(getContext()).getImageLoader());
        } else {
            questionImage.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        }

        // This flag decides how requestQuestion treats the next response, and the button label
        // follows it: next while more pages follow, finish on the last page.
        hasNextQuestion = model.isHasNext();
        if (hasNextQuestion) {
            nextButton.setText(strings.getText("APP_BTN_NEXT"));
        } else {
            nextButton.setText(strings.getText("APP_SCAN_FINISH"));
        }
    }

    /**
     * Stores the page's id in the request and shows respMsgCont in the web view only when it is a
     * web URL. It then shows the one answer layout that matches ansMold and hides the others. An
     * ansMold outside "1" to "4" changes no layout and skips bindQuestion.
     */
    public void showQuestionType(QuestionPage model) {

        questionRequest.setAdvQuesId(model.getAdvQuesId());
        if (!TextUtils.isEmpty(model.getRespMsgCont())) {
            if (TextFormats.isWebUrl(model.getRespMsgCont())) {
                webPage.setVisibility(View.VISIBLE);
                // The cache is cleared so the page is fetched again rather than shown from an
                // earlier load.
                webPage.webView.clearCache(true);
                webPage.webView.loadUrl(model.getRespMsgCont());
            } else {
                webPage.setVisibility(View.GONE);
            }
        } else {
            webPage.setVisibility(View.GONE);
        }

        // Switching on a String throws NullPointerException when ansMold is null.
        switch (model.getAnsMold()) {
            case "1":
                bindQuestion(model);
                // show answer layout
                shortAnswerLayout.setVisibility(View.VISIBLE);
                multiChoiceLayout.setVisibility(View.GONE);
                uploadImageLayout.setVisibility(View.GONE);
                dateAnswerLayout.setVisibility(View.GONE);
                // The text box is emptied so that NextClickListener cannot submit the previous
                // page's text.
                answerInput.setText("");
                break;
            case "2":
                bindQuestion(model);

                // Both are cleared first so that options from an earlier choice page do not pile
                // up.
                optionButtons.clear();
                optionLayout.removeAllViews();

                // show answer layout
                shortAnswerLayout.setVisibility(View.GONE);
                multiChoiceLayout.setVisibility(View.VISIBLE);
                uploadImageLayout.setVisibility(View.GONE);
                dateAnswerLayout.setVisibility(View.GONE);
                // -- dynamically add option choices
                Resources res = getResources();
                // Sizes are given in dp and converted to pixels for this screen; at density 2.0,
                // 46 dp gives a 92 px button and 16 dp a 32 px gap below each row.
                float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, res.getDisplayMetrics());
                float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
                float imageWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, res.getDisplayMetrics());
                float imageHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, res.getDisplayMetrics());

                for (QuestionOption opt : model.getQuesOptList()) {
                    Button optBtn = new Button(getContext());
                    optBtn.setText(opt.getQuesOptDesc());
                    optBtn.setTag(opt.getQuesOptId());
                    // Each button keeps its option's id in its tag and gets its own
                    // OptionClickListener over this fragment.
                    optBtn.setOnClickListener(new OptionClickListener(this));
                    optBtn.setBackgroundResource(R.drawable.bg_btn_option);
                    optBtn.setTextColor(Color.rgb(154, 154, 154));
                    LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) height);
                    lpButton.setMargins(0, 0, 0, (int) margin);
                    optBtn.setLayoutParams(lpButton);
                    optionButtons.add(optBtn);
                    optionLayout.addView(optBtn);

                    // An option with pictures gets an extra row under its button, indented by the
                    // button height. The row holds the first picture at 100 by 80 dp and, when the
                    // option has two or more pictures, a more button for that option.
                    if (opt.getQuesOptPicUrls() != null && opt.getQuesOptPicUrls().size() > 0) {
                        LinearLayout imageLayout = new LinearLayout(getContext());
                        imageLayout.setOrientation(LinearLayout.HORIZONTAL);
                        imageLayout.setGravity(Gravity.START);
                        LinearLayout.LayoutParams lpLayout = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lpLayout.setMargins((int) height, 0, 0, (int) margin);
                        imageLayout.setLayoutParams(lpLayout);

                        NetworkImageView iv = new NetworkImageView(getContext(), null);
                        iv.setDefaultImageResId(R.drawable.photo);
                        iv.setBackgroundColor(Color.GRAY);
                        iv.setImageUrl((String) opt.getQuesOptPicUrls().get(0),
                                VolleyManager.getInstance(getContext()).getImageLoader());
                        iv.setLayoutParams(new LinearLayout.LayoutParams((int) imageWidth, (int) imageHeight));
                        // These params are used only for the more button; the picture has its own
                        // fixed size.
                        LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams((int) imageWidth,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lpImage.gravity = Gravity.CENTER_VERTICAL;
                        imageLayout.addView(iv);
                        if (opt.getQuesOptPicUrls().size() > 1) {
                            Button more = new Button(getContext());
                            more.setLayoutParams(lpImage);
                            more.setBackground(null);
                            more.setText(strings.getText("APP_BTN_MORE"));
                            more.setOnClickListener(new AcceptClickListener(this, opt));
                            imageLayout.addView(more);
                        }
                        optionLayout.addView(imageLayout);
                    }

                }
                break;
            case "3":
                bindQuestion(model);
                // The placeholder is restored for each upload page; CompressImageTask later
                // replaces it with the chosen photo and switches to FIT_CENTER.
                uploadImage.setBackgroundColor(Color.rgb(189, 217, 243));
                uploadImage.setImageResource(R.drawable.upload_photo);
                uploadImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                shortAnswerLayout.setVisibility(View.GONE);
                multiChoiceLayout.setVisibility(View.GONE);
                uploadImageLayout.setVisibility(View.VISIBLE);
                dateAnswerLayout.setVisibility(View.GONE);
                break;
            case "4":
                bindQuestion(model);

                shortAnswerLayout.setVisibility(View.GONE);
                multiChoiceLayout.setVisibility(View.GONE);
                uploadImageLayout.setVisibility(View.GONE);
                dateAnswerLayout.setVisibility(View.VISIBLE);
                // The date text is emptied so NextClickListener's date check fails until a date is
                // picked for this page.
                dateText.setText("");
                break;
        }
    }

    /**
     * Sets the toolbar's cancel button and the labels. It then either redraws the page saved in
     * presenter3, without any request, or asks for the first page with the request built in
     * onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setRightButton(strings.getText("APP_BTN_CANCEL"), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExitDialog(getContext());
            }
        });
        String questionText = strings.getText("APP_ADV_QUERY");
        titleView.setText(questionText);
        dateText.setHint(strings.getText("APP_PLEASE_CHOOSE"));
        answerInput.setHint(strings.getText("APP_PLEASE_INPUT"));
        moreButton.setText(strings.getText("APP_BTN_MORE"));
        if (getMemberActivity().presenter3 != null) {
            showQuestionType(getMemberActivity().presenter3);
            currentQuestion = getMemberActivity().presenter3;
        } else {
            requestQuestion(questionRequest);
        }
    }

    /**
     * Offers three choices: home, back to result and cancel. Home finishes the activity. Back to
     * result pops this fragment and saves currentQuestion in presenter3, so that onActivityCreated
     * shows that page again when this fragment is created anew. Cancel, at position 2, matches no
     * case.
     */
    public void showExitDialog(Context context) {

        String[] results = new String[3];
        results[0] = strings.getText("APP_BTN_HOME");
        results[1] = strings.getText("APP_POPUP_BACK_RESULT");
        results[2] = strings.getText("APP_BTN_CANCEL");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0: // back to home
                        getActivity().finish();
                        break;
                    case 1: // back to result
                        getFragmentManager().popBackStack();
                        getMemberActivity().presenter3 = currentQuestion;
                        break;
                }
            }
        };
        builder.setItems(results, itemListener);
        builder.create().show();
    }

    /**
     * Code 5 answers CameraClickListener's camera request, and code 4 leads to a gallery pick. A
     * granted request starts its action straight away; a denial only shows the denied dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 4:
                if (PermissionHelper.allGranted(grantResults)) {
                    // permission was granted, open gallery to pick
                    AppUtil.startGalleryPick(this);
                } else {
                    // permission denied, show dialog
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

    /**
     * Handles a picked or captured photo. Both paths end in CompressImageTask, which turns the
     * photo into this page's answer. REQUEST_CAMERA_CAPTURE matches CameraClickListener's capture intent, whose
     * result carries the bitmap in the "data" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Canceled or failed results are ignored, so the upload image keeps whatever it showed
        // before.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppUtil.REQUEST_CAMERA_CAPTURE: {

                    Bitmap image = (Bitmap) data.getExtras().get("data");
                    new CompressImageTask().execute(image);
                }
                break;
                case AppUtil.REQUEST_GALLERY_PICK: {
                    // return image path of uri
                    Uri selectedImage = data.getData();
                    String picturePath = AppUtil.getPathFromUri(getContext(), selectedImage);

                    // The decoded file is turned by the rotation BitmapUtils.readRotation reports
                    // for that path before it is compressed.
                    Bitmap image = BitmapFactory.decodeFile(picturePath);
                    int rotation = BitmapUtils.readRotation(picturePath);
                    image = BitmapUtils.rotateBitmap(image, rotation);
                    new CompressImageTask().execute(image);
                    break;
                }
            }
        }
    }

    /**
     * Reads the arguments that CheckTrueClickListener sets. Without arguments, the three fields
     * stay null and the request is built with a null recId and authCode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            authCode = args.getString("authCode");
            recId = args.getString("recId");
            productName = args.getString("productName");
        }

        // After this point, only advQuesId and quesOptId of the request change from page to page.
        questionRequest = new SurveyAnswer();
        questionRequest.setRecId(recId);
        questionRequest.setAuthCode(authCode);
    }

    /**
     * Finds the layout's views and wires the listener classes to them. optionButtons and calendar
     * are set up here, before onActivityCreated shows any page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_advanced_question, container, false);

        bindToolbar(view);

        optionButtons = new ArrayList<>();

        progressBar = (ProgressBar) view.findViewById(R.id.pgbStep);

        shortAnswerLayout = (LinearLayout) view.findViewById(R.id.llShortAnswer);
        multiChoiceLayout = (LinearLayout) view.findViewById(R.id.llMultiChoice);
        uploadImageLayout = (LinearLayout) view.findViewById(R.id.llUploadImage);
        dateAnswerLayout = (LinearLayout) view.findViewById(R.id.llDateAnswer);

        optionLayout = (LinearLayout) view.findViewById(R.id.llOption);
        answerInput = (EditText) view.findViewById(R.id.txtAnswer);
        questionText = (TextView) view.findViewById(R.id.txtQuestion);
        uploadImage = (ImageView) view.findViewById(R.id.imgUplad);
        questionImage = (NetworkImageView) view.findViewById(R.id.imgQuestion);
        webPage = (ProgressWebView) view.findViewById(R.id.webViewPage);
        uploadImage.setOnClickListener(new CameraClickListener(this));
        nowStepText = (TextView) view.findViewById(R.id.txtNowStep);
        allStepText = (TextView) view.findViewById(R.id.txtAllStep);
        nextButton = (Button) view.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new NextClickListener(this));

        calendar = AppUtil.getTodayCalendar();
        dateText = (TextView) view.findViewById(R.id.txtDate);
        dateText.setOnClickListener(new DateClickListener(this));

        moreButton = (Button) view.findViewById(R.id.btnMore);
        moreButton.setOnClickListener(new MoreClickListener(this));

        return view;
    }

    /**
     * Removes this fragment as the activity's back handler. onResume registers it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) getActivity()).backHandler = null;
    }

    /**
     * Registers this fragment as the activity's back handler, so the back key goes through
     * handleBackPressed.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).backHandler = this;
    }

    /**
     * The back key opens the same exit dialog as the cancel button, and every press returns true.
     */
    @Override
    public boolean handleBackPressed() {

        showExitDialog(getContext());
        return true;
    }

    /**
     * The cast fails unless the host activity is a CheckTrueMemberActivity, which holds
     * the saved page (presenter3) and loading.
     */
    public CheckTrueMemberActivity getMemberActivity() {
        return (CheckTrueMemberActivity) getActivity();
    }

    /**
     * Compresses a photo off the UI thread. The progress indicator stays up from onPreExecute to
     * onPostExecute, which then shows the result in the upload image.
     */
    public class CompressImageTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        /**
         * Encodes the photo as JPEG at quality 100. Above 1,500,000 bytes, it re-encodes at
         * quality 70 and decodes that back into a bitmap. For example, a 2,000,000-byte first
         * encoding leads to the quality-70 bitmap, while a 900,000-byte one keeps the original
         * bitmap. The bitmap that remains is stored in quesOptId through BitmapUtils.toBase64,
         * which counts as the answer to a type "3" page.
         */
        @Override
        public Bitmap doInBackground(Bitmap... params) {
            Bitmap image = params[0];
            // Compress bmp
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            if (byteArray.length > 1500000) {
                stream = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                byteArray = stream.toByteArray();
                image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            }

            try {
                stream.close();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            // -- give back to request
            questionRequest.setQuesOptId(BitmapUtils.toBase64(image));
            return image;
        }

        /**
         * The scale type moves from CENTER_INSIDE, used for the placeholder, to FIT_CENTER for the
         * photo.
         */
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            dismissProgress();
            uploadImage.setImageBitmap(result);
            uploadImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

}
