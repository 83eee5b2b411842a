/*
 * Shows and saves the settings for WeChat scan-to-order pick-up numbers: an auto-numbering switch,
 * plus the start, end and prefix of the number range. Stored values are read from ResourceStrings
 * by numeric key when the view is built. The switch writes key 418 through PosSettingWriter as
 * soon as it is toggled, but the three text fields are sent only when Save is pressed. On Save,
 * validateInput normalizes the fields, and submitSettings sends them as JSON to
 * WechatFastFoodProcessor, writing them back to ResourceStrings only after a successful reply.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.business.message.processor.wechatFastFood.WechatFastFoodProcessor;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;
import unnamed.EventSubscribe;
import unnamed.IntParser;
import unnamed.PosSettingWriter;
import unnamed.ResourceStrings;
import unnamed.SyncCallback;

/**
 * 微信扫码点餐设置
 */

public class WechatFastfoodSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, DrivenModule {
    private TextView saveView;
    private EditText minEdit;
    private EditText maxEdit;
    private EditText labelEdit;
    private Switch autoOrderSwitch;
    /**
     * Trimmed field values captured on each Save click; validateInput may replace or upper-case
     * them, and submitSettings and its callback read them afterwards.
     */
    String startNumber;
    String endNumber;
    String labelPrefix;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wechat_fastfood_setting_fragment, container, false);
        initViews(view);
        DrivenBus.register(this);
        return view;
    }

    private void initViews(View v) {
        saveView = (TextView) v.findViewById(R.id.save_tv);
        autoOrderSwitch = (Switch) v.findViewById(R.id.wechat_fastfood_auto_order_sw);
        minEdit = (EditText) v.findViewById(R.id.wechat_fastfood_number_min_edt);
        maxEdit = (EditText) v.findViewById(R.id.wechat_fastfood_number_max_edt);
        labelEdit = (EditText) v.findViewById(R.id.wechat_fastfood_number_label_edt);
        saveView = (TextView) v.findViewById(R.id.save_tv);

        autoOrderSwitch.setChecked(TextUtils.equals(ResourceStrings.getValue(111, "0"), "1"));
        // This second call decides the switch's starting state, so the switch shows key 418. Both
        // calls run before the listener is attached, so loading the stored value writes nothing
        // back.
        autoOrderSwitch.setChecked(TextUtils.equals(ResourceStrings.getValue(418, "0"), "1"));
        autoOrderSwitch.setOnCheckedChangeListener(this);

        // When nothing is stored, the fields show 1, 999 and A, the same fallbacks validateInput
        // applies to empty input.
        minEdit.setText(ResourceStrings.getValue(419, "1"));
        maxEdit.setText(ResourceStrings.getValue(420, "999"));
        labelEdit.setText(ResourceStrings.getValue(421, "A"));


        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.canClick()) {
                    startNumber = minEdit.getText().toString().trim();
                    endNumber = maxEdit.getText().toString().trim();
                    labelPrefix = labelEdit.getText().toString().trim();

                    if (validateInput()) {
                        submitSettings();
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the range and prefix are acceptable, and normalizes the fields in
     * place: an empty start or end becomes 1 or 999, an empty prefix becomes A, and the prefix is
     * upper-cased. The end must be strictly greater than the start, so start 5 with end 5 fails
     * with a toast. Length is checked before upper-casing, so abc passes as ABC while abcd fails.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(startNumber)) {
            startNumber = "1";
        }
        if (TextUtils.isEmpty(endNumber)) {
            endNumber = "999";
        }
        if (TextUtils.isEmpty(startNumber)) {
            ToastUtil.show("请输入取餐号起始数");
            return false;
        }
        // The parsed ints are used only for the comparison; the saved values remain the trimmed
        // strings, so 007 is sent and stored as 007.
        int start = IntParser.parse(startNumber, 1);
        if (TextUtils.isEmpty(endNumber)) {
            ToastUtil.show("请输入取餐号截至数");
            return false;
        }
        int end = IntParser.parse(endNumber, 999);
        if (end <= start) {
            ToastUtil.show("取餐号截至数需大于起始数！");
            return false;
        }
        if (TextUtils.isEmpty(labelPrefix)) {
            labelPrefix = "A";
        }
        if (labelPrefix.length() > 3) {
            ToastUtil.show("取餐号前缀最多三位字母");
            return false;
        }
        labelPrefix = labelPrefix.toUpperCase();
        return true;
    }

    /**
     * 发送消息
     */
    private void submitSettings() {
        ProgressDialogs.show(requireActivity(), "请稍后...");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("419", startNumber);
        jsonObject.put("420", endNumber);
        jsonObject.put("421", labelPrefix);
        // The JSON keys are the same numeric keys used with ResourceStrings, so the local copy
        // mirrors what was sent.
        WechatFastFoodProcessor.updateSettings(jsonObject.toJSONString(), new SyncCallback() {
            @Override
            public void onResult(boolean success, String errorMsg) {
                // Local values change only on success; on failure the edited text stays in the
                // fields while the stored settings keep their old values.
                if (success) {
                    ResourceStrings.setValue(419, startNumber);
                    ResourceStrings.setValue(420, endNumber);
                    ResourceStrings.setValue(421, labelPrefix);
                    ToastUtil.show("保存成功");

                } else {
                    ToastUtil.show(TextUtils.isEmpty(errorMsg) ? "保存异常，请重试" : errorMsg);
                }
                // The callback can arrive after the fragment is detached, when there is no
                // activity to dismiss the dialog from.
                if (getActivity() != null) {
                    ProgressDialogs.dismiss(getActivity());
                }
            }
        });
    }

    @EventSubscribe(path = "wechatFastfoodSettingFragment/refreshSetting", uiThread = true)
    public void handleRefreshSetting(String key, String value) {
        // Integer.valueOf throws NumberFormatException on a non-numeric key. Only key 418 is
        // handled, and any other key is ignored.
        switch (Integer.valueOf(key)) {
            case 418:
                if (autoOrderSwitch != null) {
                    // setChecked fires onCheckedChanged when the state actually changes, so a
                    // refresh that flips the switch also goes through the write of key 418 if
                    // ClickGuard allows it.
                    autoOrderSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // If ClickGuard refuses the event, the switch still shows the new state but nothing is
        // logged or written.
        if (ClickGuard.canClick()) {
            switch (view.getId()) {
                case R.id.wechat_fastfood_auto_order_sw:
                    Analytics.logAction("更多设置->点击了自动牌号", "", "", "6000", "");
                    PosSettingWriter.update(418, isChecked ? "1" : "0");
                    break;
            }
        }
    }

    @Override
    public String getModuleName() {
        // Same string as the first segment of the refreshSetting subscription path.
        return "wechatFastfoodSettingFragment";
    }
}
