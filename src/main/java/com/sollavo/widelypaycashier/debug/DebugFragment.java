/*
 * Development settings page for switching between the dev and production environments and for
 * trying speech recognition and hybrid pages. When the view is created, it reads record 1001 from
 * the local debug store on an IO thread and checks the matching radio button. When the user
 * changes the radio group, the choice is written back to the same record on IO and a dialog offers
 * to restart the app. Buttons open the air home screen and two hybrid pages, or start and stop a
 * speech recognizer whose callbacks append to a text view. Subscriptions are kept in disposables3
 * and cleared, together with the view bindings, in onDestroyView.
 */
package com.sollavo.widelypaycashier.debug;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.raldelor.hybrid.api.controller.multimedia.AsrParams;
import cn.raldelor.libspeech.SpeechCallback;
import cn.raldelor.libspeech.iflytek.IflytekAsrEngine;

import com.jakewharton.rxbinding3.widget.RxRadioGroup;
import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.hybrid.HybridActivity;
import com.sollavo.widelypaycashier.business.hybrid.SingleTopHybridActivity;
import com.sollavo.widelypaycashier.business.mwair.AirHomeActivity;
import com.sollavo.widelypaycashier.business.welcome.CashierWelcomeActivity;
import com.sollavo.widelypaycashier.debug.local.DebugDao;
import com.sollavo.widelypaycashier.debug.local.DebugEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 开发设置
 */
public class DebugFragment extends CashierBaseFragment {
 public static final String TAG = DebugFragment.class.getSimpleName();
    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;
    @BindView(R.id.tv_env)
    TextView tvEnv;
    @BindView(R.id.rg_env)
    RadioGroup rgEnv;
    @BindView(R.id.rb_dev)
    RadioButton rbDev;
    @BindView(R.id.rb_product)
    RadioButton rbProduct;
    @BindView(R.id.btn_air)
    Button btnAir;
    @BindView(R.id.btn_start_asr)
    Button btnStartAsr;
    @BindView(R.id.btn_stop_asr)
    Button btnStopAsr;
    @BindView(R.id.tv_asr)
    TextView tvAsr;
    @BindView(R.id.btn_h5_asr)
    Button btnH5Asr;
    @BindView(R.id.btn_appcontext_jump)
    Button btnAppcontextJump;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    protected DebugDao localStore;
    protected Converter.BooleanStringConverter booleanConverter;
    /**
     * Holds the subscriptions made in onViewCreated; it is created in onCreateView, so it exists
     * before onViewCreated adds to it.
     */
    protected CompositeDisposable disposables3;
    /**
     * True only while checkEnvRadio sets the radio group from stored data. The change stream skips
     * those changes, so they are not saved back and no restart dialog appears.
     */
    private boolean checkingEnv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.ncashier_debug_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        disposables3 = new CompositeDisposable();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        localStore = DebugManager.getInstance().getDatabase().getDebugDao();
        booleanConverter = new Converter.BooleanStringConverter();
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setRightTextColor(Color.WHITE);
        mwToolbar.setTitle("开发设置");
        mwToolbar.setTitleTextColor(Color.WHITE);
        mwToolbar.setOnLeftClickListener(this::onBackClick);

