/*
 * Lets the user pick a payment type and a start and end date to filter the trade list, then
 * returns the choice to the calling screen. A TradeCondition arrives in the fragment arguments and
 * prefills the date labels and the payment radio buttons. Every later edit (reset, a date pick,
 * confirm) writes into that same condition object. Confirm maps the checked radio button to a
 * payment code, sets it as the activity result under the same key it was read from, and finishes
 * the host activity.
 */
package com.raldelor.android.pos.cashier.business.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.cashier.business.bill.entity.TradeCondition;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;

public class TradeQueryConditionFragment extends BaseCashierFragment implements View.OnClickListener {
    public static final String TAG = TradeQueryConditionFragment.class.getSimpleName();

    private TextView startTimeLabel;
    private TextView endTimeLabel;
    private RadioButton otherRadio;
    private RadioButton cashRadio;
    private RadioButton weChatRadio;
    private RadioButton alipayRadio;
    private RadioGroup payTypeGroup;
    private Button confirmButton;
    private Button resetButton;
    /**
     * Shared by initData, the reset and confirm branches and both date callbacks. It is non-null
     * once initData has run, because a blank one is created when no argument is passed.
     */
    private TradeCondition condition;

    public TradeQueryConditionFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_trade_query_condition, container, false);
    }

    @Override
    protected void initView(View view) {
        payTypeGroup = view.findViewById(R.id.mTradeConditionPayTypeRg);
        confirmButton = view.findViewById(R.id.mTradeConditionConfirmBtn);
        resetButton = view.findViewById(R.id.mTradeConditionResetBtn);
        alipayRadio = view.findViewById(R.id.mTradeConditionAlipayRb);
        weChatRadio = view.findViewById(R.id.mTradeConditionWeChatRb);
        cashRadio = view.findViewById(R.id.mTradeConditionCashRb);
        otherRadio = view.findViewById(R.id.mTradeConditionOtherRb);
        startTimeLabel = view.findViewById(R.id.mTradeConditionStartTimeLabel);
        endTimeLabel = view.findViewById(R.id.mTradeConditionEndTimeLabel);

        startTimeLabel.setOnClickListener(this);
        endTimeLabel.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This reads the labels, so initView must already have run. The key matches the one used
        // when the result is sent back on confirm.
        final Bundle args = getArguments();
        if (args != null) {
            condition = (TradeCondition) args.getSerializable("key_trade_list_condition_bean");
        }

        if (condition != null) {
            startTimeLabel.setText(condition.tradeBeginTime);
            endTimeLabel.setText(condition.tradeEndTime);
            // A switch on a null String throws NullPointerException, so a missing payment code is
            // turned into an empty string that matches no case.
            final String paymentId = condition.paymentId == null ? "" : condition.paymentId;
            // Each known payment code checks its matching radio button. Any other code leaves the
            // group with nothing checked.
            switch (paymentId) {
                case "18001":
                    alipayRadio.setChecked(true);
                    break;
                case "18002":
                    weChatRadio.setChecked(true);
                    break;
                case "10001":
                    cashRadio.setChecked(true);
                    break;
                case "99912":
                    otherRadio.setChecked(true);
            }
        } else {
            startTimeLabel.setText("");
            endTimeLabel.setText("");
            // A blank condition lets the reset, date and confirm handlers write fields without a
            // null check.
            condition = new TradeCondition();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTradeConditionResetBtn:
                Analytics.onEvent(TAG + "点击重置", "60800");
                // Reset only clears this screen's state. Nothing reaches the caller until confirm
                // is pressed.
                condition.paymentId = null;
                condition.tradeBeginTime = null;
                condition.tradeEndTime = null;
                endTimeLabel.setText("");
                startTimeLabel.setText("");
                alipayRadio.setChecked(false);
                weChatRadio.setChecked(false);
                cashRadio.setChecked(false);
                otherRadio.setChecked(false);
                // clearCheck makes getCheckedRadioButtonId return -1. A confirm right after a
                // reset therefore leaves paymentId null.
                payTypeGroup.clearCheck();
                break;
            case R.id.mTradeConditionConfirmBtn: {
                Analytics.onEvent(TAG + "点击进行筛选", "60800");
                // With nothing checked this is -1, so no case matches and paymentId keeps its
                // earlier value, such as the code that came in through the arguments.
                int checkedIndex = payTypeGroup.getCheckedRadioButtonId();
                switch (checkedIndex) {
                    case R.id.mTradeConditionAlipayRb:
                        condition.paymentId = "18001";
                        break;
                    case R.id.mTradeConditionWeChatRb:
                        condition.paymentId = "18002";
                        break;
                    case R.id.mTradeConditionCashRb:
                        condition.paymentId = "10001";
                        break;
                    case R.id.mTradeConditionOtherRb:
                        condition.paymentId = "99912";
                        break;
                }
                Analytics.onEvent(TAG + "筛选条件：" + condition.toString(), "60800");
                Intent intent = new Intent();
                // Uses the same key that initData reads, so the caller gets back a condition in
                // the same form it sent.
                intent.putExtra("key_trade_list_condition_bean", condition);
                // Finishing the host activity means this fragment expects to be the whole of an
                // activity that was started for a result.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            }
            case R.id.mTradeConditionStartTimeLabel: {
                // Each tap builds a new selector. Its callback updates both the condition field
                // and the label, so the two stay in step.
                DateSelector dateSelector = new DateSelector(this, getContext());
                dateSelector.setOnDateSelectListener(new DateSelector.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        condition.tradeBeginTime = date;
                        startTimeLabel.setText(date);
                    }
                });
                dateSelector.show();
            }
            break;
            case R.id.mTradeConditionEndTimeLabel: {
                DateSelector dateSelector = new DateSelector(this, getContext());
                dateSelector.setOnDateSelectListener(new DateSelector.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        condition.tradeEndTime = date;
                        endTimeLabel.setText(date);
                    }
                });
                dateSelector.show();
            }
            break;
        }
    }
}
