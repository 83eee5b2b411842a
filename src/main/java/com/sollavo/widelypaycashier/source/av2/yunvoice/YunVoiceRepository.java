/*
 * Lazily created singleton that registers itself with BaseDataRepository when it is constructed.
 * It forwards add-cloud-voice requests to YunVoiceModel, taking the id and name from the shop
 * details.
 */
package com.sollavo.widelypaycashier.source.av2.yunvoice;

import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.IRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;

public class YunVoiceRepository implements IRepository {

    private YunVoiceRepository() {
        BaseDataRepository.getInstance().addRepository(this);
    }

    private static YunVoiceRepository instance;

    @Override
    public void clean() {

    }

    public static YunVoiceRepository getInstance() {
        // Locking on the class means only one instance is created, and so it registers only once,
        // even when first calls happen at the same time.
        synchronized (YunVoiceRepository.class) {
            if (instance == null) {
                instance = new YunVoiceRepository();
            }
        }
        return instance;
    }

    public Observable<BaseResponse> addYunVoice(ShopDetailData shopDetailData, String sn){
        return YunVoiceModel.addYunVoice(shopDetailData.getShopId(),shopDetailData.getShopName(),sn);
    }
}
