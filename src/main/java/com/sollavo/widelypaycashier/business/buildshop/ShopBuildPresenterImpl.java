/*
 * Drives a shop setup or edit screen, gathering location ids, uploaded photo URLs and text fields
 * into one shared RegisterShopRequest. That request is then sent as a new shop, as a shop under
 * the current brand's manage shop id, or as an edit of the current shop. Uploads first compress
 * the image with Luban on the io scheduler, then post it, and store the returned URL by flag for
 * the later register call. loadShopDetail must succeed before uploadImage, because uploadImage
 * works from the cached detail. Each subscription except uploadImage's is tracked in one
 * CompositeDisposable that stop clears.
 */
package com.sollavo.widelypaycashier.business.buildshop;

import android.text.TextUtils;

import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.util.ToastUtil;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.file.FileRepository;
import com.sollavo.widelypaycashier.source.av2.file.model.NormalImageData;
import com.sollavo.widelypaycashier.source.av2.province.ProvinceRepository;
import com.sollavo.widelypaycashier.source.av2.shop.ShopRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.EditShopDetailRequest;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopData;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopRequest;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopPhotoBean;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import unnamed.WcLog;

public class ShopBuildPresenterImpl implements BuildShopContract.ShopPresenter {

    /**
     * Accumulates registration fields across calls: area ids from loadShopDetail or saveArea, door
     * and logo URLs from uploads, and text fields at register time; updateShop also reads its area
     * ids and logo from here.
     */
    private RegisterShopRequest request;
    private BuildShopContract.ShopView view;

    private CompositeDisposable disposables;

    /**
     * Null until loadShopDetail succeeds; uploadImage wraps it in Observable.just, which in RxJava
     * 2 throws on null, so that call needs a loaded detail first.
     */
    private ShopDetailData shopDetail;

    /**
     * Slot 0 holds the flag 201 upload and slot 1 the flag 202 upload; buildEnvPhotos joins them
     * when a register method runs.
     */
    private String[] decorationPhotoUrls = new String[2];

    public ShopBuildPresenterImpl(BuildShopContract.ShopView view) {
        this.view = view;
        // This runs before request and disposables are assigned, so a view that calls back during
        // onValue would see both still null.
        view.onValue(this);
        request = new RegisterShopRequest();
        disposables = new CompositeDisposable();
    }

    @Override
    public void start() {
    }

