/*
 * Lets the user pick one of four rounding choices, each stored as a pair of setting values.
 * initData reads the settings "115" and "112" and checks the radio button whose pair matches. Save
 * maps the checked button back to its pair, writes it, records an analytics event, shows a toast
 * and closes the activity.
 */
package com.raldelor.android.pos.cashier.business.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;
import unnamed.PosSettingWriter;

/**
 * 收款抹零设置
 */
public class PayRoundSettingFragment extends BaseCashierFragment {

    public static final String TAG = PayRoundSettingFragment.class.getSimpleName();
    /**
     * Each button stands for one (roundcount, yuanzheng) pair: SswrJr ("1","1"), SswrYr ("1","0"),
     * Mj ("2","0"), Mf ("2","1").
     */
    private RadioGroup roundGroup;
    private RadioButton roundSswrJrRb;
    private RadioButton roundSswrYrRb;
    private RadioButton roundMjRb;
    private RadioButton roundMfRb;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_pay_round_setting, container, false);
    }

    @Override
    protected void initView(View rootView) {
        roundGroup = (RadioGroup) rootView.findViewById(R.id.mRoundRg);
        roundSswrJrRb = (RadioButton) rootView.findViewById(R.id.mRoundSSWRJRb);
        roundSswrYrRb = (RadioButton) rootView.findViewById(R.id.mRoundSSWRYRb);
        roundMjRb = (RadioButton) rootView.findViewById(R.id.mRoundMJRb);
        roundMfRb = (RadioButton) rootView.findViewById(R.id.mRoundMFRb);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both settings default to "1", so with nothing stored the first button is checked.
        String yuanzheng = AppContext.getInstance().getConfig("115", "1");
        String roundcount = AppContext.getInstance().getConfig("112", "1");

        // A button is checked only for its exact pair; a stored pair outside the table, e.g.
        // roundcount "3", leaves every button unchecked.
        roundSswrJrRb.setChecked(TextUtils.equals(roundcount, "1") && TextUtils.equals(yuanzheng, "1") );
        roundSswrYrRb.setChecked(TextUtils.equals(roundcount, "1") && TextUtils.equals(yuanzheng, "0") );

        roundMjRb.setChecked(TextUtils.equals(roundcount, "2") && TextUtils.equals(yuanzheng, "0") );
        roundMfRb.setChecked(TextUtils.equals(roundcount, "2") && TextUtils.equals(yuanzheng, "1") );
    }

    @Override
    public void onMenuItemClick(int itemId) {
        switch (itemId) {
            case R.id.action_save:
                saveRoundSetting();
                break;
        }
    }

    private void saveRoundSetting() {
        // These defaults apply when no button is checked (the group reports -1), giving the same
        // pair as the first button.
        String yuanzheng = "1";
        String roundcount = "1";
        switch (roundGroup.getCheckedRadioButtonId()) {
            case R.id.mRoundSSWRJRb:
                yuanzheng = "1";
                roundcount = "1";
                break;
            case R.id.mRoundSSWRYRb:
                yuanzheng = "0";
                roundcount = "1";
                break;
            case R.id.mRoundMJRb:
                yuanzheng = "0";
                roundcount = "2";
                break;
            case R.id.mRoundMFRb:
                yuanzheng = "1";
                roundcount = "2";
                break;
        }

        // yuanzheng is written under both "115" and "111", while initData reads only "115" and
        // "112".
        PosSettingWriter.write("115", yuanzheng);
        PosSettingWriter.write("111", yuanzheng);
        PosSettingWriter.write("112", roundcount);

        // Logs the saved pair, tagged with the class name.
        Analytics.record(TAG + " 保存的抹零设置：yuanzheng=" + yuanzheng + " roundCount=" + roundcount, "60500");

        ToastUtil.show("保存成功");
        // The activity closes right after the save; there is no failure path.
        getActivity().finish();
    }
}
