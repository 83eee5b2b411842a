/*
 * Shows three takeout-order switches and keeps each one in step with a stored setting. On creation
 * each switch is loaded from its ResourceStrings key, where "1" means on and anything else,
 * including a missing value with the default "0", means off. Each later toggle records an
 * analytics event and writes "1" or "0" back to the same key.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;
import unnamed.ResourceStrings;

public class TakeOutSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.takeout_setting_fragment, container, false);
        bindSwitches(view);
        return view;
    }

    private void bindSwitches(View view) {
        Switch elemeTakeOut = (Switch) view.findViewById(R.id.swElemeTakeOut);
        Switch meituanTakeOut = (Switch) view.findViewById(R.id.swMeiTuanTakeOut);
        Switch otherTakeOut = (Switch) view.findViewById(R.id.swOtherTakeOut);
        //111: 饿了么外卖开关, 112: 美团外卖开关, 160: 其他外卖开关
        boolean elemeOpen = TextUtils.equals(ResourceStrings.get(111, "0"), "1");
        boolean meituanOpen = TextUtils.equals(ResourceStrings.get(112, "0"), "1");
        boolean otherOpen = TextUtils.equals(ResourceStrings.get(160, "0"), "1");
        elemeTakeOut.setChecked(elemeOpen);
        meituanTakeOut.setChecked(meituanOpen);
        otherTakeOut.setChecked(otherOpen);
        // The listeners are attached only after the initial setChecked calls, so loading the
        // stored state neither rewrites the settings nor records analytics events.
        elemeTakeOut.setOnCheckedChangeListener(this);
        meituanTakeOut.setOnCheckedChangeListener(this);
        otherTakeOut.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch is identified by its view id. Each case writes only its own key, and the
        // event text differs between enabling and disabling.
        switch (buttonView.getId()) {
            case R.id.swElemeTakeOut:
                if (isChecked) {
                    Analytics.record("更多设置->外卖接单->点击了开启饿了么外卖单", "", "", "6000", "");
                    ResourceStrings.set(111, "1");
                } else {
                    Analytics.record("更多设置->外卖接单->点击了关闭饿了么外卖单", "", "", "6000", "");
                    ResourceStrings.set(111, "0");
                }
                break;
            case R.id.swMeiTuanTakeOut:

                if (isChecked) {
                    Analytics.record("更多设置->外卖接单->点击了开启美团外卖单", "", "", "6000", "");
                    ResourceStrings.set(112, "1");
                } else {
                    Analytics.record("更多设置->外卖接单->点击了关闭美团外卖单", "", "", "6000", "");
                    ResourceStrings.set(112, "0");
                }
                break;
            case R.id.swOtherTakeOut:
                if (isChecked) {
                    Analytics.record("更多设置->外卖接单->点击开启其他外卖单", "", "", "6000", "");
                    ResourceStrings.set(160, "1");
                } else {
                    Analytics.record("更多设置->外卖接单->点击了关闭其他外卖单", "", "", "6000", "");
                    ResourceStrings.set(160, "0");
                }
                break;
            default:
                break;
        }
    }
}
