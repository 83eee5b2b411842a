/*
 * Notice dialog with one button. newInstance stores the title, button text and message in fields,
 * and onCreateView writes them into the inflated layout. The button only dismisses. The dialog
 * keeps the base default config, so it is cancelable and a background tap runs clickListener and
 * closes it. The texts live only in fields, so a fragment re-created by the system has them null.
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
 * 只带一个押下直接取消的对话框
 */
public class HintDialogFragment extends BaseDialogFragment {
    private String contentText;
    protected String title;
    private String buttonText;
    private int iconRes;

    /**
     * 创建实例
     */
    public static HintDialogFragment newInstance(String title, String buttonText, String message) {
        HintDialogFragment mFragmentAlert = new HintDialogFragment();
        mFragmentAlert.buttonText = buttonText;
        mFragmentAlert.contentText = message;
        mFragmentAlert.title = title;
        return mFragmentAlert;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashier_dialog_hint_layout, container, false);


        TextView contentBody = (TextView) view.findViewById(R.id.tv_dialog_msg);
        TextView bt_dialog_close = (TextView) view.findViewById(R.id.bt_dialog_close);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_ic);
        // 设置 contentTxt
        contentBody.setText(this.contentText);
        // Set even when null or empty, which replaces any label defined in the layout.
        bt_dialog_close.setText(this.buttonText);
        // An empty title leaves the title view's layout text and visibility unchanged.
        if (!TextUtils.isEmpty(this.title)) {
            TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
            title.setText(this.title);
        }

        // The icon appears only for a nonzero iconRes; at 0 it keeps its layout visibility.
        if(iconRes != 0){
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconRes);
        }

        bt_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without running any callback.
                dismissDialog();
            }
        });

        if(clickable) {
            view.setOnClickListener(clickListener);
        }
        return view;
    }
}
