/*
 * Caches payment-province and payment-city lists in memory in front of ProvinceModel, while the
 * other list queries pass straight through. A process-wide singleton registers itself with
 * BaseDataRepository when first created. Its clean() drops both caches, so the next call fetches
 * again. Cached results are replayed with Observable.just, so they are emitted synchronously on
 * the subscribing thread rather than on the main thread.
 */
package com.sollavo.widelypaycashier.source.av2.province;

import android.util.LruCache;

import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.IRepository;
import com.sollavo.widelypaycashier.source.av2.province.model.PayProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public class ProvinceRepository implements IRepository {

    private static ProvinceRepository instance;

    private List<PayProvinceBean> provinceBeanList;
    private LruCache<Integer, List<PayProvinceBean>> payCityCache;

    /**
     * Registration happens once, because this constructor runs only from getInstance.
     */
    private ProvinceRepository() {
        BaseDataRepository.getInstance().addRepository(this);
    }

    public static ProvinceRepository getInstance() {
        // The null check and the creation both sit inside the class lock, so concurrent first
        // calls cannot build two instances and register twice.
        synchronized (ProvinceRepository.class) {
            if (instance == null) {
                instance = new ProvinceRepository();
            }
        }
        return instance;
    }

    public Observable<List<PayProvinceBean>> payProvinceList() {

        if( provinceBeanList != null) {
            return Observable.just(provinceBeanList);
        }
        return ProvinceModel
                .payProvinceList()
                .map(response -> {
                    // The cache is assigned inside map, which runs after ProvinceModel's
                    // observeOn, so the write happens on the main thread.
                    return provinceBeanList = response.data;
                });

    }

    public Observable<List<PayProvinceBean>> payCityList(int provinceId) {
        if( payCityCache == null) {
            // Holds city lists for up to 35 provinces; beyond that, LruCache evicts the least
            // recently used entry. The cache is created lazily, and again after clean() sets it to
            // null.
            payCityCache = new LruCache<>(35);
        }

        if( payCityCache.get(provinceId) != null) {
            return Observable.just(payCityCache.get(provinceId));
        }
        return ProvinceModel
                .payCityList(provinceId)
                .map(result -> {
                    // Only non-empty results are stored, so an empty or null list is fetched again
                    // on the next call.
                    if(result.data != null && !result.data.isEmpty()) {
                        payCityCache.put(provinceId, result.data);
                    }
                    return result.data;
                });

    }

    /**
     * Not cached: returns ProvinceModel's raw BaseResponse stream.
     */
    public Observable<BaseResponse<List<ProvinceBean>>> provinceList() {
        return ProvinceModel.provinceList();
    }

    public Observable<BaseResponse<List<ProvinceBean>>> districtList(int cityId) {
        return ProvinceModel.districtList(cityId);
    }

    public Observable<BaseResponse<List<CityBean>>> cityList(int provinceId) {
        return ProvinceModel.cityList(provinceId);
    }

    @Override
    public void clean() {
        provinceBeanList = null;
        payCityCache = null;
    }
}
