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

import io.reactivex.q;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AndroidScheduler;
import unnamed.IoScheduler;

/**
 * Builds shop requests. Map-based ones go through buildMapRequest and request objects through
 * buildRequest, each with a method name plus MODULE and CONTROLLE. The call is subscribed on
 * IoScheduler.io(), and results arrive on AndroidScheduler.mainThread().
 */
public class ShopModel {

    public static final String MODULE = "shop";

    public static final String CONTROLLE = "shop";

    public static final String METHOD_SHOPDETAIL = "shopDetail";
    public static final String METHOD_SHOPDOORANDENVPHOTO = "shopDoorAndEnvPhoto";
    public static final String METHOD_REGISTERSHOP = "registerShop";
    /**
     * Has no endpoint of its own; it is sent through ShopApi.registerShop.
     */
    public static final String METHOD_REGISTERBRANDSHOP = "registerBrandShop";
    public static final String METHOD_EDITSHOPDETAIL = "editShopDetail";
    public static final String METHOD_ADDSHOPDOORORENVPHOTO = "addShopDoorOrEnvPhoto";
    public static final String METHOD_EDITSHOPDOORORENVPHOTO = "editShopDoorOrEnvPhoto";
    public static final String METHOD_SHOPSTATISTICS = "shopStatistics";
    /**
     * Sent by payDeviceList, so the Java method name and the remote method name differ.
     */
    public static final String METHOD_SHOPDEVICELIST = "shopDeviceList";
    public static final String METHOD_CHANGESHOP = "changeShop";

    public static q<BaseResponse<ShopDetailData>> shopDetail(int shopId) {
        // TreeMap keeps keys sorted, so parameter order does not depend on the order of the put
        // calls.
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ShopApi.class, null)
                .shopDetail(RequestFactory.getInstance().buildMapRequest(params, METHOD_SHOPDETAIL, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<ShopDetailData>>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    public static q<BaseResponse<List<ShopPhotoBean>>> shopDoorAndEnvPhoto(int shopId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ShopApi.class, null)
                .shopDoorAndEnvPhoto(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_SHOPDOORANDENVPHOTO, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<ShopPhotoBean>>>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    /**
     * The request object goes to buildRequest as it is, rather than being flattened into a
     * parameter map here.
     */
    public static q<BaseResponse<RegisterShopData>> registerShop(RegisterShopRequest registerShopRequest) {

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ShopApi.class, null)
                .registerShop(RequestFactory.getInstance().buildRequest(registerShopRequest, METHOD_REGISTERSHOP, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<RegisterShopData>>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    /**
     * Same request type, endpoint and response type as registerShop; only the method name,
     * METHOD_REGISTERBRANDSHOP, differs.
     */
    public static q<BaseResponse<RegisterShopData>> registerBrandShop(RegisterShopRequest registerShopRequest) {

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ShopApi.class, null)
                .registerShop(
                        RequestFactory
                        .getInstance()
                        .buildRequest(registerShopRequest, METHOD_REGISTERBRANDSHOP, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<RegisterShopData>>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    public static q<BaseResponse> editShopDetail(EditShopDetailRequest editShopDetailRequest) {

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ShopApi.class, null)
                .editShopDetail(
                        RequestFactory
                        .getInstance()
                        .buildRequest(editShopDetailRequest, METHOD_EDITSHOPDETAIL, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    /**
     * image, name and type are sent unchecked, and a null image or name is put into the map as
     * null.
     */
    public static q<BaseResponse> addShopDoorOrEnvPhoto(int shopId, String image, String name, int type ) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);
        params.put("image", image);
        params.put("name", name);
        params.put("type", type);

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ShopApi.class, null)
                .addShopDoorOrEnvPhoto(
                        RequestFactory
                        .getInstance()
                        .buildMapRequest(params, METHOD_ADDSHOPDOORORENVPHOTO, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    /**
     * Sends the same keys as addShopDoorOrEnvPhoto plus the long id, all in one sorted map.
     */
    public static q<BaseResponse> editShopDoorOrEnvPhoto(long id, int shopId, String image, String name, int type) {
        Map<String, Object> params = new TreeMap<>();
        params.put("id", id);
        params.put("shopId", shopId);
        params.put("image", image);
        params.put("name", name);
        params.put("type", type);

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ShopApi.class, null)
                .editShopDoorOrEnvPhoto(
                        RequestFactory
                        .getInstance()
                        .buildMapRequest(params, METHOD_EDITSHOPDOORORENVPHOTO, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    public static q<BaseResponse<ShopStatisticsData>> shopStatistics(int shopId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ShopApi.class, null)
                .shopStatistics(
                        RequestFactory
                        .getInstance()
                        .buildMapRequest(params, METHOD_SHOPSTATISTICS, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<ShopStatisticsData>>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    /**
     * Named payDeviceList to match ShopApi, but the remote method sent is METHOD_SHOPDEVICELIST.
     */
    public static q<BaseResponse<DeviceListData>> payDeviceList(int shopId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ShopApi.class, null)
                .payDeviceList(
                        RequestFactory
                        .getInstance()
                        .buildMapRequest(params, METHOD_SHOPDEVICELIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<DeviceListData>>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    /**
     * ShopRepository.selectShop calls this as its last step, with shop id, manage shop id and name
     * taken from freshly loaded shop details.
     */
    public static q<BaseResponse> changeShop(int shopId, int manageShopId, String shopName) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);
        params.put("manageShopId", manageShopId);
        params.put("shopName",shopName);

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ShopApi.class, null)
                .changeShop(
                        RequestFactory
                        .getInstance()
                        .buildMapRequest(params, METHOD_CHANGESHOP, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }
}
