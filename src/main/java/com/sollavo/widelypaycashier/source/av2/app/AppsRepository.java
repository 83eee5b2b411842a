/*
 * Singleton facade that forwards web-URL requests to AppModel. Creating it registers the instance
 * with BaseDataRepository.
 */
package com.sollavo.widelypaycashier.source.av2.app;

import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.IRepository;
import com.sollavo.widelypaycashier.source.av2.app.model.H5UrlData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;

public class AppsRepository implements IRepository {
    private static AppsRepository instance;

    public static AppsRepository getInstance() {
        synchronized (AppsRepository.class) {
            if (instance == null) {
                instance = new AppsRepository();
            }
        }
        return instance;
    }

    /**
     * Runs only when instance is null, so the instance is added to BaseDataRepository just once.
     */
    private AppsRepository() {
        BaseDataRepository.getInstance().addRepository(this);
    }

    /**
     * Unpacks the shop id, managing shop id and name from the detail object; a null shopDetailData
     * throws before any request is built.
     */
    public Observable<BaseResponse<H5UrlData>> appWebUrl(ShopDetailData shopDetailData) {
        return AppModel.appWebUrl(shopDetailData.getShopId(), shopDetailData.getManageShopId(), shopDetailData.getShopName());
    }

    public Observable<BaseResponse<H5UrlData>> appWebUrl() {
        return AppModel.appWebUrl();
    }

    /**
     * No cached data to drop; the method only meets the IRepository contract.
     */
    @Override
    public void clean() {

    }
}
