/*
 * Result of a file pick started from a web page: either the chosen file's URI or a cancellation.
 */
package com.raldelor.android.pos.cashier.business.webview;

import android.net.Uri;

/**
 * 网页选择文件（图片）的结果回调：选中一个文件，或取消选择。
 */
public interface FileChooseCallback {

    void onCancelled();

    void onChosen(Uri fileUri);
}
