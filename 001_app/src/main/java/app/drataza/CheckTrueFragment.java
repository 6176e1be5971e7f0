/*
 * Shows a scan's verification result in a web view, with an advanced-verify button and a contact
 * button below it. onCreate reads the ScanResult from the "checktrue" argument, and onCreateView
 * inflates the layout and finds the views. onActivityCreated then fills in the texts, decides
 * which buttons are visible and loads the result's URL, so it relies on both earlier steps having
 * run. Both buttons get a CheckTrueClickListener bound to this fragment.
 */
package app.drataza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.model.ScanResult;

import app.ui.callback.BaseFragment;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.checktrue.CheckTrueMemberActivity;
import com.galvatia.tscp.app.view.ProgressWebView;

/**
 * 驗證查詢組隊畫面<br>
 * 先把驗證結果秀出來，底下有兩個按鈕，一個是進階驗證(防偽)，一個是問題回報(原固有流程)<br>
 */
public class CheckTrueFragment extends BaseFragment {

    public static final int ZERO_FLAG = 0;

    /**
     * 網頁容器
     */
    public ProgressWebView webView;

    /**
     * 驗證結果
     */
    public ScanResult checkTrueInfo;

    /**
     * 按鈕群
     */
    public Button advVerifyButton, contactButton;

    public CheckTrueFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding a ScanResult under "checktrue",
        // because onActivityCreated reads checkTrueInfo directly.
        checkTrueInfo = (ScanResult) getArguments().getSerializable("checktrue");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_true, container, false);
        // Inflate the layout for this fragment
        bindToolbar(view);

        setBackNavigation();

        webView = view.findViewById(R.id.webViewPage);


        advVerifyButton = view.findViewById(R.id.btnAdvVerify);
        contactButton = view.findViewById(R.id.btnContact);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String title = strings.getText("APP_AUTH_QUERY_RESULT");
        titleView.setText(title);

        advVerifyButton.setText(strings.getText("APP_ADV_QUERY"));
        contactButton.setText(strings.getText("APP_CONTACT_US"));

        // The cast requires the host to be a CheckTrueMemberActivity. While that activity reports
        // loading, the advanced button starts out hidden.
        if (((CheckTrueMemberActivity) getActivity()).loading) {
            advVerifyButton.setVisibility(View.GONE);
        } else {
            advVerifyButton.setVisibility(View.VISIBLE);
        }

        // 進階功能開通了
        if (!checkTrueInfo.isAdvanced()) {
            advVerifyButton.setVisibility(View.GONE);
        }

        // 問題回報功能開放了
        if (!checkTrueInfo.isContact()) {
            contactButton.setVisibility(View.GONE);
        }

        advVerifyButton.setOnClickListener(new CheckTrueClickListener(this));
        contactButton.setOnClickListener(new CheckTrueClickListener(this));

        // The page comes entirely from the result's web URL and is loaded into the inner webView
        // of the ProgressWebView.
        webView.webView.loadUrl(checkTrueInfo.getWebUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
