package com.raldelor.android.pos.business.sync.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.DatabaseImporter;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.component.datasync.net.BasePosRequest;
import com.raldelor.android.pos.component.datasync.net.PosCloud;
import com.raldelor.android.pos.util.DeviceUtil;

import unnamed.ApiEndpoint;
import unnamed.AppManager;
import unnamed.NetCallback;
import unnamed.SyncCallback;

/**
 * Activates this device for a shop with the POS cloud: posts the shop id and the device's id; the
 * cloud answers with the shop's master data, or refuses (errno 1 with a message that the shop is
 * bound already: then this device is to be a deputy of the shop's host). An accepted device is the
 * shop's host, and the shop's data goes into its local store (posclientdb.sqlite).
 */
public class ActivationClient {

    /** The activation request: the shop, this device, and the shop data that a migration brings. */
    @ApiEndpoint(path = "activate", response = ActivateResponse.class)
    public static class ActivateRequest extends BasePosRequest {
        public String shopId = "";
        public String deviceId = "";
        public String packageName = "";
        public String migrateData = null;
    }

    /** The cloud's answer: the shop's master data (tables as JSON) and its time tag. */
    public static class ActivateResponse extends BaseResponse {
        public ActivateData data = null;
    }

    public static class ActivateData {
        public String shopId = "";
        public String datas = "";
        public String newTimeTag = "";
    }

    /**
     * The callback hears true with an empty message, or false with the cloud's reply (a NetResponse
     * as JSON that keeps its data's type).
     */
    public static void activate(String shopId, final SyncCallback callback) {
        PosCloud.execute(request(AppManager.getContext(), shopId, null), new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                accept((ActivateResponse) response.data);
                callback.onResult(true, "");
            }

            @Override
            public boolean onFailure(NetResponse response) {
                callback.onResult(false, JSON.toJSONString(response, SerializerFeature.WriteClassName));
                return true;
            }
        });
    }

    /** Activates with the data that the fast-food program handed over (its fsShopId and the rest). */
    public static void activateWithData(Context context, JSONObject data, final NetCallback callback) {
        PosCloud.execute(request(context, data.getString("fsShopId"), data.toJSONString()), new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                accept((ActivateResponse) response.data);
                callback.onSuccess(response);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                return callback.onFailure(response);
            }
        });
    }

    private static ActivateRequest request(Context context, String shopId, String migrateData) {
        ActivateRequest request = new ActivateRequest();
        request.shopId = shopId;
        request.deviceId = DeviceUtil.getDeviceId();
        request.packageName = context.getPackageName();
        request.migrateData = migrateData;
        return request;
    }

    private static void accept(ActivateResponse response) {
        if (response.data != null && !TextUtils.isEmpty(response.data.datas)) {
            DatabaseImporter.importData("posclientdb.sqlite", response.data.datas, response.data.newTimeTag);
        }
        SyncState.setHostMode(true);
    }
}
