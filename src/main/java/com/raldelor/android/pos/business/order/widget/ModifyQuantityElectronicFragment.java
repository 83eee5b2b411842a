/*
 * Reads a USB scale and turns its raw readings into a dish quantity for the order. setData is
 * expected before the view is built, so that bindViews can show the unit text; setData also sets
 * the static unitLimit, either at once from a local value or later from a server reply. bindViews
 * opens the scale through ScaleHelper, whose messages go to ModifyQuantityHandler. Weight messages
 * are divided by unitLimit into the conversion text, while a failed connection, a disconnect or a
 * non-numeric reading switch the dialog to its manual state. On confirm, the converted count goes
 * to the PersonCountCallback when the scale is ready; otherwise the ManualWeighListener is asked
 * to weigh manually.
 */
package com.raldelor.android.pos.business.order.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.mwscale.utils.USBEleConfig;
import com.raldelor.android.pos.business.personcount.PersonCountCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.util.SharedPrefsUtils;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Logger;
import unnamed.ManualWeighListener;
import unnamed.ResultCallback;
import unnamed.ScaleHelper;
import unnamed.WeighUnitApi;
import unnamed.WeighUnitUtil;

/**
 * 电子秤称重修改菜品数量
 */

public class ModifyQuantityElectronicFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView unitText;
    private RelativeLayout weightLayout;
    private LinearLayout remindLayout;
    private Button leftButton;
    private Button rightButton;
    private TextView weightText;//显示公斤数
    private TextView weightConversionText;//转化后的数量
    private ManualWeighListener resultCallback;
    private ScaleHelper scaleHelper;
    private ModifyQuantityHandler handler;

    private PersonCountCallback personCountListener = null;
    private MenuItem menuItem = null;

    /**
     * Shared by every instance; setData sets it for each item (-1 until the server answers).
     * -1 means no unit weight is known yet, and handleWeight then shows nothing. Otherwise
     * it is the divisor that turns a raw reading into a quantity.
     */
    private static double unitLimit = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.modify_electronic_layout, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * 设置菜品及回调
     */
    public void setData(final MenuItem menuItem, final PersonCountCallback listener) {
        this.personCountListener = listener;
        this.menuItem = menuItem;

        // A local value of zero or more is used at once. Otherwise the value is fetched
        // asynchronously, and until the result arrives unitLimit is -1.
        Double addToSweepLimit = WeighUnitUtil.getUnitWeight(menuItem.currentUnit.fsOrderUint);
        // A local value of exactly 0 is kept as is, and handleWeight then treats it like -1: it
        // logs and shows no weight.
        if (addToSweepLimit >= 0) {
            ModifyQuantityElectronicFragment.unitLimit = addToSweepLimit;
        } else {
            ModifyQuantityElectronicFragment.unitLimit = -1;
            WeighUnitApi.queryUnitWeight(getActivity(), menuItem.currentUnit.fsOrderUint, new ResultCallback<Double>() {
                @Override
                public void onResult(Double serverConfig) {
                    Logger.log("返回的规则-->" + serverConfig);
                    // A server value of zero or less falls back to 500, so a raw reading of 1000
                    // later converts to 2.000.
                    if (serverConfig <= 0) {
                        ModifyQuantityElectronicFragment.unitLimit = 500;
                    } else {
                        ModifyQuantityElectronicFragment.unitLimit = serverConfig;
                    }
                }
            });
        }
    }

    private void bindViews(View rootView) {
        weightText = (TextView) rootView.findViewById(R.id.tv_electronic_weight);
        weightConversionText = (TextView) rootView.findViewById(R.id.tv_electronic_weight_converstion);
        unitText = (TextView) rootView.findViewById(R.id.tvMenuUnitAfter);

        remindLayout = (LinearLayout) rootView.findViewById(R.id.ll_remind);
        weightLayout = (RelativeLayout) rootView.findViewById(R.id.rl_show);
        leftButton = (Button) rootView.findViewById(R.id.leftBtn);
        rightButton = (Button) rootView.findViewById(R.id.rightBtn);

        // setOnClickListener makes the container clickable even with a null listener, so taps
        // inside it are taken by the container and go no further.
        rootView.findViewById(R.id.containerLayout).setOnClickListener(null);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        if (menuItem != null) {
            unitText.setText(menuItem.currentUnit.fsOrderUint);
        }

        handler = new ModifyQuantityHandler();
        // Any exception while creating or opening the scale is only logged; scaleReady then stays
        // false, so confirm takes the manual path.
        try {
            scaleHelper = new ScaleHelper(requireContext(), handler);
            USBEleConfig config = SharedPrefsUtils.getObject(getContext(), "mwscale_usb_config", USBEleConfig.class);
            if (null != config) {
                scaleHelper.setConfig(config);
            }
            scaleHelper.setConnectListener(new ScaleHelper.OnConnectListener() {
                @Override
                public void onConnected() {
                    // The connect callback may arrive off the main thread, so the view changes and
                    // scaleReady are posted to the UI thread.
                    requireActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            weightLayout.setVisibility(View.VISIBLE);
                            remindLayout.setVisibility(View.GONE);
                            leftButton.setText("关闭");
                            rightButton.setText("保存");
                            scaleReady = true;
                        }
                    });

                }

                @Override
                public void onDisconnected() {
                    resetToManual();
                }
            });
            String symbol = SharedPrefsUtils.getObject(getContext(), "USB_SERIAL_DEVICE_KEY", String.class);


            // With no saved device key, the helper's default device is opened; otherwise the saved
            // device is selected first.
            if (TextUtils.isEmpty(symbol)) {
                Logger.log("selectSymol-->" + symbol);
                scaleHelper.open();
            } else {
                Logger.log("selectSymol1-->" + symbol);
                scaleHelper.setDevice(symbol);
                scaleHelper.open();
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.leftBtn:
                dismissDialog();
                break;
            case R.id.rightBtn:
                onConfirmClicked();
                break;
        }

    }

    /**
     * 点击确认
     */
    private void onConfirmClicked() {
        // Without a connected scale, confirm hands over to manual weighing; resultCallback must
        // have been set through setResultCallback. The dialog is dismissed on both paths.
        if (!scaleReady) {
            resultCallback.onManualWeigh();
        } else {
            String total = weightConversionText.getText().toString().trim();
            // The text is whatever handleWeight last wrote; when it is empty because no reading
            // has arrived, a count of zero is reported.
            if (!TextUtils.isEmpty(total) && (new BigDecimal(total)).compareTo(BigDecimal.ZERO) >= 0) {
                personCountListener.onCountChanged(menuItem.menuBiz.buyNum, new BigDecimal(total));
            } else {
                personCountListener.onCountChanged(menuItem.menuBiz.buyNum, BigDecimal.ZERO);
            }
        }
        dismissDialog();
    }

    /**
     * Called from the connect listener and from the handler, so the UI changes are posted to the
     * UI thread.
     */
    private void resetToManual() {
        requireActivity().runOnUiThread(new Runnable() {
            public void run() {
                weightLayout.setVisibility(View.GONE);
                remindLayout.setVisibility(View.VISIBLE);
                leftButton.setText(R.string.shutdowm);
                rightButton.setText(R.string.setting_manual_weighing);
                scaleReady = false;
            }
        });
    }

    /**
     * Written only inside UI-thread runnables and read by onConfirmClicked to choose between scale
     * and manual results.
     */
    private boolean scaleReady = false;

    // 处理电子秤回传的消息
    private class ModifyQuantityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ScaleHelper.MSG_WEIGHT:
                    handleWeight(msg);
                    break;
                case ScaleHelper.MSG_CONNECT_FAILED:
                case ScaleHelper.MSG_DISCONNECTED:
                    resetToManual();
                    break;
            }
        }
    }

    /**
     * Strips the dot and reads the digits as grams. For example, "1.250" becomes 1250, which is
     * shown as 1.25 kg and, with unitLimit 500, as a quantity of 2.500.
     */
    private void handleWeight(Message msg) {
        String weightVal = (String) msg.obj;
        weightVal = weightVal.replace(".", "");
        if (TextUtils.isEmpty(weightVal)) return;
        if (isNumeric(weightVal)) {
            if (unitLimit <= 0) {
                Logger.log("没有匹配到合适的单位规格");
            } else {
                BigDecimal bigDecimal = new BigDecimal(weightVal);
                Logger.log("bigDecimal", bigDecimal + "");
                // Dividing by 1000 needs no scale or rounding, because the quotient always
                // terminates in decimal.
                weightText.setText(bigDecimal.divide(new BigDecimal(1000)) + "");//公斤数
                // Rounded half-up to three decimals; for example, 1000 divided by 300 gives 3.333.
                weightConversionText.setText(bigDecimal.divide(new BigDecimal(unitLimit), 3, BigDecimal.ROUND_HALF_UP) + "");//转化后的数量
            }

        } else {
            // A non-digit reading, such as one with a minus sign, ends scale mode. The helper is
            // closed and nulled so that onDestroy does not close it again.
            resetToManual();
            if (null != scaleHelper) {
                scaleHelper.close();
                scaleHelper = null;
            }
        }
    }

    public void setResultCallback(ManualWeighListener callback) {
        this.resultCallback = callback;
    }


    //判断是否是数字
    private boolean isNumeric(String str) {
        // The pattern also matches an empty string, but handleWeight returns on empty input before
        // calling this.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != scaleHelper) {
            scaleHelper.close();
            scaleHelper = null;
        }
    }
}
