/*
 * Declares the user-module calls as Retrofit POSTs that return RxJava Observables, each taking a
 * prebuilt RequestModelV2 body. Every method posts to the same path, so calls differ only in what
 * the body carries, which UserModel and UserRepository fill with a method name, module and
 * controller through RequestFactory. Calls declared with the raw BaseResponse type have untyped
 * data.
 */
package com.sollavo.widelypaycashier.source.av2.user;

import com.sollavo.widelypaycashier.source.av2.user.model.CashierListData;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopData;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopListData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserLoginData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserRoleData;
import com.sollavo.widelypaycashier.source.av2.user.model.WxUserData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestModelV2;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * user模块的Retrofit接口。
 */
public interface UserApi {

    /**
     * "." resolves against the base URL given to createService, so all twelve methods hit that one
     * endpoint.
     */
    @POST(".")
    Observable<BaseResponse<ManageShopData>> manageShop(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse<UserRoleData>> userRole(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse> sendCode(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse<UserLoginData>> userLogin(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse> uploadPushToken(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse> addEmployee(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse<CashierListData>> employeeList(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse<ManageShopListData>> manageShopList(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse<WxUserData>> wxuserList(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse> editEmployee(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse> wxuserUnbind(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse> userLogout(@Body RequestModelV2 requestBody);

}
