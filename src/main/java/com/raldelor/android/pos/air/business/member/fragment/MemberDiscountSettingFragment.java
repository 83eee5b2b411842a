/*
 * Shows one switch that controls whether member price is used by default. Once the view exists,
 * the switch is looked up and set from the stored setting. Only after that is this fragment
 * attached as its listener, so setting the starting state does not trigger a write. Each later
 * toggle logs an analytics action and stores the new state under setting 127, as "1" when on and
 * "0" when off.
 */
package com.raldelor.android.pos.air.business.member.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.util.SettingsHelper;

import unnamed.Analytics;
import unnamed.PosSettingWriter;

/**
 * 默认使用会员价 设置
 */
public class MemberDiscountSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in onViewCreated and stays null until the view has been inflated.
     */
    private Switch memberRuleSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.raldelor.myd.cashier.R.layout.fragment_air_member_discount_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSwitch(view);
        setupSwitch();
    }

    private void initSwitch(View view) {
        memberRuleSwitch = (Switch) view.findViewById(com.raldelor.myd.cashier.R.id.mMemberRuleSettingSwitch);
    }

    private void setupSwitch() {
        memberRuleSwitch.setChecked(SettingsHelper.isMemberPriceDefault());
        memberRuleSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Analytics.trackAction("更多设置->点击了默认使用会员价", "", "", "6000", "");
        // 127: setting id for "default use member price"
        PosSettingWriter.write(127, isChecked ? "1" : "0");
    }
}
