/*
 * Shows a QR code for the shop's wxbind link and lets the user save a larger copy of it to the
 * gallery. On creation it shows a progress dialog, fetches the shop details and then the app web
 * URLs for that shop, keeps the result in h5UrlData and draws a 140 dp code from it. Saving reads
 * the same h5UrlData, so pressing save before the load succeeds, or when the link is empty, only
 * shows a toast. The views and the save click are bound through ButterKnife and released in
 * onDestroyView.
 */
package com.sollavo.widelypaycashier.business.set.notice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.DensityUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.paycode.ImageSaver;
import com.sollavo.widelypaycashier.business.paycode.QrCodeEncoder;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.app.AppsRepository;
import com.sollavo.widelypaycashier.source.av2.app.model.H5UrlData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class WXPushFragment extends CashierBaseFragment {

    public static final String TAG = "WXPushFragment";

    @BindView(R.id.iv_save_qr_code)
    ImageView ivSaveQrCode;
    @BindView(R.id.cl_save)
    ConstraintLayout clSave;
    Unbinder unbinder;
    /**
     * Shared between the load's success handler and saveQrCode. It is null until the load succeeds
     * and is left as it is if the load fails.
     */
    private H5UrlData h5UrlData;

    public static WXPushFragment newInstance() {

        WXPushFragment fragment = new WXPushFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_weixin_push, container, false);
        // The returned Unbinder is what onDestroyView calls to drop the view references and the
        // click listener.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadQrCode();
    }

    private void loadQrCode() {
        ProgressHelper.showProgress(getBaseActivity());
        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<H5UrlData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<H5UrlData>> apply(ShopDetailData shopDetailData) throws Exception {
                        return AppsRepository.getInstance().appWebUrl(shopDetailData);
                    }
                })
                .subscribe(r -> onH5UrlLoaded(r), throwable -> onLoadError(throwable)));
    }

    /**
     * Dismisses the progress dialog first, so it closes even when showQrCode draws nothing.
     */
    private void onH5UrlLoaded(BaseResponse<H5UrlData> response) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        h5UrlData = response.data;
        showQrCode();
    }


    private void onLoadError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        ToastUtil.showToast(throwable.getMessage());
    }

    private void initViews(View view) {
        initToolbar(view);
    }

    /**
     * Draws nothing when the data or the link is missing or the encoder returns null, which leaves
     * the image view as the layout set it. Width and height are both 140 dp converted to pixels,
     * so at a density of 2 the bitmap is 280 by 280 px.
     */
    private void showQrCode() {
        if (h5UrlData != null && !TextUtils.isEmpty(h5UrlData.getWxbind())) {
            final Bitmap qrBitmap = QrCodeEncoder.createQrBitmap(h5UrlData.getWxbind(), DensityUtil.dpToPx(obtainContext(), 140.0F), DensityUtil.dpToPx(obtainContext(), 140.0F));
            if (qrBitmap != null) {
                ivSaveQrCode.setImageBitmap(qrBitmap);
            }
        }
    }

    private void initToolbar(View view) {
        MwToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setTitle("公众号接收推送");
        toolbar.setOnLeftClickListener((v) -> goBack(v));
    }

    private void goBack(View view) {
        getBaseActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding throws if called a second time; here it runs once for each view that
        // onCreateView bound.
        unbinder.unbind();
    }


    @OnClick(R.id.tv_save_photo)
    public void onViewClicked() {
        saveQrCode();
    }

    /**
     * Builds the QR code on an io thread and saves it on the main thread, with the progress dialog
     * open for the whole job. The saved code is 220 dp square, larger than the 140 dp preview: 440
     * px at a density of 2.
     */
    private void saveQrCode() {
        if (h5UrlData != null && !TextUtils.isEmpty(h5UrlData.getWxbind())) {
            ProgressHelper.showProgress(getBaseActivity());
            addDisposable(Observable.just(true)
                    .map(new Function<Boolean, Bitmap>() {
                        @Override
                        public Bitmap apply(Boolean aBoolean) throws Exception {
                            return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                        }
                    })
                    .map(new Function<Bitmap, Bitmap>() {
                        @Override
                        public Bitmap apply(Bitmap logoBitmap) throws Exception {
                            return QrCodeEncoder.createQrBitmap(h5UrlData.getWxbind(), DensityUtil.dpToPx(obtainContext(), 220.0F), DensityUtil.dpToPx(obtainContext(), 220.0F));
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            // Every save uses the same fixed file name.
                            ImageSaver.saveBitmapToGallery(bitmap, "微信扫码绑定.jpg");
                            ProgressHelper.dismissProgress(getBaseActivity());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error path dismisses the progress dialog and shows the error
                            // message.
                            ProgressHelper.dismissProgress(getBaseActivity());
                            ToastUtil.showToast(throwable.getMessage());
                        }
                    }));
        } else {
            // Reached when the load has not succeeded yet or returned an empty wxbind link; the
            // toast reports the data as abnormal.
            ToastUtil.showToast("数据异常");
        }
    }

}
