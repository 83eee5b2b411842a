/*
 * Lets page JavaScript show and dismiss the native loading dialog over the bridge's activity. Both
 * handlers request main-thread delivery and send no reply.
 */
package com.raldelor.android.pos.cashier.business.webview.js.shop;

import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import unnamed.EventSubscribe;

/**
 * UI管理器实现类
 */
public class UIDriver implements DrivenModule {
    /**
     * 显示加载中Dialog
     */
    @EventSubscribe(path = "h5_ui/show_loading", mainThread = true)
    public void showLoading(ShopJsBridge bridge, JSDriverRequest params) {
        // Each call goes straight to ProgressDialogs, with no count of earlier show or hide calls
        // kept here.
        ProgressDialogs.showLoading((bridge.getActivity()));
    }

    /**
     * 隐藏加载中Dialog
     */
    @EventSubscribe(path = "h5_ui/hide_loading", mainThread = true)
    public void hideLoading(ShopJsBridge bridge, JSDriverRequest params) {
        ProgressDialogs.dismissLoading((bridge.getActivity()));
    }

    @Override
    public String getModuleName() {
        // Prefix shared by both subscribed paths above.
        return "h5_ui";
    }
}
