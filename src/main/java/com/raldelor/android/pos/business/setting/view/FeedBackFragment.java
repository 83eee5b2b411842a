/*
 * Shows a feedback web page in a WebView under a title bar whose back action closes the fragment.
 * onCreateView enables JavaScript and zoom, drives the progress bar from load progress, and loads
 * the url field. Links then open inside the same WebView. The lifecycle overrides pass pause and
 * resume on to the WebView, and on destroy they detach it and destroy it.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.cashier.R;

/**
 * 描述：意见反馈
 * <p>
 */
public class FeedBackFragment extends BaseFragment {
    /**
     * Read only once, in onCreateView, so setUrl changes the page only when it is called before
     * the view is created.
     */
    private String url = "http://feedback.example/H5/Bfeed_back2";

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_fragment_layout, container, false);
        TitleBar mTitleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("意见反馈");
        mTitleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                dismissSelf();
            }
        });

        webView = (WebView) view.findViewById(R.id.wvFeedBack);
        progressBar = (ProgressBar) view.findViewById(R.id.pbFeedBack);

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 100, and nothing in this fragment makes
                // it visible again for later page loads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView stays null until onCreateView has run, hence the null checks here and in
        // onResume and onDestroy.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is taken out of its parent before destroy so that it is no longer
            // attached to the view tree when it is torn down.
            final ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
