/*
 * Turns location-list queries into RequestModelV2 posts through ProvinceApi. Each static method
 * fills a TreeMap of parameters and creates the service against App.getBaseUrl(). It then builds
 * the body with RequestFactory.buildMapRequest from one METHOD_ constant plus MODULE and
 * CONTROLLE, and lifts an ApiErrorOperator typed to the response into the chain. Nothing is cached
 * here; ProvinceRepository adds caching on top of these calls.
 */
package com.sollavo.widelypaycashier.source.av2.province;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.source.av2.province.model.PayProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;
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
 * Builds each province request from a parameter map plus method, module and controller names. The
 * call is subscribed on Schedulers.io(), and results arrive on AndroidSchedulers.mainThread().
 */
public class ProvinceModel {

    /**
     * MODULE and CONTROLLE are both "province" and accompany every request built in this class.
     */
    public static final String MODULE = "province";
    public static final String CONTROLLE = "province";

    /**
     * These names go into the request body. They are the only thing that tells apart two calls
     * sharing one ProvinceApi method, because payCityList and districtList reuse other endpoints'
     * declarations.
     */
    public static final String METHOD_PAYPROVINCELIST = "payProvinceList";
    public static final String METHOD_PROVINCELIST = "provinceList";
    public static final String METHOD_CITYLIST = "cityList";
    public static final String METHOD_PAYCITYLIST = "payCityList";
    public static final String METHOD_DISTRICTLIST = "districtList";

    public static Observable<BaseResponse<List<PayProvinceBean>>> payProvinceList() {

        // The TreeMap stays empty, so the request carries no parameters beyond what
        // buildMapRequest adds.
        Map<String, Object> params = new TreeMap<>();
        // createService is invoked again on every call, with null as its third argument; this
        // class keeps no service field.
        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ProvinceApi.class, null)
                .payProvinceList(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_PAYPROVINCELIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<PayProvinceBean>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts through the payProvinceList declaration, so the cities come back typed as a
     * PayProvinceBean list. METHOD_PAYCITYLIST in the body selects the city query.
     */
    public static Observable<BaseResponse<List<PayProvinceBean>>> payCityList(int provinceId) {
        Map<String, Object> params = new TreeMap<>();
        // The int is autoboxed to Integer as the map value; provinceId is the only key.
        params.put("provinceId", provinceId);

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ProvinceApi.class, null)
                .payProvinceList(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_PAYCITYLIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<PayProvinceBean>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<List<ProvinceBean>>> provinceList() {
        Map<String, Object> params = new TreeMap<>();
        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ProvinceApi.class, null)
                .provinceList(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_PROVINCELIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<ProvinceBean>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shares provinceList's declaration, so districts come back typed as ProvinceBean.
     * METHOD_DISTRICTLIST together with the cityId key selects the district query.
     */
    public static Observable<BaseResponse<List<ProvinceBean>>> districtList(int cityId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("cityId", cityId);

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ProvinceApi.class, null)
                .provinceList(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_DISTRICTLIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<ProvinceBean>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cities for one province, typed as CityBean through the cityList declaration.
     */
    public static Observable<BaseResponse<List<CityBean>>> cityList(int provinceId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("provinceId", provinceId);

        return RetrofitManager
                .getInstance()
                .createService(App.getBaseUrl(), ProvinceApi.class, null)
                .cityList(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_CITYLIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<CityBean>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
