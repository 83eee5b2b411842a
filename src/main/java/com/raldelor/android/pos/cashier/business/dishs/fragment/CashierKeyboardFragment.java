/*
 * Dialog with an on-screen numeric keypad for entering one decimal value. Callers configure it
 * through the setters before it is shown, because initViews copies title, label, hint, back
 * support and default value into the views only once. Key presses build up the text, limited to
 * three decimals and to maxLimit; Enter parses it, refuses empty input or zero unless allowed, and
 * passes the default and new value to the listener before closing. A nonzero autoMode shows an
 * auto-numbering switch whose changes are sent to CashierService, and while autoMode is 1 only
 * Cancel has any effect.
 */
package com.raldelor.android.pos.cashier.business.dishs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosResponse;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.widget.CashierCountKeyboard;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;

import unnamed.CashierService;

/**
 * 收银键盘选值
 */

public class CashierKeyboardFragment extends BaseDialogFragment implements CashierCountKeyboard.KeyBoardClickListener {
    public static final String TAG = CashierKeyboardFragment.class.getName();
    private CashierCountKeyboard keyboard;
    private TextView countEdit;
    private TextView typeText;
    private String emptyMessage = "请输入数值";
    private BigDecimal defaultValue = BigDecimal.ZERO;
    /**
     * Upper bound for typed values; a negative value set here is replaced by 999 in maxLimit.
     */
    private BigDecimal maxValue = new BigDecimal(999);
    private boolean allowZero = false;
    private CountConfirmListener listener;
    private String hint;
    private String title;
    private String typeLabel;
    private boolean supportBack = false;
    /**
     * 0 hides the auto-numbering row, 1 shows it switched on and locks input, 2 shows it switched
     * off.
     */
    private int autoMode = 0;
    private LinearLayout autoNumLayout;
    private Switch autoSwitch;
    public void setMaxValue(BigDecimal value) {
        this.maxValue = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(CountConfirmListener listener) {
        this.listener = listener;
    }

    public void setAllowZero(boolean allowZero) {
        this.allowZero = allowZero;
    }

    public void setTypeLabel(String label) {
        this.typeLabel = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSupportBack(boolean supportBack) {
        this.supportBack = supportBack;
    }

    public void setAutoMode(int autoMode) {
        this.autoMode = autoMode;
    }

    public void setDefaultValue(BigDecimal defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDefaultInt(int defaultValue) {
        this.defaultValue = new BigDecimal(defaultValue);
    }

    /**
     * 需要类似文本框的输入键盘，输入回调
     */
    public interface CountConfirmListener {
        //唯一回调
        void onValueConfirmed(BigDecimal original, BigDecimal newValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cashier_fragment_count_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        countEdit = (TextView) rootView.findViewById(R.id.count_edt);
        autoNumLayout = (LinearLayout) rootView.findViewById(R.id.ll_autoNum);
        keyboard = (CashierCountKeyboard) rootView.findViewById(R.id.count_kb);
        autoSwitch = (Switch) rootView.findViewById(R.id.switch_auto);
        typeText = (TextView) rootView.findViewById(R.id.tv_type);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        typeText.setText(typeLabel);
        countEdit.setHint(hint);
        keyboard.setKeyBoardClickListener(this);
        keyboard.setSupporBack(supportBack);
        keyboard.setKeyBoardClickListener(this);
        // Only a positive default is pre-filled; zero or a negative value leaves the field empty
        // so the hint shows.
        if (this.defaultValue.compareTo(BigDecimal.ZERO) > 0) {
            countEdit.setText(this.defaultValue.toString());
        }
        initAutoSwitch();
    }

    /**
     * 自动编号的初始化
     * */
    private void initAutoSwitch() {
        if (autoMode != 0) {
            autoNumLayout.setVisibility(View.VISIBLE);
            autoSwitch.setChecked(autoMode == 1 ? true : false);
        }

        // setChecked above runs before this listener is attached, so showing the initial state
        // sends no request.
        autoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isCheck) {
                // Requests the mode that matches the switch: checked is 1, unchecked is 2.
                // The local autoMode only changes after the request succeeds.
                int mode = isCheck ? 1 : 2;
                updateAutoMode(mode, isCheck);
            }
        });
    }

    @Override
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Reports defaultValue as the original value; with no listener set the dialog stays open.
     */
    private void submitValue(BigDecimal newValue) {
        if (listener != null) {
            listener.onValueConfirmed(defaultValue, newValue);
            dismissDialog();
        }
    }

    /**
     * --------------------------------------键盘回调处理
     * ------------------------------------------------
     */


    @Override
    public void onKeyClick(String keyText) {
        if ("Enter".equals(keyText) && autoMode != 1) {
            //防止连续点击进行重复确认
            if (ClickGuard.canClick()) {
                String countString = countEdit.getText().toString();
                if (TextUtils.isEmpty(countString)) {
                    ToastUtil.show(emptyMessage);
                } else {
                    BigDecimal newValue = new BigDecimal(countString);
                    // Zero in any form, such as "0" or "0.00", compares equal to ZERO and is
                    // refused unless allowZero is set.
                    if (newValue.compareTo(BigDecimal.ZERO) == 0 && !allowZero) {
                        ToastUtil.show(emptyMessage);
                    } else {
                        submitValue(newValue);
                    }
                }
            }
        } else if ("C".equals(keyText) && autoMode != 1) {
            countEdit.setText("");
        } else if ("Cancel".equals(keyText)) {
            dismissDialog();
        } else {
            // In auto mode 1 every key that reaches here, digits, point and Enter included, is
            // ignored.
            if(autoMode == 1) {
                return;
            }

            String srcString = countEdit.getText().toString().trim();
            //已有小数点或内容为空时，不再输入小数点
            if ((srcString.contains(".") || TextUtils.isEmpty(srcString)) && TextUtils.equals(keyText, ".")) {
                return;
            }

            //当小数点后超过3位的情况不处理
            if(srcString.contains(".")){
                int index =  srcString.indexOf(".");
                //数值+小数点+3位小数
                int decimalLength = srcString.length()-index;
                // decimalLength counts the point plus its digits, so "1.23" gives 3 and still
                // takes one more key, while "1.234" gives 4 and is refused, capping input at three
                // decimals.
                if(decimalLength > 3){
                    ToastUtil.show("小数点后不能超过3位");
                    return;
                }
            }

            // The candidate is checked against the limit before it is shown, so no keypress can
            // push the field above maxLimit.
            String newString = srcString + keyText;
            if (!isWithinLimit(newString)) {
                maxLimit().intValue();
                ToastUtil.show("输入值不可超过最大限制");
            } else {
                countEdit.setText(newString);
            }
        }
    }

    /**
     * Returns true when the text, read as a number, is at most maxLimit; e.g. with maxValue 999,
     * "999." becomes "999.0" and passes, while "1000" fails.
     */
    public boolean isWithinLimit(String newString) {
        //末尾为小数点时补0后再比较
        if (newString.endsWith(".")) {
            newString += "0";
        }
        BigDecimal newValue = new BigDecimal(newString);
        return newValue.compareTo(maxLimit()) <= 0;
    }

    /**
     * Falls back to 999 only for a negative maxValue; a maxValue of 0 is kept, so any value above
     * zero is refused.
     */
    private BigDecimal maxLimit() {
        BigDecimal limit = maxValue;
        if (maxValue.compareTo(BigDecimal.ZERO) < 0) {
            limit = new BigDecimal(999);
        }
        return limit;
    }

    /**
     * Shows a progress dialog for the request and closes it on either outcome; the autoMode
     * parameter is what gets sent, while checked decides the stored field, which the parameter
     * shadows.
     */
    private void updateAutoMode(final int autoMode, final boolean checked) {
        final Progress progress = ProgressDialogs.show(requireActivity());
        // The request is keyed by the current user's id taken from AppContext.
        CashierService.getInstance().updatePickMode(AppContext.getInstance().userDBModel.fsUserId,autoMode, new ResultCallback<BaseCashierPosResponse>() {
            @Override
            public void onSuccess(BaseCashierPosResponse response) {
                progress.dismissSelf();
                if(checked) {
                    CashierKeyboardFragment.this.autoMode = 1;
                } else {
                    CashierKeyboardFragment.this.autoMode = 2;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                progress.dismissSelf();
                ToastUtil.show(msg);
            }
        },null);
    }
}
