/*
 * Handles binding a scanned QR code to the shop and opening a web page for the shop. Tapping add
 * checks that the host's name input is not empty, then launches the scan activity. A successful
 * result with request code 1003 that carries a non-empty qr_code extra is sent to
 * CodeRepository.updateQr, together with the shop id, the current name and the mobile from
 * BaseDataRepository. On success the success fragment with type 1 is added on top; on failure the
 * error message is toasted. Tapping buy loads the shop details, asks AppsRepository for a web URL
 * and opens it.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.tools.LogUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.zxing.ScanModle;
import com.sollavo.widelypaycashier.business.zxing.WcScanActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.app.AppsRepository;
import com.sollavo.widelypaycashier.source.av2.app.model.H5UrlData;
import com.sollavo.widelypaycashier.source.av2.code.CodeRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;
import unnamed.DialogLauncher;

public class OfficialCodeFragment extends CashierBaseFragment {
    public static final String TAG = "OfficialCodeFragment";

    public static OfficialCodeFragment newInstance() {
        OfficialCodeFragment fragment = new OfficialCodeFragment();
        return fragment;
    }

    /**
     * The add click and uploadQrCode both call the provider without a null check, so it must be
     * set before either runs.
     */
    public void setEditInfoProvider(AddPayCodeActivity.EditInfoProvider editInfoProvider) {
        this.editInfoProvider = editInfoProvider;
    }

    private AddPayCodeActivity.EditInfoProvider editInfoProvider;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_official_code, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initViews() {

    }

    /**
     * 绑定二维码
     */
    private void uploadQrCode(String qrCode) {
        // Progress is opened on the activity and closed in both result handlers, so every path out
        // of the request dismisses it.
        ProgressHelper.showProgressDialog(getBaseActivity());
        addDisposable(CodeRepository.getInstance()
                .updateQr(BaseDataRepository.getInstance().getShopId(), qrCode, editInfoProvider.getInputText(), BaseDataRepository.getInstance().getMobile())
                .subscribe(
                        response -> onUploadSuccess(response),
                        e -> onUploadError(e))
        );
    }

    private void onUploadSuccess(BaseResponse response) throws Exception {
        ProgressHelper.dismissProgressDialog(getBaseActivity());
        // Passes type 1, so AddCodeSuccessFragment shows its plain success layout rather than the
        // print variant.
        FragmentHelper.addFragmentToFragment(this, AddCodeSuccessFragment.newInstance(1));
    }

    private void onUploadError(Throwable e) throws Exception {
        ProgressHelper.dismissProgressDialog(getBaseActivity());
        ToastUtil.showToast(e.getMessage());
    }

    Unbinder unbinder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result with request code 1003 and a non-null intent is handled;
        // cancelled scans and other request codes are ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1003 && data != null) {
                String scanResult = data.getStringExtra("qr_code");
                // An empty scan is only logged, so the user gets no message and nothing is
                // uploaded.
                if (TextUtils.isEmpty(scanResult)) {
                    LogUtil.log("扫描的二维码为空");
                } else {
                    uploadQrCode(scanResult);
                }
            }
        }
    }

    @OnClick({R.id.iv_buy, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_buy:
                // Progress is shown on this fragment before the chain starts, and showShareQr and
                // showError each dismiss it.
                ProgressHelper.showProgress(this);
                // flatMap turns the shop detail into the web-URL request, so that request starts
                // only after the details arrive, and a failure in either step goes to showError.
                addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                        .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<H5UrlData>>>() {
                            @Override
                            public ObservableSource<BaseResponse<H5UrlData>> apply(ShopDetailData shopDetailData) throws Exception {
                                return AppsRepository.getInstance().appWebUrl(shopDetailData);
                            }
                        })
                        .subscribe(
                                response -> showShareQr(response),
                                e -> showError(e))
                );
                break;

            case R.id.tv_add:
                // An empty name stops here with a toast, before the scanner is launched.
                if (TextUtils.isEmpty(editInfoProvider.getInputText())) {
                    ToastUtil.showToast("请输入收款码名称");
                    return;
                }

                WcScanActivity.launch(this, new ScanModle.Builder()
                        .setTitle("绑定安果二维码")
                        .setHintText("请将安果二维码置于扫码框内，自动扫描")
                        .build());
                break;
        }
    }

    private void showShareQr(BaseResponse response) throws Exception {
        ProgressHelper.dismissProgress(this);
        // The raw response data is cast to H5UrlData, so it must be the type that appWebUrl
        // produces. Its msyqr value is the page that gets opened.
        DialogLauncher.openPage(((H5UrlData) response.data).getMsyqr(), getContext());
    }

    private void showError(Throwable e) throws Exception {
        ProgressHelper.dismissProgress(this);
        ToastUtil.showToast(e.getMessage());
    }
}
