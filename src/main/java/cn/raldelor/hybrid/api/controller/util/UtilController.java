/*
 * Handles utility actions sent from a web page: each public method bound by ActionKey reads its
 * typed parameters with getParams, does native work through the host activity or the container's
 * bridge, and answers through Hybrid.createResponse tied to the current request. The codes used
 * are 101 for a failed operation, 102 for bad or missing parameters, 103 when the bridge supplies
 * no implementation, 105 when the user cancels, 106 when there is no network and 107 when the
 * device cannot complete the action. Several actions answer later from callbacks (popup dismissal,
 * permission results, activity resume, upload progress), so getWebView and getRequest are read
 * again at that time.
 */
package cn.raldelor.hybrid.api.controller.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.raldelor.hybrid.api.utils.HybridViewUtils;
import cn.raldelor.hybrid.api.utils.PhoneCallPopup;
import cn.raldelor.hybrid.api.utils.UploadFile;
import cn.raldelor.hybrid.core.client.social.ShareBean;
import cn.raldelor.hybrid.core.client.social.ShareClient;
import cn.raldelor.hybrid.core.client.social.ShareContext;
import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;
import cn.raldelor.hybrid.core.protocol.Controller;
import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.util.permission.PermissionCallback;
import cn.raldelor.hybrid.core.util.permission.PermissionRequest;
import cn.raldelor.hybrid.core.util.permission.PermissionUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.Response;

import unnamed.ActivityResumeCallback;
import unnamed.AppUtils;
import unnamed.HybridPage;
import unnamed.IntSetting;
import unnamed.JsMessageSender;
import unnamed.NetworkUtils;
import unnamed.PageParams;
import unnamed.UriHelper;
import unnamed.WebLauncher;

/**
 * getParams, getRequest, getWebView, getActivity and getContainer come from Controller and all
 * refer to the action call currently being handled.
 */
