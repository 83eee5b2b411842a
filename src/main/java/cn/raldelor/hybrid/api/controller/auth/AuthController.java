/*
 * Handles the page's authentication actions through clients supplied by the container's bridge.
 * Each action first looks up its native client, and if there is none it replies to the originating
 * request with code 103. For a token request, the reply is sent later from the auth client's
 * listener and carries either the token or code 104.
 */
package cn.raldelor.hybrid.api.controller.auth;

import cn.raldelor.hybrid.core.client.social.ShareClient;
import cn.raldelor.hybrid.core.client.social.ShareRegistrable;
import cn.raldelor.hybrid.core.protocol.Controller;
import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;

import unnamed.CallbackRegistry;
import unnamed.EmptyUtils;
import unnamed.HybridPage;

public class AuthController<T extends HybridPage> extends Controller<HybridPage> {

    @ActionKey("get_user_token")
    public void getUserToken() {
        // The client is fetched from the bridge for the current activity on each call, so the
        // controller keeps no client state.
        CallbackRegistry authClient = getContainer().getBridge().getAuthClient(getActivity());
        if (authClient == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(103)
                    .text("Native未实现IAuthClient")
                    .send();
            return;
        }
        // The reply is sent only when the client calls onResult. A token that EmptyUtils reports
        // as empty becomes code 104, and anything else is wrapped in GetUserTokenResult and sent
        // as response data.
        authClient.setListener(new CallbackRegistry.Listener() {
            @Override
            public void onResult(String token) {
                if (EmptyUtils.isEmpty(token)) {
                    Hybrid.createResponse(getWebView())
                            .request(getRequest())
                            .code(104)
                            .text("token获取失败")
                            .send();
                } else {
                    GetUserTokenResult rv = new GetUserTokenResult();
                    rv.setToken(token);
                    Hybrid.createResponse(getWebView())
                            .request(getRequest())
                            .data(rv)
                            .send();
                }
            }
        });
    }


    @ActionKey("call_native_login")
    public void callNativeLogin() {
        CallbackRegistry authClient = getContainer().getBridge().getAuthClient(getActivity());
        if (authClient == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(103)
                    .text("Native未实现IAuthClient")
                    .send();
            return;
        }
        authClient.setKey(new CallbackRegistry.Marker() {
        });
    }


    @ActionKey("call_weixin_login")
    public void callWeixinLogin() {
        ShareClient shareClient = getContainer().getBridge().getShareClient(getActivity());
        // This action checks the bridge's share client rather than the auth client, and replies
        // 103 when the bridge provides none.
        if (shareClient == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(103)
                    .text("Native未实现IAuthClient")
                    .send();
            return;
        }
        shareClient.register(new ShareRegistrable.ShareResultListener() {
        });
    }
}
