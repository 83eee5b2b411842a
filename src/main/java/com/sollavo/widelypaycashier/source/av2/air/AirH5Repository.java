/*
 * Lazily created singleton that wraps six shop-related backend calls over one shared AirH5Service
 * proxy. Each method fills a TreeMap of parameters and passes it to RequestFactory.buildMapRequest
 * with its own method name and the shared "shop" controller and module. The built body is posted
 * through the service. The reply is lifted through ApiErrorOperator, subscribed on the io
 * scheduler and delivered on the Android main thread. Unlike AppsRepository and CodeRepository,
 * the constructor here does not register with BaseDataRepository.
 */
package com.sollavo.widelypaycashier.source.av2.air;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.source.IRepository;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AirH5Repository implements IRepository {
    /**
     * Controller name sent with every request; MODULE below carries the same "shop" value, and
     * both go to buildMapRequest on each call.
     */
    public static final String CONTROLLE = "shop";
    /**
     * Set once by getInstance and kept for the life of the process; clean() does not reset it.
     */
    private static AirH5Repository instance;
    public static final String METHOD_NECESSARYH5 = "necessaryH5";
    public static final String METHOD_ALLH5 = "allH5";
    public static final String METHOD_DATAH5 = "dataH5";
    public static final String METHOD_SHOPDETAILH5 = "shopDetailH5";
    public static final String METHOD_SHOPORDERS = "shopOrders";
    public static final String METHOD_SHOPRECEIPT= "shopReceipt";

    public static final String MODULE = "shop";

    /**
     * The class lock guards the null check, so concurrent first calls build only one instance and
     * one service proxy.
     */
    public static AirH5Repository getInstance() {
        synchronized (AirH5Repository.class) {
            if (instance == null) {
                instance = new AirH5Repository();
            }
        }
        return instance;
    }

    /**
     * Built once in the constructor from App.getBaseUrl(); a base URL that changes after the first
     * getInstance call is not picked up by this proxy.
     */
    protected final AirH5Service apiService;

    private AirH5Repository() {
        this.apiService = RetrofitManager.getInstance().createService(App.getBaseUrl(),
                AirH5Service.class, null);
    }

    /**
     * Sends necessaryH5 with shopId and manageShopId; TreeMap hands the keys over in alphabetical
     * order, manageShopId before shopId.
     */
    public Observable<BaseResponse<AirHomeDataBean>> getHomeH5Bean(String shopId,String manageShopId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("shopId", shopId);
        map.put("manageShopId", manageShopId);
        return apiService.getHomeH5Bean(
                RequestFactory.getInstance().buildMapRequest(map, METHOD_NECESSARYH5, CONTROLLE, MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same parameters as getHomeH5Bean, but calls allH5 and expects a list of titled groups
     * instead of the home payload.
     */
    public Observable<BaseResponse<List<AirH5EntityBean>>> getMoreH5Bean(String shopId, String manageShopId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("shopId", shopId);
        map.put("manageShopId", manageShopId);
        return apiService.getMoreH5Bean(
                RequestFactory.getInstance().buildMapRequest(map, METHOD_ALLH5, CONTROLLE, MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls dataH5 with the same two ids and the same list-of-groups reply type as getMoreH5Bean.
     */
    public Observable<BaseResponse<List<AirH5EntityBean>>> getDataH5Bean(String shopId,String manageShopId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("shopId", shopId);
        map.put("manageShopId", manageShopId);
        return apiService.getDataH5Bean(
                RequestFactory.getInstance().buildMapRequest(map, METHOD_DATAH5, CONTROLLE, MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls shopDetailH5 and gets a flat list of entries rather than titled groups.
     */
    public Observable<BaseResponse<List<AirH5Bean>>> getShopDetailH5Bean(String shopId, String manageShopId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("shopId", shopId);
        map.put("manageShopId", manageShopId);
        return apiService.getShopDetailH5Bean(
                RequestFactory.getInstance().buildMapRequest(map, METHOD_SHOPDETAILH5, CONTROLLE, MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Order summary for one shop over a range; first and end go through unchanged as startDate and
     * endDate, and no manageShopId is sent.
     */
    public Observable<BaseResponse<AirShopOrderBean>> getShopOrders(String shopId, String first, String end) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("shopId", shopId);
        map.put("startDate", first);
        map.put("endDate", end);
        return apiService.getShopOrders(
                RequestFactory.getInstance().buildMapRequest(map, METHOD_SHOPORDERS, CONTROLLE, MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Receipt total for the same shop and date range as getShopOrders, using the shopReceipt
     * method.
     */
    public Observable<BaseResponse<AirShopReceiptbean>> getShopReceipt(String shopId, String first, String end) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("shopId", shopId);
        map.put("startDate", first);
        map.put("endDate", end);

        return apiService.getShopReceipt(
                RequestFactory.getInstance().buildMapRequest(map, METHOD_SHOPRECEIPT, CONTROLLE, MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Nothing to release here; the singleton and its service proxy stay alive.
     */
    @Override
    public void clean() {

    }
}
