/*
 * Displays a web page in a WebView with a toolbar, progress bar and retry view, and passes image
 * picks back to the page. The url and optional parameters come from the arguments that newInstance
 * sets. The first view creation appends the parameters and loads the url; later view creations
 * reload it unchanged. The WebView and Chrome clients track progress, title and errors, and switch
 * between the page and the retry view through the shared showWebView flag. A file chooser request
 * starts an image pick that goes through crop and compress in onActivityResult, keeping
 * intermediate paths in ImageUtil's static fields, and ends in dispatchFileChosen or
 * dispatchFileCancelled.
 */
package com.raldelor.android.pos.cashier.business.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.AppMode;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.util.ImageUtil;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.myd.cashier.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.FileHelper;
import unnamed.H5JsCallbacks;
import unnamed.ImagePickerHelper;
import unnamed.Logger;
import unnamed.NetworkUtil;

public class H5Fragment extends BaseFragment implements H5View {

    private MwToolbar toolbar;

    public WebView webView = null;
    private ProgressBar progressBar;
    private TextView retryView;
    public String pageTitle = "";
    public String url = "";
    /**
     * showError clears this flag and only the retry click sets it again. It decides whether
     * onPageFinished shows the page or the retry view, and whether network images are unblocked.
     */
    public boolean showWebView = true;

    private JSONObject parameters;

    /**
     * Marks that parameters were already appended to url, so a recreated view reloads without
     * appending them a second time.
     */
    private boolean urlPrepared;

    /**
     * Set only by newInstance and loadUrl, not kept in the arguments bundle.
     */
    private H5JsCallbacks jsBridge;

    public String pageId;

    public H5Fragment() {
        // H5Activity reads pageId right after newInstance, before onCreate runs, so it gets this
        // constructor value rather than the timestamped one.
        this.pageId = "jei9#$:K";
    }

