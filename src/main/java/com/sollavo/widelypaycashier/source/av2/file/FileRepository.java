/*
 * Lazily created singleton that forwards each upload and the face check to the matching static
 * FileModel method and returns its stream unchanged. Creating the instance registers it with
 * BaseDataRepository as an IRepository. Its clean method does nothing, because the object keeps no
 * state beyond the static instance.
 */
package com.sollavo.widelypaycashier.source.av2.file;

import android.net.Uri;

import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.IRepository;
import com.sollavo.widelypaycashier.source.av2.file.model.BaiduAiData;
import com.sollavo.widelypaycashier.source.av2.file.model.BaiduAiVerifyRequest;
import com.sollavo.widelypaycashier.source.av2.file.model.EncryptImageData;
import com.sollavo.widelypaycashier.source.av2.file.model.NormalImageData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;

import java.io.File;

public class FileRepository implements IRepository {

    /**
     * Registration is done in the constructor, so it happens once, when getInstance first builds
     * the instance.
     */
    private FileRepository() {
        BaseDataRepository.getInstance().addRepository(this);
    }

    /**
     * The null check and creation share one class lock, so concurrent first calls still build and
     * register a single instance.
     */
    public static FileRepository getInstance() {
        synchronized (FileRepository.class) {
            if (instance == null) {
                instance = new FileRepository();
            }
        }
        return instance;
    }

    private static FileRepository instance;

    public Observable<BaseResponse<EncryptImageData>>  uploadEncryptImage(Uri encryptImageUri) {
        return FileModel.uploadEncryptImage(encryptImageUri);
    }

    public Observable<BaseResponse<NormalImageData>> uploadNormalImage(Uri fileUri) {
        return FileModel.uploadNormalImage(fileUri);
    }

    public Observable<BaseResponse<NormalImageData>> uploadNormalImage(File normalImage) {
        return FileModel.uploadNormalImage(normalImage);
    }

    public Observable<BaseResponse<EncryptImageData>> uploadEncryptImage(File encryptImage) {
        return FileModel.uploadEncryptImage(encryptImage);
    }

    public Observable<BaseResponse<BaiduAiData>> baiduAiVerify(BaiduAiVerifyRequest request) {
        return FileModel.baiduAiVerify(request);
    }

    /**
     * There is nothing to release here, and the static instance stays set after clean is called.
     */
    @Override
    public void clean() {

    }
}
