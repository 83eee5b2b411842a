/*
 * Hosts a hybrid web page inside a fragment. open turns a URL into page parameters, has
 * WebLauncher write them as extras, and starts this activity with those extras. onCreate either
 * finds the fragment that was restored after recreation or builds a new one from the extras into
 * the container. Back presses go to the fragment first.
 */
package com.sollavo.widelypaycashier.business.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.raldelor.hybrid.core.client.social.ShareBean;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.cashier.R;

import unnamed.PageParams;
import unnamed.UriHelper;
import unnamed.WebLauncher;

public class HybridActivity extends BaseActivity {

    //func:调用该方法跳转至webview加载页面
    public static void open(Context context, String url) {
        open(context, url, true);
    }

    //func:调用该方法跳转至webview加载页面
    public static void open(Context context, String url, boolean showLoading) {
        // A null or empty url starts nothing, and the call returns silently.
        if (TextUtils.isEmpty(url)) return;

        Uri uri = Uri.parse(url);
        boolean topBarVisible = true;
        if (uri != null) {
            url = UriHelper.resolveUrl(uri);
            // Loading is shown only when the caller asks for it and the URI allows it. A caller
            // passing true with a URI that disables loading gets false.
            showLoading = showLoading && UriHelper.isShowLoading(uri);
            // The URI marks a hidden navigation bar, so its flag is inverted here into
            // topBarVisible.
            topBarVisible = !UriHelper.isNavBarHidden(uri);
        } else {
            url = null;
        }

        final PageParams pageParams = PageParams.builder()
                .setUrl(url)
                .setShowLoading(showLoading)
                .setTopBarVisible(topBarVisible)
                .setShareParams((ShareBean) null)
                .setShowBack(true)
                .setTitle(null)
                .build();

        Intent svrIntent = WebLauncher.builder()
                .withParams(pageParams)
                .toIntent();

        // Only the extras of svrIntent are copied. Its target and flags are not used, and the
        // intent always opens this class.
        Intent intent = new Intent(context, HybridActivity.class);
        // 从Application等非Activity的context启动时需要新任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (svrIntent.getExtras() != null) {
            intent.putExtras(svrIntent.getExtras());
        }

        context.startActivity(intent);
    }

    private HybridFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ncashier_activity_hybrid);

        // After recreation the fragment manager restores the fragment, so building a new one here
        // would place a second fragment in the container.
        if (savedInstanceState != null) {
            // The manager restores the page's fragment on recreation.
            fragment = (HybridFragment) obtainFragmentManager().findFragmentById(R.id.web_fragment_container);
        } else {
            // On a first start, the fragment is built from the extras that open wrote, with
            // MyHybridSetting's class name passed to the builder.
            fragment = (HybridFragment) WebLauncher.builder()
                    .setUrl(MyHybridSetting.class.getName())
                    .fragmentBuilder(getIntent().getExtras())
                    .setManager(obtainFragmentManager())
                    .setContainerId(R.id.web_fragment_container)
                    .setFragmentClass(HybridFragment.class)
                    .build();
        }


        initData();
        initListeners();

    }

    @Override
    public void onBackPressed() {
        // The activity closes only when a fragment exists and reports that it cannot go back. With
        // a null fragment the back press does nothing.
        if (fragment != null && !fragment.canGoBack()) {
            super.onBackPressed();
        }
    }

    private void initData() {

    }

    private void initListeners() {

    }
}
