/*
 * Answers a page's token request at once with the stored user's token, and treats setKey as a
 * login request by posting a logout event.
 */
package com.sollavo.widelypaycashier.business.hybrid;

import com.sollavo.widelypaycashier.base.AppEvent;
import com.sollavo.widelypaycashier.source.BaseDataRepository;

import unnamed.CallbackRegistry;

/**
 * 供H5页面获取用户登录token。
 */
public class HybridTokenProvider implements CallbackRegistry {

    @Override
    public void setKey(Marker marker) {
        // 页面要求原生登录：清掉失效的登录信息，回到登录页
        AppEvent.postLogout();
    }

    @Override
    public void setListener(Listener listener) {
        listener.onResult(BaseDataRepository.getInstance().getUserData().getToken());
    }
}
