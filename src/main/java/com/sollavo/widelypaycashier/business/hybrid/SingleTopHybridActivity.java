/*
 * Launches the same hybrid page as HybridActivity.open, but adds FLAG_ACTIVITY_CLEAR_TOP. Without
 * SINGLE_TOP, an existing instance in the task and everything above it are finished, and a new
 * instance is created. onCreate can forward an "order_detail_url" extra to a plain HybridActivity
 * and close itself. A back press always returns to AirHomeActivity, not to the previous screen.
 */
package com.sollavo.widelypaycashier.business.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.raldelor.hybrid.core.client.social.ShareBean;

import com.raldelor.android.pos.base.AppContext;
import com.sollavo.widelypaycashier.business.mwair.AirHomeActivity;

import unnamed.PageParams;
import unnamed.UriHelper;
import unnamed.WebLauncher;

public class SingleTopHybridActivity extends HybridActivity {

    public static void openSingleTop(Context context, String url) {
        openSingleTop(context, url, true);
    }

    /**
     * Builds the URL, loading and top-bar settings and the extras the same way as
     * HybridActivity.open; only the target class and the CLEAR_TOP flag differ.
     */
    public static void openSingleTop(Context context, String url, boolean showLoading) {
        if (TextUtils.isEmpty(url)) return;

        Uri uri = Uri.parse(url);
        boolean topBarVisible = true;
        if (uri != null) {
            url = UriHelper.resolveUrl(uri);
            showLoading = showLoading && UriHelper.isShowLoading(uri);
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

        Intent intent = new Intent(context, SingleTopHybridActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 从Application、Service等非Activity的context启动时需要新任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (svrIntent.getExtras() != null) {
            intent.putExtras(svrIntent.getExtras());
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already built the page fragment from the extras, so this check runs
        // after it.
        String url = getIntent().getStringExtra("order_detail_url");
        if (!TextUtils.isEmpty(url)){
            // The application context is not an Activity, so open adds NEW_TASK to the forwarded
            // launch.
            HybridActivity.open(AppContext.get(), url);
            // Finishing right away leaves only the HybridActivity showing the given URL.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Ignores the web page's history: any back press opens AirHomeActivity and then finishes
        // this one.
        AirHomeActivity.start(this);
        finish();
    }
}
