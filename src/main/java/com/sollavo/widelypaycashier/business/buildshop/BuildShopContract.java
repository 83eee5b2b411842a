/*
 * Defines the two sides of the shop-building screen. One is a presenter that loads data, uploads
 * images, stores the chosen area and registers shops. The other is a view that shows progress and
 * receives each result. The view gets its presenter through the ValueCallback it extends, and
 * BuildShopActivity stops the presenter in onDestroy through Startable.
 */
package com.sollavo.widelypaycashier.business.buildshop;

import com.sollavo.widelypaycashier.base.Startable;
import com.sollavo.widelypaycashier.base.ValueCallback;
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface BuildShopContract {
    interface ShopPresenter extends Startable {

        void loadShopDetail();

        /**
         * imageType is the caller's request code. BuildShopActivity passes 23 or 200 to 202 and
         * routes onImageUploaded by those same values.
         */
        void uploadFile(File file, int imageType);

        void loadProvinces();

        void saveArea(ProvinceBean province, CityBean city, ProvinceBean district);

        void registerShop(String shopName, String shopAddress, String shopPhone);
        void updateShop(String shopName, String shopAddress, String shopPhone);

        Observable<BaseResponse> uploadImage(int imageType,String url);


        /**
         * BuildShopActivity calls this in place of registerShop when its launch flag is true.
         */
        void registerBrandShop(String shopName,String shopAddress,String shopPhone);
    }

    /**
     * The view receives its presenter through onValue from ValueCallback.
     */
    interface ShopView extends ValueCallback<ShopPresenter> {

        void onShopDetailReady(ShopDetailData detailData);

        void showLoading();

        void hideLoading();

        void onShopReset();

        void onImageUploaded(String url, int imageType);

        void showProvinces(List<ProvinceBean> provinces);

        void onShopRegistered(RegisterShopData shopData);
    }
}
