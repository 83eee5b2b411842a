/*
 * Static builders for the QR code calls in the "mwqrcode" module. Unlike the map-based calls
 * elsewhere, each one fills a typed request object and hands it to RequestFactory.buildRequest
 * with its method name. A new CodeApi proxy is created on every call. Replies pass through
 * ApiErrorOperator and are subscribed on the io scheduler, then delivered on the main thread.
 */
package com.sollavo.widelypaycashier.source.av2.code;

import com.google.gson.Gson;
import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.source.av2.code.model.CodeDetailRequest;
import com.sollavo.widelypaycashier.source.av2.code.model.CodeRequest;
import com.sollavo.widelypaycashier.source.av2.code.model.QrListData;
import com.sollavo.widelypaycashier.source.av2.code.model.QrListRequest;
import com.sollavo.widelypaycashier.source.av2.code.model.QrUrlData;
import com.sollavo.widelypaycashier.source.av2.code.model.QrUrlRequest;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CodeModel {

    public static final String MODULE = "mwqrcode";
    public static final String CONTROLLE = "mwqrcode";
    public static final String METHOD_QREDIT = "qrEdit";
    public static final String METHOD_QRDETAIL = "qrDetail";
    public static final String METHOD_QRLIST = "qrList";

    /**
     * Binds a QR code to a shop and table; shopId, mwQr and mobile are set on the request
     * directly.
     */
    public static Observable<BaseResponse> qrEdit(int shopId, String mwQr, String table_id,String mobile) {
        CodeRequest codeRequest = new CodeRequest();
        codeRequest.shopId = shopId;
        codeRequest.mwQr = mwQr;
        codeRequest.mobile = mobile;
        QrUrlRequest.Property property = new QrUrlRequest.Property();
        // The single table_id argument fills both table_id and table_no, so for table_id "12" the
        // property carries "12" twice.
        property.table_id = table_id;
        property.table_no = table_id;
        // The property is serialized with Gson and sent as a JSON string field inside the request,
        // not as a nested object.
        codeRequest.property = new Gson().toJson(property);
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), CodeApi.class, null)
                .qrEdit(RequestFactory.getInstance().buildRequest(codeRequest, METHOD_QREDIT, CONTROLLE, MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looks up one QR code for a shop; the code string goes into the mwQrCode field of the
     * request.
     */
    public static Observable<BaseResponse<QrUrlData>> qrDetail(int shopId, String mwQrcode) {
        CodeDetailRequest codeLogRequest = new CodeDetailRequest();
        codeLogRequest.shopId = shopId;
        codeLogRequest.mwQrCode = mwQrcode;
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), CodeApi.class, null)
                .qrDetail(RequestFactory.getInstance().buildRequest(codeLogRequest, METHOD_QRDETAIL, CONTROLLE, MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lists a shop's QR codes; only the shop id is set on the request.
     */
    public static Observable<BaseResponse<QrListData>> qrList(int shopId) {
        QrListRequest logReq = new QrListRequest();
        logReq.setShopid(shopId);
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), CodeApi.class, null)
                .qrList(RequestFactory.getInstance().buildRequest(logReq, METHOD_QRLIST, CONTROLLE, MODULE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
