/*
 * Provides a dialog for editing the bill handling setting: manual or automatic mode, today or next
 * day, a start time, an auto-filter switch, a percent value and a set of payment types. The host
 * sets the screen host, the payment origins, the current setting JSON and a result callback before
 * the dialog is shown. When the content view is created, the fields are loaded from that JSON or
 * from defaults and copied into the widgets. One shared click listener then edits the fields, and
 * the auto-only controls are enabled or disabled by mode. Confirm validates the percent, sends the
 * fields as JSON through BillOptProcessor.updateSetting, and on success hands the same object to
 * the callback and dismisses the dialog.
 */
package com.raldelor.android.pos.business.setting.optimize;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.air.business.netorder.TimePickerView;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BillOptProcessor;
import unnamed.DecimalInputFilter;
import unnamed.ResultCallback;
import unnamed.SocketDataCallback;

public class BillOptSettingView extends BaseDialogFragment {

    public static final String TAG = BillOptSettingView.class.getSimpleName();
    /**
     * The type is 0 for manual and any other value for automatic, as the radio group and
     * updateEnabledState read it. nextDay is 0 for today and 1 for next day, and autoFilter is 1
     * when on and 0 when off.
     */
    public int type;
    public int nextDay;
    public int autoFilter;

    public ResultCallback<JSONObject> callback;
    private ScreenHost fragmentManager;

    private ImageView closeView;
    private RadioGroup typeGroup;
    private RadioButton manualButton;
    private RadioButton autoButton;
    private RadioGroup timeGroup;
    private RadioButton todayButton;
    private RadioButton nextDayButton;
    private TextView timeText;
    private Switch autoFilterSwitch;
    private EditText percentInput;
    private TextView paymentText;
    private TextView paymentNameText;
    private Button cancelButton;
    private Button confirmButton;

    public List<PayOriginModel> payOriginList = new ArrayList<>();
    public String startTime = "";
    public List<String> selectedPayIds = new ArrayList<>();
    /**
     * The default percent is 10. It is shown as the input hint and is used when the input is left
     * empty.
     */
    public BigDecimal percent = BigDecimal.TEN;
    /**
     * The setting JSON last passed by the host. When it is null, loadSetting uses the defaults.
     */
    private JSONObject setting;

    public static BillOptSettingView newInstance() {
        BillOptSettingView view = new BillOptSettingView();
        // The dialog can be closed by touching outside it.
        view.cancelOnTouchOutside = true;
        return view;
    }

    public void setFragmentManager(ScreenHost activity) {
        fragmentManager = activity;
    }

    public void setPayOriginList(List<PayOriginModel> paymentList) {
        payOriginList = paymentList;
    }

    public void setSetting(JSONObject object) {
        setting = object;
    }

