/*
 * Handles two hybrid actions from the web page: one opens the home screen and the other returns
 * app information built from the container, each answering the calling request.
 */
package com.sollavo.widelypaycashier.business.hybrid.hybridextend;

import cn.raldelor.hybrid.api.utils.HybridViewUtils;
import cn.raldelor.hybrid.core.protocol.Controller;
import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;

import com.sollavo.widelypaycashier.business.home.HomeLauncher;

import unnamed.HybridPage;

public class CUtilController extends Controller<HybridPage> {

    /**
     * 首页跳转
     */
    @ActionKey("jump_to_home")
    public void jumpToHome() {
        HomeLauncher.start(getActivity());
        // The reply carries no data; it only tells the page that the request was handled once home
        // was started.
        Hybrid.createResponse(getWebView()).setRequest(getRequest()).send();
    }

    /**
     * 获取当前APP信息
     */
    @ActionKey("get_app_info")
    public void getAppInfo() {
        Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(HybridViewUtils.buildAppInfo(getContainer())).send();
    }
}
