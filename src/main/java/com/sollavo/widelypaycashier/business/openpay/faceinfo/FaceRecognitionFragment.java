/*
 * Drives the face-verification step of opening a receiving account. It shows a masked hint of the
 * legal person's name, launches the offline liveness activity, and turns the returned face images
 * into two chained network calls. The registerRequest given to newInstance is the shared state.
 * Its credential fields feed the face check, the check's log ID is written back into it, and the
 * same object is then submitted to register the bank account. A successful registration adds the
 * result fragment, and a ModifyRegisterBankEvent posted on the EventBus closes this fragment while
 * its view exists.
 */
package com.sollavo.widelypaycashier.business.openpay.faceinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding3.view.RxView;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.openpay.OpenProgressView;
import com.sollavo.widelypaycashier.business.openpay.RegisterBankSuccessFragment;
import com.sollavo.widelypaycashier.source.av2.file.FileRepository;
import com.sollavo.widelypaycashier.source.av2.file.model.BaiduAiData;
import com.sollavo.widelypaycashier.source.av2.file.model.BaiduAiVerifyRequest;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;
import com.sollavo.widelypaycashier.source.event.ModifyRegisterBankEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.ServiceException;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 人脸识别Fragment
 */
public class FaceRecognitionFragment extends CashierBaseFragment {

    public static final String TAG = "FaceRecognitionFragment";

    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;
    @BindView(R.id.openProgressView)
    OpenProgressView openProgressView;
    @BindView(R.id.tv_nameinfo)
    TextView tvName;
    @BindView(R.id.tv_start)
    TextView tvStart;

    Unbinder unbinder;

    /**
     * Set only by newInstance and never null-checked, so the fragment must be created through that
     * factory before its view is made.
     */
    private RegisterMyBankRequest registerRequest;


    /**
     * 创建一个新的实例
     *
     * @param registerRequest 开通银行账户请求
     * @return Fragment
     */
    public static FaceRecognitionFragment newInstance(RegisterMyBankRequest registerRequest) {
        FaceRecognitionFragment fragment = new FaceRecognitionFragment();
        fragment.registerRequest = registerRequest;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_facerecognition, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This registration is undone in onDestroyView, so events reach onMessageEvent only while
        // the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Runs after ButterKnife has bound tvName in onCreateView, and reads registerRequest,
        // which must already be set.
        showNameHint();
    }

    private void showNameHint() {
        String name = registerRequest.getArtificialPersonName();
        // Drops the first character and shows the rest after an asterisk, so a name "ABC" becomes
        // "*BC". The name must be non-null and non-empty.
        String lastName = name.substring(1, name.length());
        String hint = "请确保是<font color='#338DED'>*" + lastName + "</font>本人操作";
        // Html.fromHtml renders the font tag, so the masked name appears in blue inside the
        // sentence.
        tvName.setText(Html.fromHtml(hint));
    }

