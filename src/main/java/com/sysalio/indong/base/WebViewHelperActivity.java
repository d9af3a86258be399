/*
 * Shows a titled web page inside the base activity's container. If a "url" extra is present, text
 * containing "http" or "www" is loaded into the web view; any other text is shown in the error
 * view, and the load state is set to SUCCESS either way. With no url, the state is set to LOADING
 * and the onPageLoad override asks SettingApi for the link belonging to the "explainId" extra.
 * loadPage loads the URL and drives the progress bar from the page's load progress.
 */
package com.sysalio.indong.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.view.X5WebView;
import com.sysalio.indong.R;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.api.SettingApi;

public class WebViewHelperActivity extends HHSoftBaseActivity {
    private X5WebView webView;
    private String url;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView errorText;

    private void setWindowFlags() {
        // Window flag value applied under this local name; any exception is ignored, so a failure
        // leaves the window as it was.
        final int flag_hardware_accelerated = 16777216;
        try {
            getWindow().setFlags(flag_hardware_accelerated, flag_hardware_accelerated);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        topViewManager().titleTextView().setText(title);
        containerView().addView(createView());
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // The loose check treats any text containing "http" or "www" as a URL; everything else
            // is displayed as a message instead of being loaded.
            if (url.contains("http") || url.contains("www")) {
                loadPage(webView, url);
            } else {
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(url);
            }
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else {
            // This path leaves loading to onPageLoad, which resolves the URL from the explainId
            // extra.
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("explainSettingUrl",
                SettingApi.getExplainUrl(getIntent().getStringExtra("explainId"), (call, response) -> {
                    // An empty linkUrl means there is nothing to show. Response code 101 is mapped
                    // to NODATA, and any other code to FAILED.
                    url = JsonUtils.getStringValue(response.result, "linkUrl");
                    if (!TextUtils.isEmpty(url)) {
                        loadPage(webView, url);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        if (101 == response.code) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

    }

    public View createView() {
        View view = View.inflate(getPageContext(), R.layout.webview_layout, null);
        progressBar = (ProgressBar) getViewByID(view, R.id.pb_progress);
        webView = (X5WebView) getViewByID(view, R.id.webview);
        errorLayout = (LinearLayout) getViewByID(view, R.id.ll_error);
        errorText = (TextView) getViewByID(view, R.id.tv_error);
        return view;
    }

    /**
     * The progress bar is hidden at 100 and otherwise shown with the current value; for example,
     * 40 shows a bar at 40.
     */
    protected void loadPage(final X5WebView mWebView, final String loadUrl) {
        setWindowFlags();
        mWebView.loadUrl(loadUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(mWebView, newProgress);
            }

        });

    }

}
