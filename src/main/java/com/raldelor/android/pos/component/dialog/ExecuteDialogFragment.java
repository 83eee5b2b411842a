/*
 * Message dialog with two buttons. onCreate copies texts, callbacks, the title flag and the icon
 * from the config that newInstance set. onCreateView applies them to the inflated layout and wires
 * the buttons; each button asks the dialog to dismiss and then runs its callback, if any. A
 * fragment re-created by the system has the default config, so it shows no message and runs no
 * button callbacks.
 */
package com.raldelor.android.pos.component.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.R;

/**
 * 可设置title,message,leftContent和rightContent的对话框
 */
public class ExecuteDialogFragment extends BaseDialogFragment {
    private DialogCallback leftCallback;
    private DialogCallback rightCallback;
    private String leftText;
    private String rightText;
    private String contentText;
    protected String title;
    protected boolean showTitle;
    private int iconRes;

    /**
     * 根据配置创建实例
     */
    public static ExecuteDialogFragment newInstance(DialogConfig config) {
        ExecuteDialogFragment mFragmentAlert = new ExecuteDialogFragment();
        // Set directly rather than through arguments, so the config is not kept across
        // re-creation.
        mFragmentAlert.config = config;
        return mFragmentAlert;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a non-null config, since every line here dereferences it.
        this.leftText = config.leftText;
        this.rightText = config.rightText;
        this.contentText = config.message;
        this.showTitle = config.showTitleFlag;
        this.title = config.title;

        this.leftCallback = config.leftCallback;
        this.rightCallback = config.rightCallback;
        this.iconRes = config.showTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashier_dialog_excute_layout, container, false);
        TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView contentBody = (TextView) view.findViewById(R.id.tv_dialog_msg);
        TextView leftButton = (TextView) view.findViewById(R.id.bt_dialog_left);
        TextView rightButton = (TextView) view.findViewById(R.id.bt_dialog_right);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_ic);
        if (showTitle && !TextUtils.isEmpty(this.title)) {
            title.setVisibility(View.VISIBLE);
            title.setText(this.title);
        }else{
            title.setVisibility(View.GONE);
        }
        // 设置 contentTxt
        contentBody.setText(contentText);
        // Empty texts keep the button labels defined in the layout.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        // At 0 the icon view keeps its layout visibility.
        if(iconRes != 0){
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconRes);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissDialog catches its own failures, so the callback still runs if the
                // dismiss throws.
                dismissDialog();
                if(leftCallback != null) {
                    leftCallback.response();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                if(rightCallback != null) {
                    rightCallback.response();
                }
            }
        });

        // The base onViewCreated also attaches clickListener to this same view when clickable.
        if(clickable) {
            view.setOnClickListener(clickListener);
        }

        return view;
    }



}
