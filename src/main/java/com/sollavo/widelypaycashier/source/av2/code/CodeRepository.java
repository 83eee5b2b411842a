/*
 * Singleton wrapper that forwards QR edit, detail and list calls to CodeModel with the same
 * arguments. On creation it registers itself with BaseDataRepository.
 */
package com.sollavo.widelypaycashier.source.av2.code;

import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.IRepository;
import com.sollavo.widelypaycashier.source.av2.code.model.QrListData;
import com.sollavo.widelypaycashier.source.av2.code.model.QrUrlData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;

public class CodeRepository implements IRepository {

    private static CodeRepository instance;

    /**
     * The class lock guards the null check, so the constructor and its registration run once even
     * under concurrent first calls.
     */
    public static CodeRepository getInstance() {
        synchronized (CodeRepository.class) {
            if (instance == null) {
                instance = new CodeRepository();
            }
        }
        return instance;
    }

    private CodeRepository() {
        BaseDataRepository.getInstance().addRepository(this);
    }

    /**
     * The mic argument is passed into qrEdit's mobile slot.
     */
    public Observable<BaseResponse> updateQr(int shopid, String mwQr,String table_id, String mic) {
        return CodeModel.qrEdit(shopid,mwQr,table_id,mic);
    }

    public Observable<BaseResponse<QrUrlData>> qrDetail(int shopid, String mwQr) {
        return CodeModel.qrDetail(shopid,mwQr);
    }

    public Observable<BaseResponse<QrListData>> qrList(int shopid) {
        return CodeModel.qrList(shopid);
    }

    /**
     * Holds no cached state, so there is nothing to clear.
     */
    @Override
    public void clean() {

    }
}
