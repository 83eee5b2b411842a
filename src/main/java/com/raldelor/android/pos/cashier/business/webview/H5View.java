/*
 * Operations a web-page host screen offers to the JavaScript drivers: title and toolbar control,
 * back navigation, the content view, and adding or removing callbacks for file picks.
 */
package com.raldelor.android.pos.cashier.business.webview;

import android.view.View;

import com.raldelor.android.pos.base.ScreenHost;

/**
 * 承载网页的页面（H5Fragment）对 JS 驱动开放的操作：标题栏、返回、页面视图和选择文件的回调。
 */
public interface H5View extends ScreenHost {

    void setTitle(String title);

    void showToolbar();

    void hideToolbar();

    void goBack();

    View getContentView();

    void addFileChooserCallback(FileChooseCallback fileCallback);

    void removeFileChooserCallback(FileChooseCallback fileCallback);
}
