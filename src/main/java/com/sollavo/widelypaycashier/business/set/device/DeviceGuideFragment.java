/*
 * Shows a guide screen whose two buttons each load the shop's details, turn them into a set of web
 * page URLs, and open one of them: the POS device page for one button and the cloud speaker page
 * for the other. Both requests follow the same chain. The progress dialog is shown, the shop
 * details load, and flatMap passes them to the app web URL request. On success or failure the
 * progress dialog is dismissed before the page opens or the error message is shown as a toast.
 * Each subscription goes to the base fragment through addDisposable. ButterKnife wires the click
 * handling in onCreateView, and onDestroyView releases it, so the view must exist before it is
 * destroyed.
 */
package com.sollavo.widelypaycashier.business.set.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.app.AppsRepository;
import com.sollavo.widelypaycashier.source.av2.app.model.H5UrlData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import unnamed.DialogLauncher;

public class DeviceGuideFragment extends CashierBaseFragment {

    public static final String TAG = "DeviceGuideFragment";

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so it holds a value
     * only while the view exists.
     */
    Unbinder unbinder;

    public static DeviceGuideFragment newInstance() {
        DeviceGuideFragment fragment = new DeviceGuideFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ncashier_fragment_device_guide, container, false);
        // Binding attaches the two buy buttons to onViewClicked; the returned Unbinder is kept so
        // onDestroyView can detach them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
    }

    private void initToolbar(View view) {
        MwToolbar mwToolbar = view.findViewById(R.id.mwToolbar);
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        // Back closes only this fragment through dismissSelf, leaving the hosting activity open.
        mwToolbar.setOnLeftClickListener((v ->goBack(v)));
        mwToolbar.setTitle("获取方法");
    }

    private void goBack(View view) {
        dismissSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Both buttons run the same shop-details-to-URL request; they differ only in which H5UrlData
     * field is opened and which error handler runs.
     */
    @OnClick({R.id.tv_buy_pos, R.id.tv_buy_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy_pos:
                // The progress dialog is dismissed in both the success and the error handler, so
                // either way the request ends, it closes.
                ProgressHelper.showProgress(this);
                addDisposable(BaseDataRepository.getInstance()
                        .getShopDetailData()
                        .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<H5UrlData>>>() {
                            @Override
                            public ObservableSource<BaseResponse<H5UrlData>> apply(ShopDetailData shopDetailData) throws Exception {
                                return AppsRepository.getInstance().appWebUrl(shopDetailData);
                            }
                        }).subscribe(
                                urlData -> openPosGuide(urlData),
                                throwable -> showPosGuideError(throwable)
                        )
                );
                break;
            case R.id.tv_buy_voice:
                ProgressHelper.showProgress(this);
                addDisposable(BaseDataRepository.getInstance()
                        .getShopDetailData()
                        .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<H5UrlData>>>() {
                            @Override
                            public ObservableSource<BaseResponse<H5UrlData>> apply(ShopDetailData shopDetailData) throws Exception {
                                return AppsRepository.getInstance().appWebUrl(shopDetailData);
                            }
                        }).subscribe(
                                urlData -> openVoiceGuide(urlData),
                                throwable -> showVoiceGuideError(throwable)
                        )
                );
                break;
        }
    }

    private void openPosGuide(BaseResponse<H5UrlData> data) throws Exception {
        ProgressHelper.dismissProgress(this);
        // The POS guide uses the msypos field of the response body, while the voice guide below
        // uses the yunvoice field.
        String posUrl = data.data.getMsypos();
        // The URL is opened with this fragment's context.
        DialogLauncher.openPage(posUrl, getContext());
    }

    private void showPosGuideError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(this);
        ToastUtil.showToast(throwable.getMessage());
    }

    private void openVoiceGuide(BaseResponse<H5UrlData> data) throws Exception {
        ProgressHelper.dismissProgress(this);
        String voiceUrl = data.data.getYunvoice();
        DialogLauncher.openPage(voiceUrl, getContext());
    }

    private void showVoiceGuideError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(this);
        ToastUtil.showToast(throwable.getMessage());
    }
}
