/*
 * Fetches payment trend data for one shop over a date range and keeps the latest result for a
 * later reader. getPayDataTrend builds a TrendRequest from shop, date type and dates, and either
 * answers from an LRU cache or posts the request through PayTrendApi, unwrapping the response
 * data. loadTrendData fetches without the cache and stores the result, which loadTrendChartResult
 * then hands out. The shop comes from switchShop, falling back to the base data repository when
 * unset.
 */
package com.sollavo.widelypaycashier.source.av2.trade;

import android.util.LruCache;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendChartResult;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendPayData;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendRequest;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TradeRepository {

    public static final String CONTROLLER = "data";
    public static final String MODULE = "data";

    private static TradeRepository instance = null;

    private int shopId;

    /**
     * Holds up to 50 responses. Lookup uses TrendRequest's equals and hashCode, and the shop id is
     * part of the key, so shops never share entries.
     */
    protected final LruCache<TrendRequest, TrendPayData> cache = new LruCache<>(50);

    protected TrendChartResult trendChartResult;

    private TradeRepository() {
        // inaccessible constructor
    }

    public static TradeRepository getInstance() {
        synchronized (TradeRepository.class) {
            if (instance == null) {
                instance = new TradeRepository();
            }
        }
        return instance;
    }


    /**
     * Never reads or fills the cache, so every subscription goes to the network.
     */
    public synchronized Observable<TrendPayData> getPayDataTrend(String startDate, String endDate, int dateType) {
        return getPayDataTrend(startDate, endDate, dateType, false);
    }

    public synchronized Observable<TrendPayData> getPayDataTrend(String startDate, String endDate, int dateType, boolean useCache) {
        TrendRequest request = new TrendRequest();
        request.shopId = getShopId();
        request.dateType = dateType;
        request.startDate = startDate;
        request.endDate = endDate;
        // A cache hit is emitted at once, without the io/main-thread scheduling used for network
        // results.
        if (useCache && cache.get(request) != null) {
            return Observable.just(cache.get(request));
        }
        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), PayTrendApi.class, null)
                .payDataTrend(
                RequestFactory.getInstance().buildRequest(request, "payDataTrend", CONTROLLER, MODULE)
        ).lift(new ApiErrorOperator<>())
                .map(baseResponse -> baseResponse.data)
                .doOnNext(it -> {
                    if (useCache) {
                        cache.put(request, it);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<Boolean> loadTrendData(String startDate, String endDate, int dateType) {
        return getPayDataTrend(startDate, endDate, dateType)
                .map(data -> {
                    TrendChartResult controlTrendResult = new TrendChartResult();
                    controlTrendResult.tradeType = dateType;
                    controlTrendResult.startDate = startDate;
                    controlTrendResult.endDate = endDate;
                    controlTrendResult.payDataBeans = data.dataList;
                    // This runs after the inner observeOn, so the shared result is set on the main
                    // thread before true is emitted.
                    trendChartResult = controlTrendResult;
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<TrendChartResult> loadTrendChartResult() {
        // Reads trendChartResult when called, not when subscribed. Call it after loadTrendData has
        // emitted: before that, or after clear(), the field is null, and Observable.just rejects
        // null.
        return Observable.just(trendChartResult);
    }


    public int getShopId() {
        if(shopId == 0){
            return BaseDataRepository.getInstance().getShopId();
        }
        return shopId;
    }

    public void switchShop(int shopId) {
        this.shopId = shopId;
    }

    public void clear() {
       // The cache is not emptied, so entries for earlier shops stay reachable until they are
       // evicted.
       shopId = 0;
       trendChartResult = null;
    }
}
