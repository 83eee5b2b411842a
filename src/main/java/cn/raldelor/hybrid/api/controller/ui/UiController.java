/*
 * Maps the show_loading and hide_loading actions to the page container's onPageLoaded and
 * onPageClosed calls; neither action sends a response back to the web page.
 */
package cn.raldelor.hybrid.api.controller.ui;

import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;
import cn.raldelor.hybrid.core.protocol.Controller;

import unnamed.HybridPage;

public class UiController extends Controller<HybridPage> {

    // 显示转圈
    @ActionKey("show_loading")
    public void showLoading() {
        getContainer().onPageLoaded();
    }

    // 隐藏转圈
    @ActionKey("hide_loading")
    public void hideLoading() {
        getContainer().onPageClosed();
    }
}
