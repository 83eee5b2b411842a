/*
 * Shows a dialog with an optional title, an optional caller-supplied content view and up to two
 * bottom buttons, and hands button clicks to a listener. Callers set the texts, view and listener
 * first, usually through newInstance. onCreateView then inflates the layout, wires the buttons and
 * sizes the dialog from the screen size. onViewCreated then applies the stored content once,
 * hiding every part whose text is empty or whose view is null.
 */
package com.raldelor.android.pos.business.bill.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.util.WindowUtils;
import com.raldelor.myd.cashier.R;

public class NetOrderDetailDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = NetOrderDetailDialog.class.getSimpleName();

    /**
     * Callback for the two bottom buttons; each method receives this dialog so the handler can
     * dismiss it or read from it.
     */
    public interface OnDetailButtonListener {
        void onLeftClick(NetOrderDetailDialog dialog);

        void onRightClick(NetOrderDetailDialog dialog);
    }

    /**
     * 组件列表
     */
    private TextView titleView;
    private LinearLayout customLayout;
    private LinearLayout bottomLayout;
    private Button leftButton;
    private View splitLine;
    private Button rightButton;

    /**
     * 传递的参数列表
     */
    private String titleText;
    private String leftText;
    private String rightText;
    private View customView;
    private OnDetailButtonListener listener;

    public void setListener(OnDetailButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Values are only stored here and read once by refreshViews, so they must be set before the
     * view is created for them to appear.
     */
    public void setContent(String title, String leftText, String rightText, View customView) {
        titleText = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.customView = customView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_netorder_detail_dialog, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        customLayout = (LinearLayout) view.findViewById(R.id.customLayout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_dialog_bottom);
        leftButton = (Button) view.findViewById(R.id.leftBtn);
        splitLine = view.findViewById(R.id.btnSplitLine);
        rightButton = (Button) view.findViewById(R.id.rightBtn);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        WindowUtils.applyWindowStyle(this.requireActivity());

        // dialog width is two thirds of the shorter screen side
        int maxWidth = AppConfig.screenWidth > AppConfig.screenHeight ? AppConfig.screenHeight : AppConfig.screenWidth;

        // A zero screen size keeps the width from the layout file; otherwise the width is two
        // thirds of the shorter side, divided first, so 1080 gives 360 * 2 = 720 and 1000 gives
        // 333 * 2 = 666.
        if (maxWidth > 0) {
            // The cast assumes root_view sits inside a LinearLayout; any other parent would throw
            // ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.findViewById(R.id.root_view).getLayoutParams();
            lp.width = maxWidth / 3 * 2;
            view.findViewById(R.id.root_view).setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound every view field, which refreshViews needs.
        refreshViews();
    }

    /**
     * 初始化界面数据
     */
    private void refreshViews() {
        // titleView
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The supplied view is added under customLayout without removing any earlier child, so
        // each call to refreshViews appends it again.
        if (customView != null) {
            customLayout.setVisibility(View.VISIBLE);
            customLayout.addView(customView);
        } else {
            customLayout.setVisibility(View.GONE);
        }

        // The bottom bar stays visible if either button has text, so a single button still shows.
        if (!TextUtils.isEmpty(leftText) || !TextUtils.isEmpty(rightText)) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // leftButton
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
            // The divider follows the left button only, so with only right text the right button
            // shows alone without a divider.
            splitLine.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        }


        // rightButton
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both buttons do nothing; this class never dismisses itself on
        // click.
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
        }
    }

    /**
     * create an instance of NetOrderDetailDialog
     */
    public static NetOrderDetailDialog newInstance(OnDetailButtonListener listener, String title, String leftText, String rightText, View customView) {
        // Sets the listener and content before returning, so they are in place before the dialog's
        // view is created.
        NetOrderDetailDialog dialog = new NetOrderDetailDialog();
        dialog.setListener(listener);
        dialog.setContent(title, leftText, rightText, customView);
        return dialog;
    }
}