        // Reads the stored flag on IO and applies it on the main thread: "1" checks dev and
        // anything else checks production. Errors go to onError, which ignores them, so the radio
        // group keeps its layout default.
        disposables3.add(localStore
                .findById(1001)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::mapEnvFlag)
                .subscribe(this::checkEnvRadio, DebugFragment::onError));

        // checkedChanges emits the current selection as soon as it is subscribed, and skip(1)
        // drops that value. The filter drops changes caused by checkEnvRadio. Each change is saved
        // on IO before the dialog is shown on the main thread.
        final Disposable disposable = RxRadioGroup.checkedChanges(rgEnv)
                .skip(1)
                .filter(id -> !checkingEnv)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .doOnNext(this::saveEnv)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The value is the id of the checked radio button; it is only passed along
                        // to open the dialog.
                        showRestartDialog((Integer) o);
                    }

                    public void showRestartDialog(Integer integer) throws Exception {
                        new AlertDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("您切换了环境需要重启应用")
                                .setNegativeButton("取消", this::cancel)
                                .setPositiveButton("重启", this::restart)
                                .show();
                    }

                    // Restarts through the welcome activity's exit start; the new environment was
                    // already saved before the dialog opened.
                    private void restart(DialogInterface dialog, int which) {
                        CashierWelcomeActivity.startForExit(getContext());
                    }

                    // Does nothing: the dialog closes and the saved value stays without a restart.
                    private void cancel(DialogInterface dialog, int which) {
                    }

                });
        disposables3.add(disposable);

        btnAir.setOnClickListener(this::onAirClick);
        btnStartAsr.setOnClickListener(this::onStartAsrClick);
        btnStopAsr.setOnClickListener(this::onStopAsrClick);
        btnH5Asr.setOnClickListener(this::onH5AsrClick);
        btnAppcontextJump.setOnClickListener(DebugFragment::onAppContextJumpClick);
    }

    private void onBackClick(final View view) {
        getActivity().finish();
    }


    /**
     * Content "1" maps to true (dev) and any other content maps to false.
     */
    private Boolean mapEnvFlag(DebugEntity it) throws Exception {
        return booleanConverter.toBoolean(it.getContent());
    }

    /**
     * RadioGroup.check() calls the change listener synchronously, so the flag must be set around
     * it. The finally block resets the flag even if check() throws.
     */
    private void checkEnvRadio(Boolean originVal) throws Exception {
        checkingEnv = true;
        try {
            if (originVal) {
                rgEnv.check(R.id.rb_dev);
            } else {
                rgEnv.check(R.id.rb_product);
            }
        } finally {
            checkingEnv = false;
        }
    }

    /**
     * Writes "1" when the dev button is checked and "0" for any other id, under key 1001L, the
     * same key that onViewCreated and DebugManager read.
     */
    private void saveEnv(Integer it) throws Exception {
        localStore.insert(
                new DebugEntity(
                        1001L,
                        booleanConverter.toString(it == R.id.rb_dev)));
    }


    private void onAirClick(View view) {
        AirHomeActivity.start(getContext());
    }

    private void onStartAsrClick(View view) {
        // Each callback appends a new line to tvAsr, so results pile up until the stop button
        // clears the view; onStart's message is shown under an authorization-failure label.
        IflytekAsrEngine.getInstance(hostActivity).start(new SpeechCallback() {

            @Override
            public Activity getActivity() {
                return DebugFragment.this.getActivity();
            }

            @Override
            public AsrParams getParams() {
                return new AsrParams();
            }

            @Override
            public void onResult(String result) {
                tvAsr.append("\n识别成功" + result);
            }

            @Override
            public void onError(int type, int errorCode, int subErrorCode, String errMsg) {
                tvAsr.append("\n识别失败 errorCode:" + errorCode + " subErrorCode:" + subErrorCode + " errMsg: " + errMsg);
            }

            @Override
            public void onStart(String errMsg) {
                tvAsr.append("\n授权失败回调:" + errMsg);
            }

        });
    }

    private void onStopAsrClick(View view) {
        // Clears the log first and then stops the engine; this callback only supplies the activity
        // and default parameters.
        tvAsr.setText("");
        IflytekAsrEngine.getInstance(hostActivity).stop(new SpeechCallback() {


            @Override
            public Activity getActivity() {
                return DebugFragment.this.getActivity();
            }

            @Override
            public AsrParams getParams() {
                return new AsrParams();
            }

        });
    }

    private void onH5AsrClick(View view) {
        HybridActivity.open(getContext(), "http://203.0.113.10:3333");
    }

    /**
     * Static because it uses only the application context, not this fragment.
     */
    private static void onAppContextJumpClick(View view) {
        String url = "http://m.test.cashier.example/c_mboss/smartcloud/payment/payment-detail?shop_id=217039&brand_id=43&storeId=217039&orderId=217039201906040017";
        SingleTopHybridActivity.openSingleTop(AppContextHolder.getAppContext(), url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings and subscriptions belong to the view, so both are released here; disposables3
        // is created again in the next onCreateView.
        unbinder.unbind();
        disposables3.clear();
    }

    /**
     * Errors from the stored-flag read are dropped here.
     */
    private static void onError(Throwable it) throws Exception {
    }
}