    //保存上传后的图片地址：门头照片、内部装饰1、内部装饰2、店铺logo
    private void saveImageUrl(String url, int flag) {
        // Flags 200 and 23 write straight into request, while 201 and 202 go to the array and
        // reach the request only when a register method calls buildEnvPhotos; any other flag
        // stores nothing, though uploadFile still reports it to the view.
        switch (flag) {
            case 200: {
                request.setShoopDoorPhoto(url);
                break;
            }
            case 201: {
                decorationPhotoUrls[0] = url;
                break;
            }
            case 202: {
                decorationPhotoUrls[1] = url;
                break;
            }
            case 23: {
                request.setLogo(url);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void loadShopDetail() {
        view.showLoading();
        // The reset runs before getShopDetailData is subscribed; on failure the error path below
        // sends the view to onShopReset.
        BaseDataRepository.getInstance().resetShopDetailData();
        disposables.add(BaseDataRepository.getInstance().getShopDetailData().subscribe(new Consumer<ShopDetailData>() {
            @Override
            public void accept(ShopDetailData shopDetailBean) throws Exception {
                view.hideLoading();
                shopDetail = shopDetailBean;
                // Copying the loaded area ids into request means updateShop sends the existing
                // area unless saveArea replaces it later.
                request.setProvinceId(shopDetailBean.getProvinceId());
                request.setCityId(shopDetailBean.getCityId());
                request.setCityAreaId(shopDetailBean.getCityAreaId());
                view.onShopDetailReady(shopDetailBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.hideLoading();
                ToastUtil.showToast(throwable.getMessage());
                view.onShopReset();
            }
        }));
    }

    @Override
    public void uploadFile(File file, int flag) {
        view.showLoading();
        // Observable.just emits on the calling thread; the first observeOn moves compression and
        // upload to the io scheduler, and the second brings the result back to the main thread for
        // the view.
        disposables.add(Observable.just(file)
                .observeOn(Schedulers.io())
                .map(new Function<File, File>() {
                    // Luban's synchronous get() returns a list with one entry per loaded source;
                    // only one file is loaded, so entry 0 is the compressed copy, and any
                    // compression exception ends in the error consumer below.
                    @Override
                    public File apply(File file) throws Exception {
                        //执行压缩逻辑，返回压缩后的文件
                        return Luban.with(AppContextHolder.getAppContext()).load(file).get().get(0);
                    }
                })//对图片进行压缩
                .flatMap(new Function<File, ObservableSource<BaseResponse<NormalImageData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<NormalImageData>> apply(File file) throws Exception {
                        return FileRepository.getInstance().uploadNormalImage(file);
                    }
                })//执行图片上传
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<NormalImageData>>() {
                    @Override
                    public void accept(BaseResponse<NormalImageData> normalImageDataBaseResponse) throws Exception {
                        view.hideLoading();
                        // The URL is stored before the view is told, so a view reacting to
                        // onImageUploaded already finds it in request or decorationPhotoUrls.
                        saveImageUrl(normalImageDataBaseResponse.data.getImage(), flag);
                        view.onImageUploaded(normalImageDataBaseResponse.data.getImage(), flag);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        // Nothing is stored on failure, so an earlier URL for the same flag stays
                        // in place.
                        ToastUtil.showToast(throwable.getMessage());
                    }
                })
        );

    }

    @Override
    public Observable<BaseResponse> uploadImage(int flag, String imageUrl) {
        // The chain is returned unsubscribed and is not passed to disposables.add, so the caller
        // owns its subscription.
        return Observable.just(shopDetail)
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(ShopDetailData shopDetailBean) throws Exception {
                        // Array index 0 holds the door photo and indexes 1 and 2 the interior
                        // photos; an existing entry is edited by its id, while an empty slot gets
                        // a new photo added.
                        ShopPhotoBean[] photoBeans = shopDetailBean.getShopPhotos();
                        // The shop id is read from BaseDataRepository at subscription time, not
                        // from the cached shopDetail.
                        int shopId = BaseDataRepository.getInstance().getShopId();
                        // Flag 200 maps to index 0; every other flag takes the else branch, where
                        // 201 picks index 1 and any other value index 2, e.g. 202 gives 2.
                        if (flag == 200) {
                            //更新门头图片
                            ShopPhotoBean photoBean = photoBeans[0];
                            if (photoBean != null) {
                                return ShopRepository.getInstance()
                                        .editShopDoorOrEnvPhoto(photoBean.getId()
                                                , shopId, imageUrl, "店铺门头图", 13);
                            } else {
                                return ShopRepository
                                        .getInstance().addShopDoorOrEnvPhoto(shopId, imageUrl, "店铺门头图", 13);
                            }
                        } else {
                            //更新环境图片
                            int index = flag == 201 ? 1 : 2;
                            ShopPhotoBean photoBean = photoBeans[index];
                            if (photoBean != null) {
                                return ShopRepository.getInstance()
                                        .editShopDoorOrEnvPhoto(photoBean.getId()
                                                , shopId, imageUrl, "店铺内饰图", 14);
                            } else {
                                return ShopRepository
                                        .getInstance().addShopDoorOrEnvPhoto(shopId, imageUrl, "店铺内饰图", 14);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadProvinces() {
        view.showLoading();
        disposables.add(ProvinceRepository.getInstance().provinceList()
                .subscribe(new Consumer<BaseResponse<List<ProvinceBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<ProvinceBean>> response) throws Exception {
                        view.hideLoading();
                        view.showProvinces(response.data);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                        ToastUtil.showToast(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void saveArea(ProvinceBean provinceBean, CityBean cityBean, ProvinceBean districtBean) {
        // The district argument is a ProvinceBean, and its getId supplies the area id; these
        // values overwrite what loadShopDetail copied in.
        request.setProvinceId(provinceBean.getId());
        request.setCityId(cityBean.getCityId());
        request.setCityAreaId(districtBean.getId());
    }

    @Override
    public void registerShop(String name, String address, String phone) {
        view.showLoading();
        // The name fills both shop and brand name, and the logged-in mobile fills both client
        // manager and mobile; door photo and logo URLs are already in request from uploads.
        request.setShopName(name);
        request.setBrandName(name);
        request.setAddress(address);
        request.setTel(phone);
        request.setClientManager(BaseDataRepository.getInstance().getMobile());
        request.setMobile(BaseDataRepository.getInstance().getMobile());
        request.setShopEnvPhoto(buildEnvPhotos());
        // Three calls run in sequence: register, load the shop detail, then changeShop with its
        // shop id, manage shop id and name. The final map drops the changeShop reply and re-emits
        // the register response, so on success the subscriber gets the RegisterShopData. doOnNext
        // stores the shop id before the later steps, so it stays stored even if they fail.
        disposables.add(
                ShopRepository.getInstance().registerShop(request)
                        .doOnNext(response -> {
                            //首先将门店id存起来
                            BaseDataRepository.getInstance().setShopId(response.data.getShopId());
                        })
                        .flatMap(new Function<BaseResponse<RegisterShopData>, ObservableSource<BaseResponse<RegisterShopData>>>() {
                            @Override
                            public ObservableSource<BaseResponse<RegisterShopData>> apply(final BaseResponse<RegisterShopData> registerShopDataBaseResponse) throws Exception {
                                return BaseDataRepository.getInstance().getShopDetailData()
                                        .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse>>() {
                                            @Override
                                            public ObservableSource<BaseResponse> apply(ShopDetailData shopDetailData) throws Exception {
                                                return ShopRepository.getInstance().changeShop(shopDetailData.getShopId()
                                                        , shopDetailData.getManageShopId()
                                                        , shopDetailData.getShopName());
                                            }
                                        }).map(new Function<BaseResponse, BaseResponse<RegisterShopData>>() {
                                            @Override
                                            public BaseResponse<RegisterShopData> apply(BaseResponse baseResponse) throws Exception {
                                                return registerShopDataBaseResponse;
                                            }
                                        });
                            }
                        })
                        .subscribe(new Consumer<BaseResponse<RegisterShopData>>() {

                            @Override
                            public void accept(BaseResponse<RegisterShopData> response) throws Exception {
                                view.hideLoading();
                                view.onShopRegistered(response.data);
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.hideLoading();
                                ToastUtil.showToast(throwable.getMessage());
                            }
                        }));

    }

    @Override
    public void registerBrandShop(String name, String address, String phone) {
        view.showLoading();
        // Unlike registerShop, request is filled inside flatMap, only after the current shop
        // detail arrives, because the brand id comes from that detail's manage shop id.
        disposables.add(BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(shopDetailBean -> {
                    request.setShopName(name);
                    request.setBrandName(name);
                    request.setBrandId(shopDetailBean.getManageShopId());
                    request.setAddress(address);
                    request.setTel(phone);
                    request.setClientManager(BaseDataRepository.getInstance().getMobile());
                    request.setMobile(BaseDataRepository.getInstance().getMobile());
                    request.setShopEnvPhoto(buildEnvPhotos());
                    return ShopRepository.getInstance().registerBrandShop(request);
                })
                .flatMap(response -> {
                    // The new shop is selected for the logged-in mobile, and the select result is
                    // dropped. Unlike registerShop, this branch does not store the new shop id
                    // through setShopId.
                    int shopId = response.data.getShopId();
                    return ShopRepository.getInstance()
                            .selectShop(BaseDataRepository.getInstance().getMobile(), shopId)
                            .flatMap(shopDetailBean -> Observable.just(response.data));
                })
                .subscribe(registerShopData -> {
                    view.hideLoading();
                    view.onShopRegistered(registerShopData);
                }, throwable -> {
                    WcLog.logError(throwable, "buildHasBrandId");
                    view.hideLoading();
                    ToastUtil.showToast(throwable.getMessage());
                }));
    }

    private String buildEnvPhotos() {
        // Example: URLs a and b give "a,b"; only a gives "a"; neither gives an empty string.
        String ids = "";
        if (!TextUtils.isEmpty(decorationPhotoUrls[0])) {
            ids += decorationPhotoUrls[0];
        }
        if (!TextUtils.isEmpty(decorationPhotoUrls[1])) {
            ids += "," + decorationPhotoUrls[1];
        }
        return ids;
    }

    @Override
    public void updateShop(String name, String address, String phone) {
        view.showLoading();
        // A separate request object is built: name, phone, address and shop id come from arguments
        // and the repository, while area ids and logo come from the shared request, set there by
        // loadShopDetail, saveArea or a flag 23 upload.
        EditShopDetailRequest editShopDetailRequest = new EditShopDetailRequest();
        editShopDetailRequest.setShopId(BaseDataRepository.getInstance().getShopId());
        editShopDetailRequest.setShopName(name);
        editShopDetailRequest.setProvinceId(request.getProvinceId());
        editShopDetailRequest.setCityId(request.getCityId());
        editShopDetailRequest.setCityAreaId(request.getCityAreaId());
        editShopDetailRequest.setTel(phone);
        editShopDetailRequest.setShopAddress(address);
        editShopDetailRequest.setLogo(request.getLogo());
        disposables.add(ShopRepository.getInstance().editShopDetail(editShopDetailRequest)
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        view.hideLoading();
                        // On success the view goes to onShopReset, the same callback
                        // loadShopDetail uses on error.
                        view.onShopReset();
                        ToastUtil.showToast("保存成功");
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        ToastUtil.showToast(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void stop() {
        // clear disposes every tracked subscription but keeps the container usable, so the
        // presenter can subscribe again after stop; the chain returned by uploadImage is not
        // tracked here.
        disposables.clear();
    }
}
