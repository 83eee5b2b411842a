/*
 * Handles the h5_navigator_bar bus paths, which let page JavaScript set the host screen's title
 * and hide or show its toolbar. The handlers call the bridge's activity directly, and none of them
 * sends a response back to the page.
 */
package com.raldelor.android.pos.cashier.business.webview.js.shop;

import com.raldelor.android.drivenbus.DrivenModule;
import unnamed.EventSubscribe;

/**
 * 导航管理器
 */
public class NavigatorDriver implements DrivenModule {
    @Override
    public String getModuleName() {
        return "h5_navigator_bar";
    }

    /**
     * 设置左侧按钮事件
     */
    @EventSubscribe(path = "h5_navigator_bar/set_nav_bar_left")
    public void setNavBarLeft(ShopJsBridge bridge, JSDriverRequest params) {

    }

    /**
     * 设置左侧按钮的样式
     */
    @EventSubscribe(path = "h5_navigator_bar/set_nav_bar_left_btntype")
    public void setNavBarLeftBtnType(ShopJsBridge bridge, JSDriverRequest params) {

    }

    /**
     * 设置中间文字
     */
    @EventSubscribe(path = "h5_navigator_bar/set_nav_bar_center")
    public void setNavBarCenter(ShopJsBridge bridge, JSDriverRequest params) {
        // Needs both the request and its params; the title is passed on as is, so a missing title
        // key gives setTitle(null).
        if (params != null && params.params != null) {
            bridge.getActivity().setTitle(params.params.getString("title"));
        }
    }

    /**
     * 设置右侧按钮内容
     */
    @EventSubscribe(path = "h5_navigator_bar/set_nav_bar_right")
    public void setNavBarRight(ShopJsBridge bridge, JSDriverRequest params) {

    }

    /**
     * 隐藏导航栏
     */
    @EventSubscribe(path = "h5_navigator_bar/hide_nav_bar")
    public void hideNavBar(ShopJsBridge bridge, JSDriverRequest params) {
        // Unlike UIDriver's handlers, this path is not marked mainThread, so it calls the activity
        // on whatever thread delivers it.
        bridge.getActivity().hideToolbar();
    }

    /**
     * 展示导航栏
     */
    @EventSubscribe(path = "h5_navigator_bar/show_nav_bar")
    public void showNavBar(ShopJsBridge bridge, JSDriverRequest params) {
        bridge.getActivity().showToolbar();
    }
}
