/*
 * Static helpers that fetch the H5 address set from the "app" module. Each call builds a fresh
 * AppApi proxy from RetrofitManager and wraps its parameter map with RequestFactory under the
 * appWebUrl method. It then applies ApiErrorOperator, runs on the io scheduler and delivers on the
 * main thread.
 */
package com.sollavo.widelypaycashier.source.av2.app;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.source.av2.app.model.H5UrlData;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppModel {

    public static final String MODULE = "app";
    public static final String CONTROLLE = "app";
    public static final String METHOD_APPWEBURL = "appWebUrl";

    /**
     * shopId and manageShopId go in as integers and shopName as given; the TreeMap orders the keys
     * manageShopId, shopId, shopName.
     */
    public static Observable<BaseResponse<H5UrlData>> appWebUrl(int shopId,int manageShopId,String shopName) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("shopId", shopId);
        map.put("shopName", shopName);
        map.put("manageShopId",manageShopId);

        return RetrofitManager.getInstance().createService(App.getBaseUrl(), AppApi.class, null)
                .appWebUrl(RequestFactory.getInstance().buildMapRequest(map, METHOD_APPWEBURL, CONTROLLE, MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same call with an empty parameter map, so no shop fields reach the server.
     */
    public static Observable<BaseResponse<H5UrlData>> appWebUrl() {
        TreeMap<String, Object> map = new TreeMap<>();
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), AppApi.class, null)
                .appWebUrl(RequestFactory.getInstance().buildMapRequest(map, METHOD_APPWEBURL, CONTROLLE, MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
