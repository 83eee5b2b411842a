/*
 * Extends the core web fragment with a native top bar and with bridge events sent to the page
 * through Hybrid.createResponse. When a page starts loading, the fragment sends bridge_ready. The
 * page's reply marks the bridge ready and triggers an app_info message. Visibility is tracked from
 * view creation and onHiddenChanged, and webview_did_appear goes out on resume or unhide, but only
 * once the bridge is ready. Refresh requests and network changes are forwarded as
 * webview_should_refresh and network_change, and the top bar is built once in onViewCreated from
 * the bridge's title bar style.
 */
package cn.raldelor.hybrid.api;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.raldelor.hybrid.api.controller.navigator.NavBarView;
import cn.raldelor.hybrid.api.controller.refresh.PullRefreshView;
import cn.raldelor.hybrid.api.controller.util.AppInfoResult;
import cn.raldelor.hybrid.api.controller.util.GetNetworkStatusResult;
import cn.raldelor.hybrid.api.utils.HybridViewUtils;
import cn.raldelor.hybrid.core.client.social.ShareBean;
import cn.raldelor.hybrid.core.client.social.ShareClient;
import cn.raldelor.hybrid.core.protocol.Hybrid;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyUtils;
import unnamed.Logger;
import unnamed.R;
import unnamed.SoftInputHelper;

public class WebFragment extends cn.raldelor.hybrid.core.webview.WebFragment implements NavBarView, PullRefreshView {
    /**
     * Set to true only inside the bridge_ready reply callback. Nothing in this class sets it back
     * to false, so it stays true across later page loads.
     */
    private boolean bridgeReady;
    /**
     * True from view creation onward, and afterwards the inverse of the last hidden flag passed to
     * onHiddenChanged.
     */
    private boolean visible;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the unregister call in onDestroyView, so the JS interfaces are registered
        // only while this fragment has a view.
        Hybrid.registerJsInterfaces(this);
        fillTopBar();
        visible = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends nothing until the page has answered bridge_ready. The ready callback itself does
        // not send webview_did_appear, so the page first gets it on a later resume or unhide.
        notifyDidAppear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible = !hidden;
        notifyDidAppear();
    }

    public boolean isPageVisible() {
        return visible;
    }

    private void notifyDidAppear() {
        if (isPageVisible() && isBridgeReady()) {
            Hybrid.createResponse(getWebView())
                    .text("webview_did_appear")
                    .send();
        }
    }

    @Override
    public void onDestroyView() {
        Hybrid.unregisterJsInterfaces(this);
        super.onDestroyView();
    }

    public boolean isBridgeReady() {
        return bridgeReady;
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
        // Sent on every page start, so each newly loaded page gets its own handshake and, after
        // replying, its own app_info.
        sendBridgeReady();
    }

    protected void onBridgeReadyReceived() {
        sendAppInfo();
    }

    private void sendBridgeReady() {
        Hybrid.createResponse(getWebView())
                .text("bridge_ready")
                .send(new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        onBridgeReady(value);
                    }

                    public void onBridgeReady(String value) {
                        bridgeReady = true;
                        onBridgeReadyReceived();
                    }
                });
    }

    private void sendAppInfo() {
        // HybridViewUtils builds the app info from this fragment, and the result is sent as the
        // message data.
        final AppInfoResult info = HybridViewUtils.buildAppInfo(this);
        Hybrid.createResponse(getWebView())
                .text("app_info")
                .data(info)
                .send();
    }

    @Override
    public void onRefresh() {
        Hybrid.createResponse(getWebView())
                .text("webview_should_refresh")
                .send();
    }

    @Override
    public void onNetworkChanged(boolean connected, String type) {
        super.onNetworkChanged(connected, type);
        // The same connected flag goes into setConnect, setCounnected and setConnected, and the
        // type goes into setNetType and setType, so all of these fields carry matching values.
        GetNetworkStatusResult result = new GetNetworkStatusResult();
        result.setConnect(connected);
        result.setCounnected(connected);
        result.setConnected(connected);
        result.setNetType(type);
        result.setType(type);
        Hybrid.createResponse(getWebView())
                .text("network_change")
                .data(result)
                .send();
    }

    private void fillTopBar() {
        int bgColor = getBridge().getTitleBarStyle(getActivity()).getBackgroundColor();

        // A background color of 0 is treated as unset and replaced with white. Any nonzero color
        // is used as is.
        topBarProvider.setTopBarBgColor(bgColor == 0 ? Color.WHITE : bgColor);
        // A translucent title bar hides the divider line under the top bar, and an opaque one
        // shows it.
        boolean hidden = getBridge().getTitleBarStyle(getActivity()).isTranslucent();
        topBarProvider.setLineVisiable(!hidden);


        initLeftButtons();

        //初始化标题
        setTitleText((title));

        //初始化分享按钮
        initShareButton();
    }

    /**
     * 左侧按钮
     */
    private void initLeftButtons() {
        List<View> leftButtons = new ArrayList<>();
        // showBack comes from the superclass. When it is false, an empty list is still set, which
        // leaves no left buttons.
        if (showBack) {
            View backButton = HybridViewUtils.createBackButton(getActivity(), getBridge().getTitleBarStyle(getActivity()), 0);
            leftButtons.add(backButton);
        }
        setLeftButtons(leftButtons);
    }

    /**
     * 顶栏:分享按钮
     */
    private void initShareButton() {
        List<View> rightButtons = new ArrayList<>();
        // A share button appears only when share parameters and a bridge share client both exist.
        // Otherwise the right side gets an empty list.
        if (shareParams != null) {
            final ShareClient shareClient = getBridge().getShareClient(getActivity());
            if (shareClient != null) {
                final AppCompatImageButton shareBtnView = new AppCompatImageButton(getActivity());
                SoftInputHelper.padding(shareBtnView)
                        .setHorizontalPadding(15)
                        .setVerticalPadding(15)
                        .apply();
                // Right icon index 1 is used as the share icon. A resource id of 0 means none was
                // configured, so the button keeps no image and a hint is logged.
                int resId = getBridge().getTitleBarStyle(getActivity()).getRightIcon(1);
                if (resId != 0) {
                    shareBtnView.setImageResource(resId);
                } else {
                    Logger.log("请确认分享icon是否设置....");
                }
                shareBtnView.setBackgroundResource(R.drawable.selector_btn_foreground);
                shareBtnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // shareParams is read when the button is clicked, not when the button was
                        // created.
                        share(shareParams, shareClient);
                    }
                });
                rightButtons.add(shareBtnView);
            }
        }
        setRightButtons(rightButtons);
    }

    private void share(ShareBean shareBean, ShareClient shareClient) {
        // If either argument is empty, the call ends silently, with no share and no response.
        if (EmptyUtils.isEmpty(shareBean) || EmptyUtils.isEmpty(shareClient)) {
            return;
        }
        shareClient.share(shareBean);
    }

    @Override
    public void showNavBar() {
        showTopBar();
    }

    @Override
    public void hideNavBar() {
        hideTopBar();
    }
}
