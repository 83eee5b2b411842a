package com.sollavo.widelypaycashier.source.av2.province;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.source.av2.province.model.PayProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;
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
 * Builds each province request from a parameter map plus method, module and controller names. The
 * call is subscribed on IoScheduler.io(), and results arrive on AndroidScheduler.mainThread().
 */
public class ProvinceModel {

    public static final String MODULE = "province";
    public static final String CONTROLLE = "province";

    public static final String METHOD_PAYPROVINCELIST = "payProvinceList";
    public static final String METHOD_PROVINCELIST = "provinceList";
    public static final String METHOD_CITYLIST = "cityList";
    /**
     * Sent through ProvinceApi.payProvinceList, so the reply is read as a PayProvinceBean list.
     */
    public static final String METHOD_PAYCITYLIST = "payCityList";
    /**
     * Sent through ProvinceApi.provinceList, so the reply is read as a ProvinceBean list.
     */
    public static final String METHOD_DISTRICTLIST = "districtList";

    public static q<BaseResponse<List<PayProvinceBean>>> payProvinceList() {

        // TreeMap keeps parameters in key order. An empty map still goes through buildMapRequest.
        Map<String, Object> params = new TreeMap<>();
        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ProvinceApi.class, null)
                .payProvinceList(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_PAYPROVINCELIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<PayProvinceBean>>>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    /**
     * Reuses the payProvinceList endpoint with METHOD_PAYCITYLIST, so cities come back as
     * PayProvinceBean.
     */
    public static q<BaseResponse<List<PayProvinceBean>>> payCityList(int provinceId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("provinceId", provinceId);

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ProvinceApi.class, null)
                .payProvinceList(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_PAYCITYLIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<PayProvinceBean>>>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    public static q<BaseResponse<List<ProvinceBean>>> provinceList() {
        Map<String, Object> params = new TreeMap<>();
        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ProvinceApi.class, null)
                .provinceList(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_PROVINCELIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<ProvinceBean>>>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    /**
     * Reuses the provinceList endpoint with METHOD_DISTRICTLIST, so districts come back as
     * ProvinceBean.
     */
    public static q<BaseResponse<List<ProvinceBean>>> districtList(int cityId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("cityId", cityId);

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ProvinceApi.class, null)
                .provinceList(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_DISTRICTLIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<ProvinceBean>>>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    /**
     * Not the pay variant: this uses METHOD_CITYLIST and returns CityBean.
     */
    public static q<BaseResponse<List<CityBean>>> cityList(int provinceId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("provinceId", provinceId);

        return RetrofitManager
                .getInstance()
                .createService(App.getContext(), ProvinceApi.class, null)
                .cityList(
                        RequestFactory
                                .getInstance()
                                .buildMapRequest(params, METHOD_CITYLIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<CityBean>>>())
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread());
    }
}