    public void setCallback(ResultCallback<JSONObject> back) {
        callback = back;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_bill_opt_setting,
                container, false);
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        bindViews(view);
        refreshViews();
    }

    private void bindViews(View view) {
        // Any click listener, even a null one, makes the root clickable, so taps on the panel
        // itself are consumed by the root.
        view.findViewById(
                R.id.llyt_bill_opt_setting_root).setOnClickListener(null);

        typeGroup = view.findViewById(R.id.rg_bill_opt_setting_type);
        manualButton = view.findViewById(R.id.rbtn_bill_opt_setting_manual);
        autoButton = view.findViewById(R.id.rbtn_bill_opt_setting_auto);
        timeGroup = view.findViewById(R.id.rg_bill_opt_setting_time);
        todayButton = view.findViewById(R.id.rbtn_bill_opt_setting_today);
        nextDayButton = view.findViewById(R.id.rbtn_bill_opt_setting_next_day);
        timeText = view.findViewById(R.id.tv_bill_opt_setting_time);
        autoFilterSwitch =
                view.findViewById(R.id.switch_bill_opt_setting_auto_filter);
        percentInput = view.findViewById(R.id.et_bill_opt_setting_percent);
        cancelButton = view.findViewById(R.id.btn_bill_opt_setting_cancel);
        confirmButton = view.findViewById(R.id.btn_bill_opt_setting_confirm);
        closeView = view.findViewById(R.id.iv_bill_opt_setting_close);
        paymentText = view.findViewById(R.id.tv_bill_filter_chose_payment);
        paymentNameText = view.findViewById(R.id.tv_bill_filter_payment_name);

        timeText.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        paymentText.setOnClickListener(clickListener);
        manualButton.setOnClickListener(clickListener);
        autoButton.setOnClickListener(clickListener);
        todayButton.setOnClickListener(clickListener);
        nextDayButton.setOnClickListener(clickListener);
        percentInput.setFilters(new InputFilter[]{new DecimalInputFilter()});

        // Initial focus goes to the close icon rather than to another focusable field such as the
        // percent input.
        closeView.setFocusable(true);
        closeView.setFocusableInTouchMode(true);
        closeView.requestFocus();

        autoFilterSwitch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A Switch has already toggled when onClick runs, so autoFilter follows
                        // the switch's new state.
                        Switch sw = (Switch) v;
                        if (sw.isChecked()) {
                            autoFilter = 1;
                        } else {
                            autoFilter = 0;
                        }
                    }
                });
    }

    private void refreshViews() {
        // The fields must be loaded before the widgets are set from them, and updateEnabledState
        // runs after type is known.
        loadSetting();

        if (type == 0) {
            typeGroup.check(R.id.rbtn_bill_opt_setting_manual);
        } else {
            typeGroup.check(R.id.rbtn_bill_opt_setting_auto);
        }

        updateEnabledState();

        if (nextDay == 0) {
            timeGroup.check(R.id.rbtn_bill_opt_setting_today);
        } else {
            timeGroup.check(R.id.rbtn_bill_opt_setting_next_day);
        }

        if (TextUtils.isEmpty(startTime)) {
            timeText.setText("00:00");
        } else {
            timeText.setText(startTime);
        }

        if (autoFilter == 1) {
            autoFilterSwitch.setChecked(true);
        } else {
            autoFilterSwitch.setChecked(false);
        }

        if (!ListUtil.isEmpty(selectedPayIds)) {
            // The count is appended to the label text from the layout. For example, 3 selected ids
            // add "（已选3项）", and the names line underneath is shown.
            paymentText.append("（已选" + selectedPayIds.size() + "项）");
            paymentNameText.setVisibility(View.VISIBLE);
            paymentNameText.setText(buildPaymentNames());
        } else {
            paymentNameText.setVisibility(View.GONE);
        }

        // The current percent becomes the hint, for example "10" by default. validatePercent falls
        // back to this hint when the field is left empty.
        percentInput.setHint(percent + "");
    }

    private void updateEnabledState() {
        // Manual mode (type 0) disables every control that only applies to automatic mode. Any
        // other type enables them all.
        if (type == 0) {
            todayButton.setEnabled(false);
            nextDayButton.setEnabled(false);
            autoFilterSwitch.setEnabled(false);
            timeText.setEnabled(false);
            percentInput.setEnabled(false);
            paymentText.setEnabled(false);
        } else {
            todayButton.setEnabled(true);
            nextDayButton.setEnabled(true);
            autoFilterSwitch.setEnabled(true);
            timeText.setEnabled(true);
            percentInput.setEnabled(true);
            paymentText.setEnabled(true);
        }
    }

    private void loadSetting() {
        // Without a stored setting, the defaults are manual, today, "00:00", auto-filter on, no
        // payment types and a percent of 10.
        if (setting == null) {
            type = 0;
            nextDay = 0;
            startTime = "00:00";
            autoFilter = 1;
            selectedPayIds = new ArrayList<String>();
            percent = BigDecimal.TEN;
        } else {
            // The keys read here ("type", "next", "time", "autoFilter", "payment", "percent")
            // match the keys written by submitSetting.
            type = setting.getInteger("type");
            nextDay = setting.getInteger("next");
            startTime = setting.getString("time");
            autoFilter = setting.getInteger("autoFilter");
            // The payment array is serialised back to text and parsed as a list of String ids.
            List<String> payIdList = JSON.parseArray(setting.getJSONArray(
                    "payment").toJSONString(), String.class);
            selectedPayIds = payIdList;
            percent = setting.getBigDecimal("percent");
        }
    }

    // 各个按钮点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When ClickGuard.canClick() is false, the tap is dropped for every button except
            // radio buttons, whose checked state has already changed.
            if (!(view instanceof RadioButton) && !ClickGuard.canClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_bill_opt_setting_time:
                    TimePickerView tp = new TimePickerView();
                    // The picker opens at the time currently shown. The chosen time is only
                    // written to timeText, and startTime is read from it when the dialog submits.
                    tp.setTime(timeText.getText().toString());
                    tp.setOnTimeSelectedListener(
                            new TimePickerView.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(String time) {
                                    timeText.setText(time);
                                }
                            }
                    );
                    ConfirmDialog.showDialog(fragmentManager, tp, "startTime");
                    break;

                case R.id.btn_bill_opt_setting_cancel:
                    dismissSelf();
                    break;

                case R.id.btn_bill_opt_setting_confirm:
                    submitSetting();
                    break;

                case R.id.iv_bill_opt_setting_close:
                    dismissSelf();
                    break;

                case R.id.tv_bill_filter_chose_payment:
                    PaymentChoseView pv = PaymentChoseView.newInstance();
                    // The chooser receives ListUtil.copy(selectedPayIds) as its starting
                    // selection. selectedPayIds itself only changes in onConfirm.
                    pv.setHost(fragmentManager);
                    pv.setPayments(payOriginList);
                    pv.setSelectedPayTypeIds(ListUtil.copy(selectedPayIds));
                    pv.setOnConfirmListener(
                            new PaymentChoseView.OnConfirmListener() {
                                @Override
                                public void onConfirm(int which,
                                                      List<String> ids) {
                                    // The list is replaced in place, the label is reset to its
                                    // base text, and the count and names are rebuilt, so repeated
                                    // confirms do not stack suffixes.
                                    selectedPayIds.clear();
                                    selectedPayIds.addAll(ids);
                                    paymentText.setText("选择支付方式");
                                    if (!ListUtil.isEmpty(selectedPayIds)) {
                                        paymentText.append("（已选" + selectedPayIds.size() + "项）");
                                        paymentNameText.setVisibility(View.VISIBLE);
                                        paymentNameText.setText(buildPaymentNames());
                                    } else {
                                        paymentNameText.setVisibility(View.GONE);
                                    }
                                }
                            }
                    );
                    pv.showDialog(fragmentManager.getHostFragmentManager(), "payment_chose");
                    break;

                case R.id.rbtn_bill_opt_setting_auto:
                    // Choosing automatic also forces the auto-filter switch on, and choosing
                    // manual forces it off, before the control states are updated.
                    type = 1;
                    autoFilterSwitch.setChecked(true);
                    autoFilter = 1;
                    updateEnabledState();
                    break;

                case R.id.rbtn_bill_opt_setting_manual:
                    type = 0;
                    autoFilterSwitch.setChecked(false);
                    autoFilter = 0;
                    updateEnabledState();
                    break;

                case R.id.rbtn_bill_opt_setting_next_day:
                    nextDay = 1;
                    break;

                case R.id.rbtn_bill_opt_setting_today:
                    nextDay = 0;
                    break;

                default:
                    break;
            }
        }
    };

    // 提交设定
    private void submitSetting() {
        // Validation runs first because it also stores the parsed percent that goes into the
        // request. On failure the message is shown and nothing is sent.
        String validateResult = validatePercent();
        if (!TextUtils.isEmpty(validateResult)) {
            ToastUtil.show(validateResult);
            return;
        }

        // The start time is taken from the label at submit time, so a time chosen in the picker is
        // included.
        startTime = timeText.getText().toString().trim();

        final JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("next", nextDay);
        object.put("time", startTime);
        object.put("autoFilter", autoFilter);
        // The payment ids are stored as a JSON-encoded string rather than as a nested array.
        object.put("payment", JSON.toJSONString(selectedPayIds));
        object.put("percent", percent);

        BillOptProcessor.updateSetting(
                object.toJSONString(),
                new SocketDataCallback<BaseSocketResponse>() {
                    @Override
                    public void onResponse(SocketResponse<BaseSocketResponse> sr) {
                        // On success the callback receives exactly the object that was sent, and
                        // then the dialog closes. On failure the dialog stays open, and a toast is
                        // shown only if the server message is not empty.
                        if (sr.success()) {
                            if (callback != null) {
                                callback.onResult(object);
                            }
                            dismissSelf();
                        } else if (!TextUtils.isEmpty(sr.message)) {
                            ToastUtil.show(sr.message);
                        }
                    }
                }
        );
    }

    private String validatePercent() {
        String result;
        String percentText = percentInput.getText().toString();
        // An empty field falls back to the hint, which holds the current percent, so leaving it
        // blank keeps that value.
        if (TextUtils.isEmpty(percentText)) {
            percentText = percentInput.getHint().toString();
        }

        if (TextUtils.isEmpty(percentText)) {
            result = "请设置账单数量";
        } else {
            // The range message is set in advance and is cleared only if the text parses as a
            // BigDecimal. For example, "2.5" sets percent to 2.5 and returns "", while "abc"
            // throws and returns the message.
            result = "仅支持 0.1~ 10 之间的一位小数";
            try {
                percent = new BigDecimal(percentText);
                result = "";
            } catch (Exception e) {
            }
        }

        return result;
    }

    private String buildPaymentNames() {
        String result;
        if (ListUtil.isEmpty(selectedPayIds)) {
            result = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            // Walks payOriginList in its own order and appends each selected payment's name
            // followed by "、". For example, two matches named A and B give "(A、B、)", and ids with
            // no matching origin are skipped.
            for (PayOriginModel pm : payOriginList) {
                if (selectedPayIds.contains(pm.payTypeID)) {
                    builder.append(pm.payName);
                    builder.append("、");
                }
            }
            builder.append(")");
            result = builder.toString();
        }
        return result;
    }
}