    private void initViews() {
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setOnLeftClickListener(view -> onBackClick(view));
        mwToolbar.setTitle("开通收款账号");
        openProgressView.setInfo(3);
        // throttleFirst passes the first tap and drops any others within the next 2 seconds, so
        // rapid taps launch the liveness activity once.
        RxView.clicks(tvStart)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> onStartClick(o));
    }

    private void onBackClick(View view) {
        dismissSelf();
    }

    private void onStartClick(Unit o) throws Exception {
        Intent intent = new Intent(getContext(), OfflineFaceLivenessActivity.class);
        // Request code 100 must match the check in onActivityResult, or the returned images are
        // ignored.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the liveness request is handled, and only when an Intent came back; the result code
        // itself is not read.
        if (requestCode == 100 && data != null) {
            // 活体人脸检测结果图片路径
            ArrayList<String> imagePaths = (ArrayList<String>)data.getSerializableExtra("bestimage_path");
            // The extra key matches the one written by OfflineFaceLivenessActivity.returnResult; a
            // missing list ends here with a toast.
            if (imagePaths == null) {
                ToastUtil.showToast("离线活体图片没找到");
                return;
            }
            verifyFaces(imagePaths);
        }
    }

    private void verifyFaces(List<String> imagePaths) {
        // 需要三张人脸图片
        if (imagePaths.size() < 3) {
            // With fewer than three paths the method returns silently, showing no progress and no
            // message; any paths after the third are not sent.
            return;
        }
        BaiduAiVerifyRequest verifyRequest = new BaiduAiVerifyRequest();
        // The name, credential ID and credential validity dates are copied from the register
        // request into the verify request, alongside the three face files.
        verifyRequest.artificialPersonName = registerRequest.getArtificialPersonName();
        verifyRequest.artificialCredentialEndDate = registerRequest.getArtificialCredentialEndDate();
        verifyRequest.artificialCredentialId = registerRequest.getArtificialCredentialId();
        verifyRequest.artificialCredentialStartDate = registerRequest.getArtificialCredentialStartDate();
        verifyRequest.face1 = new File(imagePaths.get(0));
        verifyRequest.face2 = new File(imagePaths.get(1));
        verifyRequest.face3 = new File(imagePaths.get(2));

        // The progress dialog opened here is dismissed in both the success and the failure
        // consumer below.
        ProgressHelper.showProgress(getBaseActivity());
        addDisposable(FileRepository.getInstance().baiduAiVerify(verifyRequest)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The stream is typed as Object here, so each result is cast to
                        // BaseResponse<BaiduAiData> before use.
                        onVerifySuccess((BaseResponse<BaiduAiData>) o);
                    }

                    public void onVerifySuccess(BaseResponse<BaiduAiData> baseResponse) throws Exception {
                        ProgressHelper.dismissProgress(getBaseActivity());
                        // The verification log ID is stored on the shared request before
                        // registerBank submits it, so the registration call carries the result of
                        // this face check.
                        registerRequest.setBaiduVerifyLogId(baseResponse.data.getBaiduVerifyLogId());
                        registerBank();
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onVerifyFailure((Throwable) o);
                    }

                    public void onVerifyFailure(Throwable e) throws Exception {
                        ProgressHelper.dismissProgress(getBaseActivity());
                        ToastUtil.showToast(e.getMessage());
                    }
                }));
    }

    private void registerBank() {
        // Reached only after a successful face check; it opens a fresh progress dialog because the
        // verify step has just dismissed its own.
        ProgressHelper.showProgress(getBaseActivity());
        addDisposable(PayRepository.getInstance().registerMyBank(registerRequest)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onRegisterSuccess((BaseResponse) o);
                    }

                    public void onRegisterSuccess(BaseResponse baseResponse) throws Exception {
                        ProgressHelper.dismissProgress(getBaseActivity());
                        // On success the result fragment is added on top of this one, and this
                        // fragment stays in place underneath.
                        FragmentHelper.addFragment(obtainFragmentManager(), RegisterBankSuccessFragment.createInstance(), RegisterBankSuccessFragment.TAG);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onRegisterFailure((Throwable) o);
                    }

                    public void onRegisterFailure(Throwable throwable) throws Exception {
                        ProgressHelper.dismissProgress(getBaseActivity());
                        // Failures are sorted in order. The exact network-error message is shown
                        // as it is, and a ServiceException with errorNo 500 gets a generic server
                        // toast. Any other ServiceException opens the result fragment in its
                        // failed state with the server message, and anything else shows a
                        // parse-error toast.
                        if (TextUtils.equals("网络异常,请刷新重试", throwable.getMessage())) {
                            ToastUtil.showToast(throwable.getMessage());
                        } else if (throwable != null && (throwable instanceof ServiceException)) {
                            if (((ServiceException)throwable).errorNo == 500) {
                                ToastUtil.showToast("服务器异常,请重试");
                            } else {
                                FragmentHelper.addFragment(obtainFragmentManager(), RegisterBankSuccessFragment.createResultInstance(false,
                                        throwable.getMessage()), RegisterBankSuccessFragment.TAG);
                            }
                        } else {
                            ToastUtil.showToast("解析异常");
                        }
                    }
                }));
    }



    @Subscribe
    public void onMessageEvent(ModifyRegisterBankEvent event) {
        dismissSelf();
    }
}
