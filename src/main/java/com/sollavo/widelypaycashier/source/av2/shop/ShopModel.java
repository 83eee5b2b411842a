/*
 * Translates shop operations into RequestModelV2 posts through ShopApi, which ShopRepository
 * exposes. Scalar arguments go into a TreeMap keyed by parameter name, while registration and
 * detail edits pass their request objects whole. Each method creates the ShopApi service from
 * App.getBaseUrl() on every call, picks one METHOD_ constant, and lifts an ApiErrorOperator typed
 * to the response before the scheduler steps. No state is kept between calls.
 */
package com.sollavo.widelypaycashier.source.av2.shop;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.source.av2.pay.model.DeviceListData;
import com.sollavo.widelypaycashier.source.av2.shop.model.EditShopDetailRequest;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopData;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopRequest;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopPhotoBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopStatisticsData;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Builds shop requests. Map-based ones go through buildMapRequest and request objects through
 * buildRequest, each with a method name plus MODULE and CONTROLLE. The call is subscribed on
 * Schedulers.io(), and results arrive on AndroidSchedulers.mainThread().
 */
public class ShopModel {

    /**
     * MODULE and CONTROLLE are both "shop" and accompany every request from this class.
     */
    public static final String MODULE = "shop";

    public static final String CONTROLLE = "shop";

    /**
     * These names go into each request body. registerBrandShop shares ShopApi.registerShop, and
     * METHOD_SHOPDEVICELIST is the name payDeviceList sends.
     */
    public static final String METHOD_SHOPDETAIL = "shopDetail";
    public static final String METHOD_SHOPDOORANDENVPHOTO = "shopDoorAndEnvPhoto";
    public static final String METHOD_REGISTERSHOP = "registerShop";
    public static final String METHOD_REGISTERBRANDSHOP = "registerBrandShop";
    public static final String METHOD_EDITSHOPDETAIL = "editShopDetail";
    public static final String METHOD_ADDSHOPDOORORENVPHOTO = "addShopDoorOrEnvPhoto";
    public static final String METHOD_EDITSHOPDOORORENVPHOTO = "editShopDoorOrEnvPhoto";
    public static final String METHOD_SHOPSTATISTICS = "shopStatistics";
    public static final String METHOD_SHOPDEVICELIST = "shopDeviceList";
    public static final String METHOD_CHANGESHOP = "changeShop";

    public static Observable<BaseResponse<ShopDetailData>> shopDetail(int shopId) {
        // TreeMap iterates its keys alphabetically, so the map handed to buildMapRequest has the
        // same order whatever order the puts happen in.
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ShopApi.class, null)
                .shopDetail(RequestFactory.getInstance().buildMapRequest(params, METHOD_SHOPDETAIL, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<ShopDetailData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<List<ShopPhotoBean>>> shopDoorAndEnvPhoto(int shopId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ShopApi.class, null)
                .shopDoorAndEnvPhoto(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_SHOPDOORANDENVPHOTO, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<ShopPhotoBean>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The request object is handed to buildRequest as is; no field is checked or added here.
     */
    public static Observable<BaseResponse<RegisterShopData>> registerShop(RegisterShopRequest registerShopRequest) {

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ShopApi.class, null)
                .registerShop(RequestFactory.getInstance().buildRequest(registerShopRequest, METHOD_REGISTERSHOP, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<RegisterShopData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same endpoint declaration and RegisterShopData result as registerShop; only
     * METHOD_REGISTERBRANDSHOP differs.
     */
    public static Observable<BaseResponse<RegisterShopData>> registerBrandShop(RegisterShopRequest registerShopRequest) {

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ShopApi.class, null)
                .registerShop(
                        RequestFactory
                        .getInstance()
                        .buildRequest(registerShopRequest, METHOD_REGISTERBRANDSHOP, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<RegisterShopData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Because the response is a raw BaseResponse, ApiErrorOperator is lifted with the raw type as
     * well.
     */
    public static Observable<BaseResponse> editShopDetail(EditShopDetailRequest editShopDetailRequest) {

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ShopApi.class, null)
                .editShopDetail(
                        RequestFactory
                        .getInstance()
                        .buildRequest(editShopDetailRequest, METHOD_EDITSHOPDETAIL, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The image, name and type values are sent exactly as given. The TreeMap iterates them as
     * image, name, shopId, type.
     */
    public static Observable<BaseResponse> addShopDoorOrEnvPhoto(int shopId, String image, String name, int type ) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);
        params.put("image", image);
        params.put("name", name);
        params.put("type", type);

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ShopApi.class, null)
                .addShopDoorOrEnvPhoto(
                        RequestFactory
                        .getInstance()
                        .buildMapRequest(params, METHOD_ADDSHOPDOORORENVPHOTO, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes the same four fields as addShopDoorOrEnvPhoto plus the photo's long id, which sorts
     * first: id, image, name, shopId, type.
     */
    public static Observable<BaseResponse> editShopDoorOrEnvPhoto(long id, int shopId, String image, String name, int type) {
        Map<String, Object> params = new TreeMap<>();
        params.put("id", id);
        params.put("shopId", shopId);
        params.put("image", image);
        params.put("name", name);
        params.put("type", type);

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ShopApi.class, null)
                .editShopDoorOrEnvPhoto(
                        RequestFactory
                        .getInstance()
                        .buildMapRequest(params, METHOD_EDITSHOPDOORORENVPHOTO, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Statistics for one shop, selected only by shopId.
     */
    public static Observable<BaseResponse<ShopStatisticsData>> shopStatistics(int shopId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ShopApi.class, null)
                .shopStatistics(
                        RequestFactory
                        .getInstance()
                        .buildMapRequest(params, METHOD_SHOPSTATISTICS, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<ShopStatisticsData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Named payDeviceList on ShopApi, but it sends METHOD_SHOPDEVICELIST ("shopDeviceList") in the
     * body; the result is DeviceListData.
     */
    public static Observable<BaseResponse<DeviceListData>> payDeviceList(int shopId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ShopApi.class, null)
                .payDeviceList(
                        RequestFactory
                        .getInstance()
                        .buildMapRequest(params, METHOD_SHOPDEVICELIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<DeviceListData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ShopRepository.selectShop calls this with values read from ShopDetailData. TreeMap accepts a
     * null shopName as a value, and the keys iterate as manageShopId, shopId, shopName.
     */
    public static Observable<BaseResponse> changeShop(int shopId, int manageShopId, String shopName) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);
        params.put("manageShopId", manageShopId);
        params.put("shopName",shopName);

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ShopApi.class, null)
                .changeShop(
                        RequestFactory
                        .getInstance()
                        .buildMapRequest(params, METHOD_CHANGESHOP, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
