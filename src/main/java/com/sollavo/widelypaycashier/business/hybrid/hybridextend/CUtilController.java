package com.sollavo.widelypaycashier.business.hybrid.hybridextend;

import cn.raldelor.hybrid.core.protocol.Controller;
import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;

import unnamed.HybridPage;

/**
 * Handlers for the hybrid actions jump_to_home and get_app_info, bound by their ActionKey values.
 */
public class CUtilController extends Controller<HybridPage> {

    /**
     * 首页跳转
     */
    @ActionKey("jump_to_home")
    public void jumpToHome() {
    }

    /**
     * 获取当前APP信息
     */
    @ActionKey("get_app_info")
    public void getAppInfo() {
    }
}
