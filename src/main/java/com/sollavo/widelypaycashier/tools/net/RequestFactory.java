/*
 * A process-wide holder of client identity (device id, OS and app versions, client IP, push token,
 * session token) that builds signed request envelopes. Identity fields are read once at
 * construction; the token is then changed through setToken and cleared by clearSession on forced
 * logout. buildBaseParam stamps each request with a fresh trace id and a timestamp in seconds.
 * buildRequest and buildMapRequest wrap the payload in a RequestModelV2 with those base params and
 * a signature over the payload. buildMultipartParts gives the same identity as text/plain parts.
 */
package com.sollavo.widelypaycashier.tools.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldelor.android.pos.base.AppContextHolder;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.user.model.UserLoginData;
import com.sollavo.widelypaycashier.tools.net.v2.BaseParam;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.AppInfoUtils;
import unnamed.CommonUtils;
import unnamed.DeviceInfoUtils;
import unnamed.ErrorReporter;
import unnamed.SignUtils;

public class RequestFactory {

    private static RequestFactory instance;

    public String os = "android";
    public String deviceId;
    public String buildVersion;
    public String version = "1.0";
    public String appVersion;
    public String systemVersion;
    public String apiVersion = "1.0";
    public String clientIp = "";
    /**
     * Starts from the stored login data; an empty string means no session.
     */
    private String token = "";
    private String pushToken;

    private UserInfo userInfo;


    /**
     * Lazily creates the instance on first call, with no locking.
     */
    public static RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    public RequestFactory() {
        this.systemVersion = Build.VERSION.RELEASE;
        Context context = AppContextHolder.getAppContext();
        this.deviceId = DeviceInfoUtils.getImei(context);
        this.appVersion = AppInfoUtils.getAppVersion(context);
        this.buildVersion = AppInfoUtils.getBuildVersion(context);
        this.clientIp = AppInfoUtils.getLocalIp();
        // Reads the saved login token, or "" when no login data is stored.
        this.token = getUserToken();
        // Passing null makes the push token fall back to the device id.
        setPushToken(null);

    }

    public void setToken(String token) {

        this.token = token;

    }

    public void clearSession() {
        this.token = "";
        this.userInfo = null;
    }

    public String getUserToken() {
        UserLoginData userLoginData = BaseDataRepository.getInstance().getUserData();
        if (userLoginData != null) {
            return userLoginData.getToken();
        }
        return "";
    }

    public void setPushToken(String pushToken) {
        // Empty or null input stores deviceId, so the push token is never empty unless deviceId
        // is.
        if (TextUtils.isEmpty(pushToken)) {
            this.pushToken = deviceId;
        } else {
            this.pushToken = pushToken;
        }
    }

    public String getPushToken() {

        return pushToken;
    }

    public void setUserInfo(String mobile, String shopId) {
        // If either value is empty, the call is ignored and any previous userInfo is kept.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(shopId)) {
            return;
        }
        this.userInfo = new UserInfo(mobile, shopId);
    }


    public RequestModelV2 buildRequest(BaseRequest baseRequest, String method, String module, String controller) {
        RequestModelV2 request = new RequestModelV2();
        request.method = method;
        request.module = module;
        request.controller = controller;
        request.base = buildBaseParam();
        request.data = baseRequest;
        // toMap returns a TreeMap, so the signature covers the payload's fields in sorted key
        // order.
        request.sign = sign(toMap(baseRequest));
        return request;


    }

    public RequestModelV2 buildMapRequest(Map<String, Object> baseRequest, String method, String module, String controller) {
        RequestModelV2 request = new RequestModelV2();
        request.method = method;
        request.module = module;
        request.controller = controller;
        request.base = buildBaseParam();
        // With a null map, data and sign stay null and only the base params are sent.
        if (baseRequest != null) {
            request.data = baseRequest;
            request.sign = sign(baseRequest);
        }

        return request;
    }

    public BaseParam buildBaseParam() {
        long time = currentTimestamp();
        String trackId = CommonUtils.randomString();
        BaseParam baseParam = new BaseParam();
        baseParam.setApiVersion(apiVersion);
        baseParam.setOs("Android");
        baseParam.setSystemVersion(systemVersion);
        baseParam.setBuildVersion(buildVersion);
        baseParam.setAppVersion(appVersion);
        baseParam.setDeviceId(deviceId);
        baseParam.setPushToken(pushToken);
        baseParam.setToken(token);
        baseParam.setTimestamp(time);
        baseParam.setClientIp(clientIp);
        baseParam.setTraceId(trackId);
        return baseParam;
    }


    /**
     * Each call gets its own trace id and timestamp. Several keys are lowercase here (deviceid,
     * pushtoken, clientip).
     */
    public Map<String, RequestBody> buildMultipartParts() {

        Map<String, RequestBody> map = new HashMap<>();

        String trackId = CommonUtils.randomString();
        long time = currentTimestamp();

        map.put("apiVersion", RequestBody.create(MediaType.parse("text/plain"), apiVersion));
        map.put("buildVersion", RequestBody.create(MediaType.parse("text/plain"), buildVersion));
        map.put("os", RequestBody.create(MediaType.parse("text/plain"), "Android"));
        map.put("deviceid", RequestBody.create(MediaType.parse("text/plain"), deviceId));
        map.put("appVersion", RequestBody.create(MediaType.parse("text/plain"), appVersion));
        map.put("pushtoken", RequestBody.create(MediaType.parse("text/plain"), pushToken));
        map.put("traceId", RequestBody.create(MediaType.parse("text/plain"), trackId));
        map.put("systemVersion", RequestBody.create(MediaType.parse("text/plain"), systemVersion));
        map.put("token", RequestBody.create(MediaType.parse("text/plain"), token));
        map.put("timestamp", RequestBody.create(MediaType.parse("text/plain"), time + ""));
        map.put("clientip", RequestBody.create(MediaType.parse("text/plain"), clientIp));

        return map;
    }


    /**
     * Round-trips the object through Gson JSON into a sorted String-to-String map. On any
     * exception the error is reported and an empty TreeMap is returned.
     */
    public static Map<String, Object> toMap(Object object) {
        Map<String, Object> result = new TreeMap<>();

        try {
            Gson gson = new Gson();
            Type stringStringMap = new TypeToken<TreeMap<String, String>>() {
            }.getType();
            result = gson.fromJson(gson.toJson(object), stringStringMap);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return result;
    }


    /**
     * Whole seconds, truncated: 12,345 ms gives 12.
     */
    public static long currentTimestamp() {
        return new Date().getTime() / 1000;
    }

    public String sign(Map<String, Object> data) {

        String value = "";

        // Concatenates key then value for each entry, in the map's iteration order. For example,
        // {a=1, b=x} gives "a1bx"; a fixed seed is appended before SignUtils.sign.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            value = value + entry.getKey() + entry.getValue();
        }

        String SIGN_SEED = "SIGN_SALT_PLACEHOLDER";
        String sign = value + SIGN_SEED;

        return SignUtils.sign(sign);
    }

}
