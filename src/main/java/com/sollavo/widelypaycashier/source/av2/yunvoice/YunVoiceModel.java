/*
 * Builds the add-cloud-voice request from a shop id, shop name and device serial, then posts it
 * through the YunVoiceApi service. It returns an Observable that runs the call on the IO scheduler
 * and emits on the Android main thread.
 */
package com.sollavo.widelypaycashier.source.av2.yunvoice;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class YunVoiceModel {

    public static final String MODULE = "yunvoice";
    public static final String CONTROLLE = "yunvoice";
    public static final String METHOD_ADDYUNVOICE = "addYunVoice";

    /**
     * 添加云语音
     */
    public static Observable<BaseResponse> addYunVoice(int shopId,String shopName,String sn){
        // A TreeMap hands the parameters to RequestFactory in key order: deviceSn, shopId,
        // shopName.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("shopId", shopId);
        params.put("shopName", shopName);
        params.put("deviceSn", sn);

        return RetrofitManager.getInstance().createService(App.getBaseUrl(),YunVoiceApi.class,null).addYunVoice(RequestFactory.getInstance().buildMapRequest(params,METHOD_ADDYUNVOICE,CONTROLLE,MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