    /**
     * The bridge is set directly on the instance rather than in the arguments. Parameters are
     * stored only when non-null, otherwise onCreate leaves that field null.
     */
    public static H5Fragment newInstance(String url, JSONObject parameters, H5JsCallbacks jsBridge) {
        Bundle args = new Bundle();
        args.putString("url", url);
        if (parameters != null) {
            args.putSerializable("parameters", parameters);
        }
        H5Fragment fragmentCommon = new H5Fragment();
        fragmentCommon.setArguments(args);
        fragmentCommon.jsBridge = jsBridge;
        return fragmentCommon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Appending elapsed realtime gives each created instance a distinct id for the record
        // written in refreshUrl.
        pageId = "jei9#$:K" + "_" + SystemClock.elapsedRealtime();

        if (getArguments() != null) {
            url = getArguments().getString("url");
            Serializable serializable = getArguments().getSerializable("parameters");
            if (serializable != null) {
                parameters = (JSONObject) serializable;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashier_fragment_h5, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching runs on every view creation because each inflation produces a new WebView.
        H5Utils.attachJsBridge(this, webView, jsBridge);
        // After the first creation, url already carries the parameters, so it is only reloaded.
        if (urlPrepared) {
            loadCurrentUrl();
        } else {
            urlPrepared = true;
            refreshUrl();
        }
    }

    @Override
    public void setTitle(final String title) {
        // Calls from other threads are re-posted through the WebView to run on the main thread
        // before touching the toolbar; showToolbar, hideToolbar and goBack follow the same
        // pattern.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webView.post(() -> setTitle(title));
            return;
        }
        toolbar.setTitle(title);
    }

    @Override
    public void showToolbar() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webView.post(H5Fragment.this::showToolbar);
            return;
        }
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolbar() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webView.post(H5Fragment.this::hideToolbar);
            return;
        }
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void goBack() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread, the posted call is finishPage itself, so both paths end in
            // finishPage.
            webView.post(H5Fragment.this::finishPage);
            return;
        }
        finishPage();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    /**
     * 页面仍在显示时可直接在其中打开新地址
     */
    public boolean isReusable() {
        return isAlive() && webView != null;
    }

    /**
     * 打开在其它页面之上时只关闭本页；作为 H5Activity 的根页面时结束该 Activity
     */
    @Override
    public void finishPage() {
        if (isAdded() && getFragmentManager().getBackStackEntryCount() > 0) {
            dismissSelf();
        } else {
            super.finishPage();
        }
    }

    /**
     * 设置页面标题（网页标题到来之前显示）
     */
    public void setPageTitle(String title) {
        pageTitle = title;
        // Before onCreateView the toolbar is null, so only pageTitle is stored.
        if (toolbar != null) {
            setTitle(title);
        }
    }

    private void initViews(View contentView) {
        toolbar = ((MwToolbar) contentView.findViewById(R.id.toolbar));
        toolbar.setNavigationOnClickListener(view -> finishPage());

        progressBar = ((ProgressBar) contentView.findViewById(R.id.progressbar));
        webView = (WebView) contentView.findViewById(R.id.web_layout);
        retryView = (TextView) contentView.findViewById(R.id.tv_again);
        retryView.setOnClickListener(retryClickListener);

        H5Utils.configureWebSettings(this, jsBridge);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Retry sets the flag before loading so that a successful onPageFinished shows the page again;
     * it reloads url unchanged, without appending parameters.
     */
    View.OnClickListener retryClickListener = view -> {
        showWebView = true;
        loadCurrentUrl();
    };

    public void loadUrl(String url, H5JsCallbacks jsBridge) {
        this.url = url;
        // Re-attaches only when a different bridge object is passed, so the same bridge is not
        // attached twice.
        if (jsBridge != this.jsBridge) {
            this.jsBridge = jsBridge;
            H5Utils.attachJsBridge(this, webView, jsBridge);
        }
        refreshUrl();
    }

    private void refreshUrl() {
        // Each call appends parameters to the current url, which is why onViewCreated avoids
        // calling this twice for the same url.
        url = H5Utils.appendQueryParams(url, parameters);
        Analytics.record(pageId + " currentUrl:" + url, "60100");
        loadCurrentUrl();
    }

    private void loadCurrentUrl() {
        // Without a network, or with an empty url, the retry view is shown and the WebView is not
        // asked to load anything.
        if (NetworkUtil.isNetworkAvailable(getAppContext())) {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                showError();
            }
        } else {
            showError();
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (!AppMode.isRelease()) {
                Logger.log("CashierH5_view", "onProgressChanged:" + newProgress);
            }
            // 更新进度条
            progressBar.setProgress(newProgress);
            // 页面加载完毕，隐藏进度条
            synchronized (H5Fragment.this) {
                // The bar hides at 100, and a later progress below 100, as for a new load, makes
                // it visible again.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        // 接收网页标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!AppMode.isRelease()) {
                Logger.log("CashierH5_view", "onReceivedTitle:" + title);
            }
            super.onReceivedTitle(view, title);
            // Stored after the default handling; onPageFinished compares it with a fixed title to
            // detect an error page.
            pageTitle = title;
        }

        @Override
        public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (!AppMode.isRelease()) {
                Logger.log("CashierH5_view", "onShowFileChooser:" + filePathCallback.toString() + "," + fileChooserParams.toString());
            }

            // Replaces any earlier pending callback. Both methods clear the field before
            // answering, so each request's filePathCallback is answered at most once through this
            // path.
            fileCallback = new FileChooseCallback() {
                @Override
                public void onCancelled() {
                    H5Fragment.this.fileCallback = null;
                    filePathCallback.onReceiveValue(null);
                }

                @Override
                public void onChosen(Uri fileUri) {
                    H5Fragment.this.fileCallback = null;
                    Uri uri;
                    // Results that are not content URIs, such as the compressed file path from
                    // request 3, are turned into a URI through ImageUtil before reaching the page.
                    if (!fileUri.toString().startsWith("content")) {
                        uri = ImageUtil.getUriForPath(getActivityContext(), fileUri.toString());
                    } else {
                        uri = fileUri;
                    }
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                }
            };
            // Request code 2 routes the pick result to the second case in onActivityResult.
            ImagePickerHelper.pickImages(H5Fragment.this, 2);
            // Returning true tells the WebView that this code will answer filePathCallback.
            return true;
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            boolean result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger.log("CashierH5_view", "shouldOverrideUrlLoading_new:" + request.getUrl().toString());
                result = H5Utils.handleUri(H5Fragment.this, request.getUrl(), jsBridge);
            } else {
                result = super.shouldOverrideUrlLoading(view, request);
            }
            return result;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //若图片自动加载被关闭，则重新开启
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }

            Logger.log("CashierH5_view", "shouldOverrideUrlLoading_old:" + url);
            return H5Utils.handleUrl(H5Fragment.this, url, jsBridge);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log("CashierH5_view", "onPageFinished:" + url);
            super.onPageFinished(view, url);
            // A page whose title equals this fixed text is treated as a failed load and shows the
            // retry view instead.
            if (pageTitle.equals("找不到网页")) {
                showError();
            } else {
                // Shows the page, or keeps it hidden if an earlier error cleared showWebView, and
                // then sends the bridge-ready and app-info notices to the page.
                updateVisibility();
                H5Utils.notifyH5BridgeReady(webView);
                H5Utils.notifyH5AppInfo(webView);

                if (showWebView) {
                    // Network images are unblocked only while the page itself is being shown.
                    webView.getSettings().setBlockNetworkImage(false);
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!AppMode.isRelease()) {
                Logger.log("CashierH5_view", "onReceivedError_new:" + error.toString());
            }
            // The blank page is loaded and the error view is shown only when the main frame
            // failed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                // Loading empty html replaces the failed main frame before the retry view appears.
                clearWebView();
                showError();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (!AppMode.isRelease()) {
                Logger.log("CashierH5_view", "onReceivedError_old:" + description);
            }
            // The old callback always blanks the page, but from Android M on, showing the retry
            // view is left to the request-based overload.
            clearWebView();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (!AppMode.isRelease()) {
                Logger.log("CashierH5_view", "onReceivedSslError:" + error.toString());
            }
            // The page is blanked and the load is cancelled; this path shows no retry view.
            clearWebView();
            handler.cancel();
        }
    };

    private void updateVisibility() {
        if (showWebView) {
            webView.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        }
    }

    private void showError() {
        showWebView = false;
        updateVisibility();
    }

    private void clearWebView() {
        // Empty html with no base URL or history URL blanks the WebView.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume notifies the page through H5Utils; setUserVisibleHint sends the same notice
        // when the fragment becomes visible.
        H5Utils.notifyH5PageResume(webView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Notifies the page only when the fragment becomes visible to the user.
        if (isVisibleToUser) {
            H5Utils.notifyH5PageResume(webView);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean onBackIntercept() {
        finishPage();
        return true;
    }

    /**
     * Holds the single callback for the chooser opened by the page, alongside fileCallbacks
     * registered from elsewhere; both dispatch methods notify both.
     */
    private FileChooseCallback fileCallback;
    private List<FileChooseCallback> fileCallbacks = new ArrayList<>();

    /**
     * 设置文件获取回调监听
     */
    @Override
    public void addFileChooserCallback(FileChooseCallback fileCallback) {
        // Null callbacks are ignored, and a callback added twice is notified twice.
        if (fileCallback != null) {
            if (fileCallbacks != null) {
                fileCallbacks.add(fileCallback);
            }
        }
    }

    /**
     * 取消文件获取回调监听
     */
    @Override
    public void removeFileChooserCallback(FileChooseCallback fileCallback) {
        if (fileCallback != null) {
            if (fileCallbacks != null) {
                fileCallbacks.remove(fileCallback);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on the result code first: OK continues by request code, cancel notifies the
        // callbacks and clears the ImageUtil paths, and any other code goes to the superclass.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Request 1 crops the image at ImageUtil.imageUri into a URI for
                    // ImageUtil.imagePath at 500 by 500; nothing happens when imageUri is null.
                    case 1:
                        String cropImagePath = ImageUtil.imagePath;
                        if (ImageUtil.imageUri != null) {
                            Uri corpImageUri = ImageUtil.getUriForPath(getActivityContext(), cropImagePath);
                            ImageUtil.startCrop(this, ImageUtil.imageUri, 500, 500, corpImageUri);
                        }
                        break;
                    case 2:
                        //用于获取相册选中的文件地址
                        if (data == null) {
                            dispatchFileCancelled();
                        } else {
                            String parentPath = ImageUtil.getImageDir(getActivityContext());
                            if (TextUtils.isEmpty(parentPath)) {
                                Log.e("erro", "随机生成的用于存放剪辑后的图片的地址失败");
                            } else {
                                // The timestamp gives each crop a new file in the image directory.
                                // The static fields keep this target so request 3 can fall back to
                                // imagePath when the crop returns no usable URI.
                                final String storagePath = parentPath + "crop_" + System.currentTimeMillis();

                                //创建要储存裁剪图片的文件（用于存放图片）
                                FileHelper.createFile(getAppContext(), storagePath);

                                //用于存放图片（将其保存到用于存放图片的文件中）
                                Uri cropImgIntentUri = ImageUtil.imageUri = ImageUtil.getUriForPath(getActivityContext(), storagePath);//用于存放图片
                                ImageUtil.imagePath = storagePath;//用于访问文件（地址转换）
                                ImageUtil.startCrop(this, data.getData(), 500, 500, cropImgIntentUri);
                            }
                        }
                        break;
                    case 3:
                        String path;
                        // Without returned data, the saved crop target path is used; a path that
                        // cannot be resolved or is still a content URI also falls back to it.
                        if (data == null || data.getData() == null) {
                            //此时是预想值
                            path = ImageUtil.imagePath;
                        } else {
                            //此时是裁剪的图片的长连接的uri
                            path = FileHelper.getPath(getAppContext(), data.getData());

                            if (TextUtils.isEmpty(path) || path.startsWith("content")) {
                                path = ImageUtil.imagePath;
                                Logger.error("图片Uri解析失败 " + data.getData().toString());
                            }
                        }

                        /*压缩后返回的地址*/
                        String compressImagePath = ImageUtil.getImageDir(getActivityContext()) + "compress_" + System.currentTimeMillis() + ".jpeg";
                        // A new timestamped jpeg file is created as the compression target before
                        // compress writes into it.
                        FileHelper.createFile(getAppContext(), compressImagePath);
                        /**
                         * true：压缩成功
                         * false：启用原图
                         * */
                        boolean isCompressSuccess = ImageUtil.compress(path, compressImagePath, 720);
                        // On compression failure, the crop result URI is dispatched instead of the
                        // compressed file, or the chooser is cancelled when there is no such URI.
                        if (isCompressSuccess) {
                            dispatchFileChosen(Uri.parse(compressImagePath));
                        } else if (data != null && data.getData() != null) {
                            dispatchFileChosen(data.getData());
                        } else {
                            dispatchFileCancelled();
                        }

                        // The static paths are cleared after every crop result, whichever callback
                        // was notified, so the next pick starts empty.
                        ImageUtil.imagePath = null;
                        ImageUtil.imageUri = null;

                        break;
                    default:
                        // Unknown request codes still cancel any pending chooser before the
                        // superclass handles them.
                        dispatchFileCancelled();
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                // A cancel at either the pick or the crop step answers the page with null and
                // drops the saved paths.
                dispatchFileCancelled();
                ImageUtil.imagePath = null;
                ImageUtil.imageUri = null;
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    //进行文件队列回送
    private void dispatchFileChosen(Uri fileUri) {
        if (fileCallback != null) {
            fileCallback.onChosen(fileUri);
        }

        if (!ListUtil.isEmpty(fileCallbacks)) {
            // fileCallback is answered first. The list is copied before iterating so that a
            // callback can remove itself during dispatch without a
            // ConcurrentModificationException.
            List<FileChooseCallback> tempFileCallbacks = new ArrayList<>();
            tempFileCallbacks.addAll(fileCallbacks);
            for (FileChooseCallback callback : tempFileCallbacks) {
                callback.onChosen(fileUri);
            }
        }
    }

    private void dispatchFileCancelled() {
        if (fileCallback != null) {
            fileCallback.onCancelled();
        }

        // Uses the same order and copying as dispatchFileChosen, calling onCancelled instead.
        if (!ListUtil.isEmpty(fileCallbacks)) {
            List<FileChooseCallback> tempFileCallbacks = new ArrayList<>();
            tempFileCallbacks.addAll(fileCallbacks);
            for (FileChooseCallback callback : tempFileCallbacks) {
                callback.onCancelled();
            }
        }
    }
}
