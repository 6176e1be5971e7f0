/*
 * A WebView with a progress bar over it. Both constructors run initViews, which inflates the
 * layout and configures the WebView. It also installs a client that shows the bar when a page
 * starts loading and hides it when loading finishes.
 */
package com.galvatia.tscp.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galvatia.tscp.app.R;

public class ProgressWebView extends RelativeLayout {

    public WebView webView;

    public View root;
    public ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        initViews();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        root = inflate(getContext(), R.layout.view_progress_webview, this);
        webView = (WebView) root.findViewById(R.id.webView);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);

        // Returning right after inflation keeps the layout editor from running the WebView setup
        // and client installation below.
        if (isInEditMode()) {
            return;
        }

        progressBar.setVisibility(View.INVISIBLE);

        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE sends every load to the network. Overview mode combined with a wide
        // viewport zooms pages out to fit the view's width.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Disabling long clicks suppresses the long-press text selection and context menu.
        webView.setLongClickable(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
