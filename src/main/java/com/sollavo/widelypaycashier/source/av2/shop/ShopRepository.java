/*
 * Exposes shop operations to the rest of the app, mostly by passing calls through to ShopModel.
 * Its one composed flow, selectShop, first checks the user's role for a shop. It then records that
 * shop in BaseDataRepository and RequestFactory, re-uploads the stored push token, resets and
 * refetches the shop detail, and finally notifies the server with changeShop. The singleton
 * registers with BaseDataRepository but keeps no state of its own.
 */
package com.sollavo.widelypaycashier.source.av2.shop;

import com.sollavo.widelypaycashier.business.push.PushTokenUploader;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.IRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.DeviceListData;
import com.sollavo.widelypaycashier.source.av2.shop.model.EditShopDetailRequest;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopData;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopRequest;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopPhotoBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopStatisticsData;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;

import io.reactivex.Observable;

import java.util.List;

public class ShopRepository implements IRepository {

    private static ShopRepository instance;

    /**
     * Runs only through getInstance, so the repository is registered once.
     */
    private ShopRepository() {
        BaseDataRepository.getInstance().addRepository(this);
    }

    public static ShopRepository getInstance() {
        // Lazy creation under the class lock stops concurrent first callers from making two
        // instances.
        synchronized (ShopRepository.class) {
            if(instance == null) {
                instance = new ShopRepository();
            }
        }
        return instance;
    }

    /**
     * Each pass-through method returns ShopModel's Observable unchanged, so threading and error
     * lifting come from ShopModel.
     */
    public Observable<BaseResponse<ShopDetailData>> shopDetail(int shopId) {
        return ShopModel.shopDetail(shopId);
    }

    public Observable<BaseResponse<List<ShopPhotoBean>>> shopDoorAndEnvPhoto(int shopId) {
        return ShopModel.shopDoorAndEnvPhoto(shopId);
    }

    public Observable<BaseResponse<RegisterShopData>> registerShop(RegisterShopRequest registerShopRequest) {
        return ShopModel.registerShop(registerShopRequest);
    }

    public Observable<BaseResponse<RegisterShopData>> registerBrandShop(RegisterShopRequest registerShopRequest) {
        return ShopModel.registerBrandShop(registerShopRequest);
    }

    public Observable<BaseResponse> editShopDetail(EditShopDetailRequest editShopDetailRequest) {
        return ShopModel.editShopDetail(editShopDetailRequest);
    }

    public Observable<BaseResponse> addShopDoorOrEnvPhoto(int shopId, String image, String name, int type) {
        return ShopModel.addShopDoorOrEnvPhoto(shopId, image, name, type);
    }

    public Observable<BaseResponse> editShopDoorOrEnvPhoto(long id, int shopId, String image, String name, int type) {
        return ShopModel.editShopDoorOrEnvPhoto(id, shopId, image, name, type);
    }

    public Observable<BaseResponse<ShopStatisticsData>> shopStatistics(int shopId) {
        return ShopModel.shopStatistics(shopId);
    }

    public Observable<BaseResponse<DeviceListData>> payDeviceList(int shopId) {
        return ShopModel.payDeviceList(shopId);
    }

    /**
     * Nothing runs until the result is subscribed. The stream emits the ShopDetailData fetched for
     * the new shop, not the changeShop response. If userRole errors or emits nothing, the shop id,
     * user info and push token are left untouched.
     */
    public Observable<ShopDetailData> selectShop(String username, int shopId) {

        return UserRepository
                .getInstance()
                .userRole(username, shopId)
                .doOnNext(userInfoResult -> {
                    // For each emission, doOnNext runs before the value reaches the flatMap below,
                    // so these three updates are done before the detail is reset and fetched.
                    BaseDataRepository
                            .getInstance()
                            .setShopId(shopId);
                    // String concatenation turns the shop id into text, e.g. 42 becomes "42".
                    RequestFactory
                            .getInstance()
                            .setUserInfo(username, "" + shopId);
                    PushTokenUploader.reuploadStoredToken();
                })
                .flatMap(userInfoResult -> {
                    // Within one role result, the reset, the pay-status refresh and the detail
                    // fetch run in this order.
                    BaseDataRepository.getInstance().resetShopDetailData();
                    PayRepository.getInstance().refreshPayStatus();
                    return BaseDataRepository.getInstance().getShopDetailData();
                })
                .flatMap(shopDetailData -> {
                    // changeShop is sent with fields from the fetched detail. map discards its
                    // response and passes shopDetailData on, but an error from changeShop still
                    // fails the whole chain.
                    return changeShop(shopDetailData.getShopId(),
                            shopDetailData.getManageShopId(),
                            shopDetailData.getShopName())
                            .map(result -> shopDetailData);
                });
    }

    public Observable<BaseResponse> changeShop(int shopId, int manageShopId, String shopName) {
        return ShopModel.changeShop(shopId, manageShopId, shopName);
    }

    /**
     * Left empty because this repository holds no cached data to drop.
     */
    @Override
    public void clean() {

    }
}
