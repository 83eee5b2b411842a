/*
 * Shows a dialog that cannot be cancelled, with a title, a message, a custom content view and up
 * to two buttons. The values are supplied through setDialogContent and applied once in
 * onViewCreated by updateViews. A part is hidden when its text is empty or its view is null, and
 * the whole button bar is hidden when both button texts are empty. A button press is only passed
 * to the ButtonClickListener together with the dialog. The dialog never dismisses itself, so the
 * listener decides when it closes.
 */
package com.raldelor.android.pos.business.orderdishes.view.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.cashier.R;

/**
 * 点单模块通用弹窗
 */
public class OrderDishesCommonDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = OrderDishesCommonDialog.class.getSimpleName();

    private String title;         // 标题文本
    private String message;       // 内容文本
    private String leftText;      // 左按钮文本
    private String rightText;     // 右按钮文本
    private View customView;      // 自定义View

    private TextView titleTv;
    private TextView messageTv;
    private LinearLayout customLayout;
    private LinearLayout bottomLayout;
    private Button leftBtn;
    private View btnSplitLine;
    private Button rightBtn;

    private ButtonClickListener listener; // 按钮点击监听器

    /**
     * Only stores the values. They reach the widgets when updateViews runs from onViewCreated, so
     * this must be called before the dialog's view is created; calling it later does not change
     * what is shown.
     */
    public void setDialogContent(String title, String message, String leftText, String rightText, View customView) {
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.customView = customView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_orderdishes_common_dialog, container, false);
        titleTv = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        messageTv = (TextView) rootView.findViewById(R.id.messageTv);
        customLayout = (LinearLayout) rootView.findViewById(R.id.customLayout);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_dialog_bottom);
        leftBtn = (Button) rootView.findViewById(R.id.leftBtn);
        btnSplitLine = rootView.findViewById(R.id.btnSplitLine);
        rightBtn = (Button) rootView.findViewById(R.id.rightBtn);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // Back presses and outside touches do not close the dialog, so closing depends on the
        // listener reacting to a button press.
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateViews();
    }

    private void updateViews() {
        // 设置标题
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // 设置文本信息
        if (!TextUtils.isEmpty(message)) {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(message);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        // 设置自定义View
        if (customView != null) {
            customLayout.setVisibility(View.VISIBLE);
            customLayout.addView(customView);
        } else {
            customLayout.setVisibility(View.GONE);
        }

        // 左右按钮都不显示时,不显示底部布局
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // 空按钮控制
        if (!TextUtils.isEmpty(leftText)) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftText);
            btnSplitLine.setVisibility(View.VISIBLE);
        } else {
            leftBtn.setVisibility(View.GONE);
            btnSplitLine.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(rightText);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // If no listener is set, a click does nothing. Any other id falls to the default branch
        // and is ignored.
        switch (v.getId()) {
            case R.id.leftBtn:
                if (listener != null) {
                    listener.onLeftClick(this);
                }
                break;
            case R.id.rightBtn:
                if (listener != null) {
                    listener.onRightClick(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 左右按钮点击回调接口
     */
    public interface ButtonClickListener {
        /**
         * Each callback receives the dialog, so the handler can dismiss it or read its state.
         */
        void onLeftClick(OrderDishesCommonDialog dialog);

        void onRightClick(OrderDishesCommonDialog dialog);
    }

}