public class UtilController extends Controller<HybridPage> {
    // keepScreenOn 屏幕是否常亮
    @ActionKey("keep_screen_on")
    public void keepScreenOn() {
        // A null result is treated as a parse failure and answered with code 102 before any window
        // access.
        KeepScreenOnParams params = getParams(KeepScreenOnParams.class);
        if (params == null) {
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage("参数解析错误").send();
        } else {
            // Any exception thrown while reaching the window or changing its flag is answered with
            // code 101, with the exception message appended.
            try {
                // keepOn true adds FLAG_KEEP_SCREEN_ON and false clears it; the flag only has
                // effect while this activity's window is visible.
                if (params.isKeepOn()) {
                    // 开启屏幕常亮
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).sendSuccess();
                } else {
                    // 关闭屏幕常亮
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).sendSuccess();

                }
            } catch (Exception e) {
                Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(101).setMessage("开启/关闭屏幕常亮出现错误: " + e.getMessage()).send();
            }
        }
    }

    // 返回上一页
    @ActionKey("back_to_last")
    public void backToLast() {
        // The host activity is finished first, and an empty success response is then sent to the
        // web view that belonged to it.
        getContainer().getHostActivity().finish();
        Hybrid.createResponse(getWebView()).setRequest(getRequest()).send();
    }

    // 设置当前页面的 name
    @ActionKey("set_view_name")
    public void setViewName() {
        SetViewNameParams params = getParams(SetViewNameParams.class);
        // The name is handed to Hybrid.executeJs together with the container, and a success
        // response follows whatever executeJs does.
        Hybrid.executeJs(getContainer(), params.getName());
        Hybrid.createResponse(getWebView()).setRequest(getRequest()).send();
    }

    // 跳转到之前通过 set_view_name 设置过 name 的页面
    @ActionKey("jump_to_previous_view")
    public void jumpToPreviousView() {
        JumpToPreviousViewParams params = getParams(JumpToPreviousViewParams.class);
        // An empty or null name gives 102 and a name that Hybrid.canHandle rejects gives 107; when
        // canHandle accepts the name, this method sends no response.
        if (TextUtils.isEmpty(params.getName())) {
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage("缺少参数'name'").send();
        } else if (!Hybrid.canHandle(params.getName())) {
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(107).setMessage("本地无法完成业务").send();
        }
    }

    /**
     * Shows a popup listing one or more phone numbers and only answers once that popup is
     * dismissed.
     */
    @ActionKey("invoke_call_phone")
    public void invokeCallPhone() {
        InvokeCallPhoneParams params = getParams(InvokeCallPhoneParams.class);
        String phone = params.getPhone();
        if (TextUtils.isEmpty(phone)) {
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage("参数phone不能为null或\"\"").send();
        } else {
            // Default popup title, replaced only when the page supplies a non-empty title.
            String title = "联系电话";
            if (!TextUtils.isEmpty(params.getTitle())) {
                title = params.getTitle();
            }
            // Several numbers may be sent in one comma-separated string, so "123,456" yields two
            // entries; Arrays.asList gives a fixed-size list.
            List<String> phones = Arrays.asList(phone.split(","));
            // onDismissed(true) sends success and false sends 105 for a cancelled call; the popup
            // is shown anchored on the web view.
            PhoneCallPopup.create(getActivity()).setTitle(title).setPhoneNumbers(phones).setListener(new PhoneCallPopup.CallPopupListener() {
                @Override
                protected void onDismissed(boolean success) {
                    if (success) {
                        Hybrid.createResponse(getWebView()).setRequest(getRequest()).send();
                    } else {
                        Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(105).setMessage("用户取消了拨打电话的操作").send();
                    }
                }
            }).show(getWebView());
        }
    }

    /**
     * Opens url with ACTION_VIEW; if that throws, falls back to the app store listing for
     * packageName, and answers 107 when there is no package name or the fallback throws too.
     */
    @ActionKey("startup_other_app")
    public void startUpOtherApp() {
        StartupOtherAppParams params = getParams(StartupOtherAppParams.class);
        String url = params.getUrl();
        if (TextUtils.isEmpty(url)) {
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage("缺少参数'url'").send();
        } else {
            // success only records whether the first attempt threw; the success response for that
            // attempt is already sent inside the try.
            boolean success = true;
            Uri uri = null;

            try {
                uri = Uri.parse(params.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // URI, which lands in the catch below.
                getActivity().startActivity(intent);
                Hybrid.createResponse(getWebView()).setRequest(getRequest()).send();
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            }

            if (!success) {
                // Without a package name there is nothing to look up in the store, so the missing
                // app is reported directly.
                if (TextUtils.isEmpty(params.getPackageName())) {
                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(107).setMessage("该设备中不存在指定的App").send();
                } else {
                    try {
                        uri = Uri.parse("market://details?id=" + params.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        getActivity().startActivity(intent);
                        Hybrid.createResponse(getWebView()).setRequest(getRequest()).send();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(107).setMessage("该设备中不存在指定的App").send();
                    }
                }
            }
        }
    }

    // 获取当前网络状态
    @ActionKey("get_network_status")
    public void getNetworkStatus() {
        // Both values are read fresh from NetworkUtils on each call; nothing is cached.
        boolean connection = NetworkUtils.isConnected(getActivity());
        String netType = NetworkUtils.getNetType(getActivity());

        // The same connection flag and network type are written under several field names, so page
        // code reading any of those names gets the same values.
        GetNetworkStatusResult result = new GetNetworkStatusResult();
        result.setConnect(connection);
        result.setNetType(netType);
        result.setCounnected(connection);
        result.setConnected(connection);
        result.setType(netType);

        Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).send();
    }

    // 向其他指定webview发送js消息
    @ActionKey("send_js_message")
    public void sendJsMessage() {
        SendJsMessageParams params = getParams(SendJsMessageParams.class);
        // An empty or null messageName gives 102 before the bridge is consulted.
        if (TextUtils.isEmpty(params.getMessageName())) {
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage("messageName不能为空").send();
        } else {
            // The bridge returns the host app's JsMessageSender for this activity; null means none
            // is provided, answered with 103.
            JsMessageSender sender = getContainer().getBridge().getJsMessageSender(getActivity());
            if (sender != null) {
                // Only the message name is forwarded; no other payload goes with it.
                sender.sendMessage(params.getMessageName());
                Hybrid.createResponse(getWebView()).setRequest(getRequest()).send();
            } else {
                Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(103).setMessage("native没有实现此方法").send();
            }
        }
    }

    // 调用原生分享功能
    @ActionKey("share")
    public void share() {
        // The page's link, title, content and img map onto the bean's url, title, description and
        // img.
        ShareParams params = getParams(ShareParams.class);
        ShareBean bean = new ShareBean();
        bean.setUrl(params.getLink());
        bean.setTitle(params.getTitle());
        bean.setDescription(params.getContent());
        bean.setImg(params.getImg());

        // checkArgs returns a non-empty message when the fields are unacceptable, and that message
        // is sent back as is with code 102.
        String res = bean.checkArgs();
        if (!TextUtils.isEmpty(res)) {
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage(res).send();
        } else {
            ShareClient client = getContainer().getBridge().getShareClient(getActivity());
            if (client == null) {
                Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(103).setMessage("native没有实现此方法").send();
            } else {
                // An empty anonymous ShareContext is passed, and this method sends no response
                // after handing the bean to the client.
                ShareContext context = new ShareContext() {
                };
                client.shareWithContext(context, bean);
            }
        }
    }

    // 带分享功能打开另外一个web页面
    @ActionKey("jump_with_share")
    @Deprecated
    public void jumpWithShare() {
        // Kept as an older action name; it runs exactly the same jumpToWebPage path as
        // jump_web_with_share.
        JumpWebWithShareParams params = getParams(JumpWebWithShareParams.class);
        jumpToWebPage(params);
    }

    // 带分享功能打开另外一个web页面
    @ActionKey("jump_web_with_share")
    public void jumpWebWithShare() {
        JumpWebWithShareParams params = getParams(JumpWebWithShareParams.class);

        jumpToWebPage(params);
    }

    /**
     * url is the page to open while link is the share target, both read from the same params. The
     * checks run in order: url present, share fields valid, URI web-style; only then is a new web
     * page launched with the share bean attached and a back button shown.
     */
    private void jumpToWebPage(JumpWebWithShareParams params) {
        String url = params.getUrl();
        if (TextUtils.isEmpty(url)) {
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage("参数url不能为null或\"\"").send();
        } else {
            ShareBean bean = new ShareBean();
            bean.setUrl(params.getLink());
            bean.setTitle(params.getTitle());
            bean.setDescription(params.getContent());
            bean.setImg(params.getImg());

            String res = bean.checkArgs();
            if (!TextUtils.isEmpty(res)) {
                Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage(res).send();
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    // Accepted when UriHelper classifies the URI as the web protocol or an http
                    // URL; anything else gives 102 without launching.
                    if (UriHelper.isWebProtocol(uri) || UriHelper.isHttpUrl(uri)) {
                        // resolveUrl, isShowLoading and isNavBarHidden all read the same parsed
                        // URI, so the loading indicator and top bar are controlled by the URL
                        // itself; the top bar is visible exactly when the nav bar is not marked
                        // hidden.
                        PageParams pageParams = PageParams.builder().setUrl(UriHelper.resolveUrl(uri)).setShowLoading(UriHelper.isShowLoading(uri)).setTopBarVisible(!UriHelper.isNavBarHidden(uri)).setShareParams(bean).setShowBack(true).build();
                        WebLauncher.builder().withParams(pageParams).start(getActivity());
                        Hybrid.createResponse(getWebView()).setRequest(getRequest()).send();
                    } else {
                        Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage("页面url不符合规范").send();
                    }
                } catch (Exception e) {
                    // Any exception from parsing or launching is answered with 101.
                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(101).setMessage("打开web页面失败，可能因url错误").send();
                    e.printStackTrace();
                }
            }
        }
    }

    @ActionKey("jump_to_tabbar")
    public void jumpToTabBar() {
        JumpToTabBarParams params = getParams(JumpToTabBarParams.class);
        // The index is passed through unchanged; the range checks live in jumpToTabBar(int).
        int tabIndex = params.getIndex();
        jumpToTabBar(tabIndex);
    }

    /**
     * 跳转到首页，同jump_to_tabbar index=0
     */
    @ActionKey("jump_to_home")
    public void jumpToHome() {
        // Same as jump_to_tabbar with index 0, so it still needs the bridge setting and at least
        // one tab.
        jumpToTabBar(0);
    }

    /**
     * The bridge IntSetting is used both ways: getValue is read as the number of tabs and setValue
     * is given the chosen index.
     */
    public void jumpToTabBar(int tabIndex) {
        // -1 is rejected before the bridge is consulted; other negative values are caught by the
        // range check below.
        if (tabIndex == -1) {
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage("参数无效").send();
        } else {
            IntSetting setting = getContainer().getBridge().getIntSetting(getActivity());
            if (setting == null) {
                Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(103).setMessage("native没有实现此方法").send();
            } else {
                int maxTab = setting.getValue();
                // Valid indexes are 0 to maxTab-1; with maxTab 4, index 4 gives 102 with
                // "app只有4个tab" while index 3 is passed to setValue.
                if (tabIndex < 0 || tabIndex >= maxTab) {
                    String message = String.format("tabIndex超出了范围, app只有%d个tab", maxTab);
                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage(message).send();
                } else {
                    // No response is sent on this success branch.
                    setting.setValue(tabIndex);
                }
            }
        }
    }

    @ActionKey("get_app_info")
    public void getAppInfo() {
        // The app details are assembled from the container by HybridViewUtils and returned
        // unchanged as response data.
        AppInfoResult result = HybridViewUtils.buildAppInfo(getContainer());
        Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).send();
    }

    @ActionKey("get_hybrid_info")
    public void getHybridInfo() {
        // Reports the Hybrid version, its description and the app URL scheme as the response data.
        GetHybridInfoResult result = new GetHybridInfoResult();
        result.setVersion(Hybrid.getVersion());
        result.setVersionDescription(Hybrid.getVersionDescription());
        result.setAppUrlScheme(Hybrid.getAppScheme());
        Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).send();
    }

    /**
     * type 1 checks notifications and type 2 the RECORD_AUDIO permission; result 1 means granted,
     * 2 denied and 4 unknown.
     */
    @ActionKey("check_permission_access")
    public void checkPermissionAccess() {
        CheckPermissionAccessParams params = getParams(CheckPermissionAccessParams.class);
        int permissionType = params.getType();
        if (permissionType == 1) {
            CheckPermissionAccessResult result;
            String message;
            // Below KitKat the notification state is not checked and is reported as 4.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (HybridViewUtils.areNotificationsEnabled(getActivity())) {
                    result = new CheckPermissionAccessResult(1);
                    message = "已授权启用";
                } else {
                    result = new CheckPermissionAccessResult(2);
                    message = "拒绝授权启用";
                }
            } else {
                result = new CheckPermissionAccessResult(4);
                message = "状态未知";
            }
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).setMessage(message).send();
        } else if (permissionType == 2) {
            // Type 2 goes through PermissionRequest instead of a passive check and answers from
            // its callbacks; both the rationale case and the denial are reported as 2.
            PermissionRequest.newBuilder(getActivity()).addPermission(Manifest.permission.RECORD_AUDIO).setCallback(new PermissionCallback() {
                @Override
                public void onGranted() {
                    CheckPermissionAccessResult result = new CheckPermissionAccessResult(1);
                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).setMessage("已授权启用").send();
                }


                @Override
                public void onRationaleRequired(List<String> permission, List<String> reason) {
                    CheckPermissionAccessResult result = new CheckPermissionAccessResult(2);
                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).setMessage("拒绝授权启用").send();
                }


                @Override
                public void onDenied(List<String> granted, List<String> denied) {
                    CheckPermissionAccessResult result = new CheckPermissionAccessResult(2);
                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).setMessage("拒绝授权启用").send();
                }
            }).start();
        } else {
            // Any type other than 1 or 2 gives 102.
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage("type值不正确").send();
        }
    }

    /**
     * Sends the user to a settings page and answers only when this activity resumes, reading the
     * permission state again at that moment.
     */
    @ActionKey("request_permission_access")
    public void requestPermissionAccess() {
        RequestPermissionAccessParams params = getParams(RequestPermissionAccessParams.class);
        int permissionType = params.getType();
        if (permissionType == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // openAppSettings returning false means the settings page was not opened, answered
                // with 107 and no callback registered.
                if (!HybridViewUtils.openAppSettings(getActivity())) {
                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).setMessage("未能跳转到应用设置页面").setCode(107).send();
                } else {
                    // The callback is registered on the Application, so it sees every activity's
                    // resume; it filters for this controller's activity and unregisters itself on
                    // the first match, so it answers once.
                    getActivity().getApplication().registerActivityLifecycleCallbacks(new ActivityResumeCallback() {
                        @Override
                        public void onActivityResumed(Activity activity) {
                            if (getActivity() == activity) {
                                getActivity().getApplication().unregisterActivityLifecycleCallbacks(this);
                                if (HybridViewUtils.areNotificationsEnabled(getActivity())) {
                                    RequestPermissionAccessResult result = new RequestPermissionAccessResult(1);
                                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).setMessage("已授权启用").send();
                                } else {
                                    RequestPermissionAccessResult result = new RequestPermissionAccessResult(2);
                                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).setMessage("拒绝授权启用").send();
                                }
                            }
                        }
                    });
                }
            } else {
                // Same flow as above, but no state check is made on this branch and the answer is
                // always 4.
                if (!HybridViewUtils.openAppSettings(getActivity())) {
                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).setMessage("未能跳转到应用设置页面").setCode(107).send();
                } else {
                    getActivity().getApplication().registerActivityLifecycleCallbacks(new ActivityResumeCallback() {
                        @Override
                        public void onActivityResumed(Activity activity) {
                            if (getActivity() == activity) {
                                getActivity().getApplication().unregisterActivityLifecycleCallbacks(this);
                                RequestPermissionAccessResult result = new RequestPermissionAccessResult(4);
                                Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).setMessage("状态未知").send();
                            }
                        }
                    });
                }
            }
        } else if (permissionType == 2) {
            try {
                // Type 2 builds its own settings intent for the app details screen instead of
                // calling openAppSettings.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package URI selects this app's own details screen.
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                getActivity().startActivity(intent);
                // Registered only after startActivity returns; if startActivity throws, no
                // callback is registered and 4 is reported from the catch.
                getActivity().getApplication().registerActivityLifecycleCallbacks(new ActivityResumeCallback() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (getActivity() == activity) {
                            getActivity().getApplication().unregisterActivityLifecycleCallbacks(this);
                            // RECORD_AUDIO is checked again after returning from settings, since
                            // the user may have changed it there.
                            if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                                RequestPermissionAccessResult result = new RequestPermissionAccessResult(1);
                                Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).setMessage("已授权启用").send();
                            } else {
                                RequestPermissionAccessResult result = new RequestPermissionAccessResult(2);
                                Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).setMessage("拒绝授权启用").send();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                RequestPermissionAccessResult result = new RequestPermissionAccessResult(4);
                Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).setMessage("跳转权限设置界面出错").send();
            }
        } else {
            // Any type other than 1 or 2 gives 102.
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage("type值不正确").send();
        }

    }

    @ActionKey("wx_share")
    public void wxShare() {
        WxShareParams params = getParams(WxShareParams.class);
        if (params == null) {
            // A null parse result is answered here with 101, unlike keep_screen_on which uses 102.
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(101).setMessage("参数解析出错!").send();
        } else {
            ShareBean bean = new ShareBean();
            // Marks the bean as a WeChat share, with the requested type and scenes, before
            // type-specific fields are copied.
            bean.setWxShare(true);
            bean.setType(params.getType());
            bean.setScenes(params.getScenes());
            // type decides which fields are copied: 1 text, 2 image with thumbnail, 3 music, 4
            // video, 5 web page, 6 the set with userName and path; any other type copies nothing
            // and is left for checkParams to judge.
            switch (bean.getType()) {
                case 1:
                    bean.setText(params.getText());
                    break;
                case 2:
                    bean.setThumbImageUrl(params.getThumbImageUrl());
                    bean.setImageUrl(params.getImageUrl());
                    break;
                case 3:
                    bean.setTitle(params.getTitle());
                    bean.setDescription(params.getDescription());
                    bean.setThumbImageUrl(params.getThumbImageUrl());
                    bean.setMusicUrl(params.getMusicUrl());
                    bean.setMusicDataUrl(params.getMusicDataUrl());
                    break;
                case 4:
                    bean.setTitle(params.getTitle());
                    bean.setDescription(params.getDescription());
                    bean.setThumbImageUrl(params.getThumbImageUrl());
                    bean.setVideoUrl(params.getVideoUrl());
                    break;
                case 5:
                    bean.setTitle(params.getTitle());
                    bean.setDescription(params.getDescription());
                    bean.setThumbImageUrl(params.getThumbImageUrl());
                    bean.setWebpageUrl(params.getWebpageUrl());
                    break;
                case 6:
                    bean.setWebpageUrl(params.getWebpageUrl());
                    bean.setUserName(params.getUserName());
                    bean.setPath(params.getPath());
                    bean.setThumbDataUrl(params.getThumbDataUrl());
                    bean.setTitle(params.getTitle());
                    bean.setDescription(params.getDescription());
                    break;
            }
            // checkParams runs first and checkScenes second; the first non-empty message is
            // returned as 102.
            String res = bean.checkParams();
            if (!TextUtils.isEmpty(res)) {
                Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage(res).send();
            } else {
                res = bean.checkScenes();
                if (!TextUtils.isEmpty(res)) {
                    Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).setMessage(res).send();
                } else {
                    ShareClient client = getContainer().getBridge().getShareClient(getActivity());
                    if (client == null) {
                        Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(103).setMessage("native没有实现此方法").send();
                    } else {
                        // As in share, an empty ShareContext is passed and no response is sent
                        // from here afterwards.
                        ShareContext context = new ShareContext() {
                        };
                        client.shareWithContext(context, bean);
                    }
                }
            }

        }
    }

    @ActionKey("upload_file")
    public void uploadFile() {
        // The network check comes before parameter parsing, and 106 is sent without a message.
        if (!AppUtils.isNetworkConnected(getActivity())) {
            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(106).send();
        } else {
            UploadFileParam param = getParams(UploadFileParam.class);
            // isValid receives the raw result, which may be null, and decides alone whether the
            // upload can proceed; failure sends 102 without a message.
            if (!UploadFileParam.isValid(param)) {
                Hybrid.createResponse(getWebView()).setRequest(getRequest()).setCode(102).send();
            } else {
                String path = param.getFileParams().getFilePath();
                String fileName = param.getFileParams().getFileName();
                // The MIME type is guessed from the path's extension, so "a.png" gives image/png;
                // an unknown extension falls back to application/octet-stream.
                String ct = URLConnection.guessContentTypeFromName(path);
                if (TextUtils.isEmpty(ct)) {
                    ct = "application/octet-stream";
                }
                MediaType mediaType = MediaType.parse(ct);
                File file = new File(path);
                UploadFile.UploadCallback callback = new UploadFile.UploadCallback() {
                    // Starts at -1 so the first progress callback, even at 0%, counts as new.
                    private int lastProgress = -1;

                    @Override
                    public void onProgress(long total, long progress) {
                        int per = 0;
                        boolean isNewData = false;
                        if (total > 0) {
                            // progress/total is rounded half-up to two decimals and then
                            // multiplied by 100, so 333 of 1000 gives 0.33 and then 33; when total
                            // is 0 or less the percentage stays 0.
                            per = (new BigDecimal(progress)).divide(new BigDecimal(total), 2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).intValue();
                        }

                        // Only a change in whole percent is reported, which keeps many small byte
                        // updates from each sending a message.
                        if (lastProgress != per) {
                            lastProgress = per;
                            isNewData = true;
                        }

                        // Progress messages are sent only when the page asked for them.
                        if (param.isProgress() && isNewData) {// 上传进度
                            UploadFileResult result = new UploadFileResult();
                            result.setType("upload_progress");
                            result.setProgress(per);
                            Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).send();
                        }
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // A TreeMap type token makes Gson build a sorted map from the response
                        // body.
                        Type typ = new TypeToken<TreeMap<String, Object>>() {
                        }.getType();
                        // The body is read once as a string and must be a JSON object; a parse
                        // failure throws out of onResponse.
                        TreeMap<String, Object> ret = (new Gson()).fromJson(response.body().string(), typ);
                        UploadFileResult result = new UploadFileResult();
                        result.setType("upload_completed");
                        result.setResponse(ret);
                        Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).send();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // An error result carries only its type; the exception detail is not
                        // passed on to the page.
                        UploadFileResult result = new UploadFileResult();
                        result.setType("upload_error");
                        Hybrid.createResponse(getWebView()).setRequest(getRequest()).setData(result).send();
                    }
                };
                // The file is sent under the fileKey form field with the given file name, plus any
                // extra form fields and headers from the page.
                new UploadFile.Builder().setUrl(param.getUrl()).setFile(file).setFileName(fileName).setFieldName(param.getFileParams().getFileKey()).addParams(param.getOtherParams()).addHeaders(param.getHeaders()).setMediaType(mediaType).setCallback(callback).build().upload();
            }
        }
    }
}
