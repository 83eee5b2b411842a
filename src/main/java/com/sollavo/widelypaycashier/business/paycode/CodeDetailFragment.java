/*
 * Shows the detail of one payment code. It fetches the code's URL from CodeRepository for the
 * current shop, renders it as two QR bitmaps and lets the user save an image of the save layout to
 * the gallery. The QrListBean and the display name travel in the arguments bundle and are read
 * back in onCreateView, before onViewCreated starts the request that uses them. The small bitmap
 * fills the visible ivPayCode, and the larger one fills a separate save layout that is captured
 * only when the save button is pressed. The save chain captures on the main thread, writes on an
 * io thread and returns to the main thread to dismiss progress.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.DisplayUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.code.CodeRepository;
import com.sollavo.widelypaycashier.source.av2.code.model.QrListBean;
import com.sollavo.widelypaycashier.source.av2.code.model.QrUrlData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

public class CodeDetailFragment extends CashierBaseFragment {

    /** Read in onCreateView from the arguments that newInstance sets, so a recreated fragment has them too. */
    private QrListBean qrListBean;
    /**
     * Shown in tvCodeName and used as the start of the saved file name. For example, "A1" yields
     * "A1" followed by the fixed suffix and .jpg.
     */
    private String codeName;

    public static final String TAG = "CodeDetailFragment";
    /**
     * Bundle keys. The bean goes in through putSerializable, so QrListBean must implement
     * Serializable.
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_CODE_NAME = "codeName";

    public static CodeDetailFragment newInstance(QrListBean qrListBean, String codeName) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_CODE, qrListBean);
        args.putString(KEY_CODE_NAME, codeName);
        CodeDetailFragment fragment = new CodeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read here, and onViewCreated runs afterwards, so loadQrDetail and
        // showQrCode see the values.
        qrListBean = (QrListBean) getArguments().getSerializable(KEY_CODE);
        codeName = getArguments().getString(KEY_CODE_NAME);
        View view = inflater.inflate(R.layout.cashier_fragment_only_cash_code, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // 显示二维码地址
        loadQrDetail();
    }

    private void setupToolbar() {
        // Looks the toolbar up in rootView from the base fragment, not in the view passed to
        // onViewCreated.
        MwToolbar toolbar = (MwToolbar) rootView.findViewById(R.id.mwToolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setOnLeftClickListener(v -> onBackClicked(v));
        toolbar.setTitle("纯收银");
    }

    private void onBackClicked(View v) {
        dismissSelf();
    }

    private ImageView saveQrImageView;
    private View saveLayout;


    private void initViews() {
        setupToolbar();

        // The save layout and its image are found by hand rather than bound by ButterKnife, so
        // unbind does not clear them.
        View fl_save_qr = rootView.findViewById(R.id.fl_save_qr);
        saveLayout = fl_save_qr.findViewById(R.id.rl_save_code);
        saveQrImageView = (ImageView) fl_save_qr.findViewById(R.id.iv_save_qr_code);
    }

    @BindView(R.id.tv_codeName)
    TextView tvCodeName;
    @BindView(R.id.iv_pay_code)
    ImageView ivPayCode;

    /**
     * Renders the same URL twice: a 140dp square for the on-screen image and a 220dp square for
     * the save layout. dpToPx turns both sizes into pixels for the device. With an empty or null
     * URL only the name is set, and both images keep their earlier content. A null bitmap likewise
     * leaves its image untouched.
     */
    private void showQrCode(String qrCodeUrl) {
        tvCodeName.setText(codeName);
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            Bitmap qrBitmap = QrCodeEncoder.createQrBitmap(qrCodeUrl, DisplayUtil.dpToPx(obtainContext(), 140.0f), DisplayUtil.dpToPx(obtainContext(), 140.0f));
            if (qrBitmap != null) {
                ivPayCode.setImageBitmap(qrBitmap);
            }
        }
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            Bitmap qrBitmap = QrCodeEncoder.createQrBitmap(qrCodeUrl, DisplayUtil.dpToPx(obtainContext(), 220.0f), DisplayUtil.dpToPx(obtainContext(), 220.0f));
            if (qrBitmap != null) {
                saveQrImageView.setImageBitmap(qrBitmap);
            }
        }
    }

    private void loadQrDetail() {
        // Without a bean there is no code to query, so the name and both images stay as the layout
        // left them.
        if (qrListBean == null) {
            return;
        }
        // The request is keyed by the shop id from BaseDataRepository and the bean's code. An
        // error is shown as a toast through showError.
        addDisposable(CodeRepository.getInstance()
                .qrDetail(BaseDataRepository.getInstance().getShopId(), qrListBean.getCode())
                .subscribe(new Consumer<BaseResponse<QrUrlData>>() {
                    @Override
                    public void accept(BaseResponse<QrUrlData> qrUrlDataBaseResponse) throws Exception {

                        showQrUrl(qrUrlDataBaseResponse);
                    }

                    private void showQrUrl(BaseResponse<QrUrlData> qrUrlDataBaseResponse) {
                        showQrCode(qrUrlDataBaseResponse.data.getUrl());
                    }
                }, e -> showError(e))
        );
    }

    /**
     * Shows the throwable's message as a toast. It is declared static and throwing so it fits
     * RxJava's Consumer signature when called from a lambda.
     */
    private static void showError(Throwable e) throws Exception {
        ToastUtil.showToast(e.getMessage());
    }


    /**
     * Set in onCreateView and released in onDestroyView. Unbinding also removes the save button's
     * click listener.
     */
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @BindView(R.id.btn_save_mobile)
    Button btnSaveMobile;

    /**
     * 把二维码区域截图保存为图片
     */
    private void saveCodeToFile() {
        // Progress is shown before the chain starts and is dismissed on both the success path and
        // the error path.
        Progress progress = ProgressHelper.showProgress(this);
        // just(qrListBean) only gives the chain one item to drive it; the capture step does not
        // use the bean.
        addDisposable(Observable.just(qrListBean)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<QrListBean, Bitmap>() {
                    @Override
                    public Bitmap apply(QrListBean qrListBean) throws Exception {
                        // The drawing cache captures the save layout as drawn, including the 220dp
                        // code, on the main thread; it is copied and then destroyed.
                        saveLayout.setDrawingCacheEnabled(true);
                        saveLayout.buildDrawingCache();
                        Bitmap bitmap = saveLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                        saveLayout.destroyDrawingCache();
                        return bitmap;
                    }
                })
                .observeOn(Schedulers.io())
                .map(bitmap -> {
                    ImageSaver.saveBitmapToGallery(bitmap, codeName + "纯收银码.jpg");
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> dismissProgress(progress, saved), e -> {
                    // Any failure in capture or save ends here, including a null drawing cache,
                    // which makes copy throw. Progress is dismissed first, then the message is
                    // toasted.
                    progress.dismissDialog();
                    showError(e);
                })
        );
    }

    /**
     * saved is always true and is not read.
     */
    private static void dismissProgress(Progress progress, Boolean saved) throws Exception {
        progress.dismissDialog();
    }


    @OnClick(R.id.btn_save_mobile)
    public void onViewClicked() {
        saveCodeToFile();
    }
}
