/*
 * Opens the web page named by the launching intent's url extra by adding an H5Fragment under that
 * fragment's pageId; when EmptyUtils reports the url as empty, no fragment is added.
 */
package com.raldelor.android.pos.cashier.business.webview;

import android.os.Bundle;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentNavigator;

import unnamed.EmptyUtils;

public class H5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1. 不存在url，直接退出。
        if (!EmptyUtils.isNotEmpty(getIntent().getStringExtra("url"))) {
            return;
        }

        //2. 导航到H5页面
        H5Fragment fragment = H5Fragment.newInstance(getIntent().getStringExtra("url"), null, null);
        FragmentNavigator.addFragment(this, fragment, fragment.pageId);
    }
}
