/*
 * Declares the Retrofit endpoints for shop detail, door and environment photos, registration,
 * editing, statistics, payment devices and switching shops. Every method posts a RequestModelV2
 * body to the base URL path "." and returns an Observable of BaseResponse.
 */
package com.sollavo.widelypaycashier.source.av2.shop;

import com.sollavo.widelypaycashier.source.av2.pay.model.DeviceListData;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopPhotoBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopStatisticsData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestModelV2;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShopApi {

    @POST(".")
    Observable<BaseResponse<ShopDetailData>> shopDetail(@Body RequestModelV2 requestModelV2);

    @POST(".")
    Observable<BaseResponse<List<ShopPhotoBean>>> shopDoorAndEnvPhoto(@Body RequestModelV2 requestModelV2);

    /**
     * ShopModel.registerBrandShop also goes through this declaration; only the method name in the
     * body differs.
     */
    @POST(".")
    Observable<BaseResponse<RegisterShopData>> registerShop(@Body RequestModelV2 requestModelV2);

    /**
     * This method and the two photo methods and changeShop use BaseResponse with no type argument,
     * so no payload type is declared for them.
     */
    @POST(".")
    Observable<BaseResponse> editShopDetail(@Body RequestModelV2 requestModelV2);

    @POST(".")
    Observable<BaseResponse> addShopDoorOrEnvPhoto(@Body RequestModelV2 requestModelV2);

    @POST(".")
    Observable<BaseResponse> editShopDoorOrEnvPhoto(@Body RequestModelV2 requestModelV2);

    @POST(".")
    Observable<BaseResponse<ShopStatisticsData>> shopStatistics(@Body RequestModelV2 requestModelV2);

    /**
     * ShopModel calls this with the method name shopDeviceList rather than payDeviceList.
     */
    @POST(".")
    Observable<BaseResponse<DeviceListData>> payDeviceList(@Body RequestModelV2 requestModelV2);

    @POST(".")
    Observable<BaseResponse> changeShop(@Body RequestModelV2 requestModelV2);
}
