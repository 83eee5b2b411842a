/*
 * Static helpers that build multipart uploads and send them through FileApi. The Uri and File
 * overloads first work out a File and a MIME type. They then hand off to the File-plus-type
 * methods, which take the base parts from RequestFactory, add module, controller and method text
 * parts and attach the file under the field name file. The face check builds its own map with
 * baidu routing values, optional text fields and three face parts. Every call passes through
 * ApiErrorOperator, subscribes on a new thread and emits the whole BaseResponse on the Android
 * main thread.
 */
package com.sollavo.widelypaycashier.source.av2.file;

import android.net.Uri;

import com.raldelor.android.pos.base.AppContextHolder;
import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.source.av2.file.model.BaiduAiData;
import com.sollavo.widelypaycashier.source.av2.file.model.BaiduAiVerifyRequest;
import com.sollavo.widelypaycashier.source.av2.file.model.EncryptImageData;
import com.sollavo.widelypaycashier.source.av2.file.model.NormalImageData;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.UriUtils;

public class FileModel {

    /**
     * These are the text values sent as the module, controller and method parts; the two uploads
     * differ only in which method value they send.
     */
    public static final String MODULE = "file";
    public final static String CONTROLLE = "file";
    public static final String METHOD_UPLOADNORMALIMAGE = "uploadNormalImage";
    public static final String METHOD_UPLOADENCRYPTIMAGE = "uploadEncryptImage";


    /**
     * Resolves the Uri to a File through UriUtils and asks the app's ContentResolver for the MIME
     * type, which can be null for a Uri it cannot type.
     */
    public static Observable<BaseResponse<NormalImageData>> uploadNormalImage(Uri fileUri) {
        File file = UriUtils.getFileFromUri(fileUri);
        String mimeType = AppContextHolder.getAppContext().getContentResolver().getType(fileUri);
        return uploadNormalImage(file, mimeType);
    }

    /**
     * Same Uri handling as the normal upload, but routed to the encrypted image method and
     * response type.
     */
    public static Observable<BaseResponse<EncryptImageData>> uploadEncryptImage(Uri fileUri) {
        File file = UriUtils.getFileFromUri(fileUri);
        String mimeType = AppContextHolder.getAppContext().getContentResolver().getType(fileUri);
        return uploadEncryptImage(file, mimeType);
    }

    /**
     * Takes the MIME type from UriUtils.getMimeType on the file instead of from a ContentResolver.
     */
    public static Observable<BaseResponse<NormalImageData>> uploadNormalImage(File file) {
        String mimeType = UriUtils.getMimeType(file);
        return uploadNormalImage(file, mimeType);
    }

    public static Observable<BaseResponse<EncryptImageData>> uploadEncryptImage(File encryptFile) {
        String mimeType = UriUtils.getMimeType(encryptFile);
        return uploadEncryptImage(encryptFile, mimeType);
    }

    /**
     * Starts from the base parts RequestFactory supplies, then adds module, controller and method
     * as text/plain parts; put replaces any entry the base map already had under those keys.
     */
    public static Observable<BaseResponse<EncryptImageData>> uploadEncryptImage(File encryptFile, String mimeType) {


        Map<String, RequestBody> params = RequestFactory.getInstance().buildMultipartParts();
        params.put("module", RequestBody.create(
                MediaType.parse("text/plain"), MODULE));

        params.put("controller", RequestBody.create(
                MediaType.parse("text/plain"), CONTROLLE));

        params.put("method", RequestBody.create(
                MediaType.parse("text/plain"), METHOD_UPLOADENCRYPTIMAGE));

        // A null mimeType is checked here, so the file part is built with no media type instead of
        // being parsed.
        RequestBody requestFile = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), encryptFile);
        // The form field is named file, and the file's own name is sent as the filename.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", encryptFile.getName(), requestFile);

        // Unlike the evaluation calls, this subscribes on a fresh thread for each call and keeps
        // the full BaseResponse instead of mapping it to its data.
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), FileApi.class, null)
                .uploadEncryptImage(params, fileToUpload)
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same steps as uploadEncryptImage; only the method part value and the response type differ.
     */
    public static Observable<BaseResponse<NormalImageData>> uploadNormalImage(File normalImage, String mimeType) {
        Map<String, RequestBody> params = RequestFactory.getInstance().buildMultipartParts();
        params.put("module", RequestBody.create(
                MediaType.parse("text/plain"), MODULE));

        params.put("controller", RequestBody.create(
                MediaType.parse("text/plain"), CONTROLLE));

        params.put("method", RequestBody.create(
                MediaType.parse("text/plain"), METHOD_UPLOADNORMALIMAGE));

        RequestBody requestFile = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), normalImage);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", normalImage.getName(), requestFile);

        return RetrofitManager.getInstance().createService(App.getBaseUrl(), FileApi.class, null)
                .uploadNormalImage(params, fileToUpload)
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fills the module, controller and method parts with fixed baidu values rather than the file
     * constants used by the uploads.
     */
    public static Observable<BaseResponse<BaiduAiData>> baiduAiVerify(BaiduAiVerifyRequest request) {
        Map<String, RequestBody> params = RequestFactory.getInstance().buildMultipartParts();
        params.put("module", RequestBody.create(
                MediaType.parse("text/plain"), "baidu"));

        params.put("controller", RequestBody.create(
                MediaType.parse("text/plain"), "baidu"));

        params.put("method", RequestBody.create(
                MediaType.parse("text/plain"), "baiduAiVerify"));

        // Each of the four optional text fields is added only when it is non-null, so a missing
        // value is left out of the request instead of being sent empty.
        if (request.artificialCredentialEndDate != null) {
            params.put("artificialCredentialEndDate", RequestBody.create(
                    MediaType.parse("text/plain"), request.artificialCredentialEndDate));
        }

        if (request.artificialCredentialId != null) {
            params.put("artificialCredentialId", RequestBody.create(
                    MediaType.parse("text/plain"), request.artificialCredentialId));
        }

        if (request.artificialCredentialStartDate != null) {
            params.put("artificialCredentialStartDate", RequestBody.create(
                    MediaType.parse("text/plain"), request.artificialCredentialStartDate));
        }

        if (request.artificialPersonName != null) {
            params.put("artificialPersonName", RequestBody.create(
                    MediaType.parse("text/plain"), request.artificialPersonName));
        }

        // Takes one MIME type from face1 and uses it for all three faces, so face2 and face3 are
        // labelled with face1's type.
        String mimeType = UriUtils.getMimeType(request.face1);
        RequestBody face1RequestBody = RequestBody.create(MediaType.parse(mimeType), request.face1);
        RequestBody face2RequestBody = RequestBody.create(MediaType.parse(mimeType), request.face2);
        RequestBody face3RequestBody = RequestBody.create(MediaType.parse(mimeType), request.face3);

        // All three parts share the field name face and differ only in position and file name.
        MultipartBody.Part face1 = MultipartBody.Part.createFormData("face", request.face1.getName(), face1RequestBody);
        MultipartBody.Part face2 = MultipartBody.Part.createFormData("face", request.face2.getName(), face2RequestBody);
        MultipartBody.Part face3 = MultipartBody.Part.createFormData("face", request.face3.getName(), face3RequestBody);
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), FileApi.class, null)
                .baiduAiVerify(params, face1, face2, face3)
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
