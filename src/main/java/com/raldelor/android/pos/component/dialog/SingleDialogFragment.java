/*
 * Shows a one-button dialog whose title, message, button label and confirm callback come from a
 * DialogParams object. newInstance stores the params, onCreate copies them into fields, and
 * onCreateView inflates the layout and applies those fields. The button dismisses the dialog and
 * then calls the listener. The message text is saved under "key_content" and put back in
 * onViewCreated, so the message survives re-creation even though the other params do not.
 */
package com.raldelor.android.pos.component.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

/**
 * 单按钮对话框，点击按钮回调处理
 *
 */
public class SingleDialogFragment extends BaseDialogFragment
{
    protected String title;
    protected String message;
    private String buttonText;

    /**
     * Kept after onCreateView so that onViewCreated and onSaveInstanceState can read and restore
     * the shown message.
     */
    private TextView messageView;

    private ConfirmListener confirmListener;

    protected boolean showTitle;

    /**
     * The params are only kept in a field and never put in a Bundle. onCreate reads every value
     * from them; a dialog that the system re-creates has the default params (no title, the
     * layout's button, no listener) and its saved message.
     */
    public static SingleDialogFragment newInstance(final DialogParams builder)
    {
        SingleDialogFragment fragment = new SingleDialogFragment();
        fragment.dialogParams = builder;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Every value is copied out of dialogParams before the view is built, and onCreateView
        // reads only these fields. dialogParams must therefore be non-null by this point.
        super.onCreate(savedInstanceState);

        buttonText = this.dialogParams.buttonText;
        message = this.dialogParams.content;
        confirmListener = this.dialogParams.confirmListener;
        showTitle = this.dialogParams.showTitle;
        title = this.dialogParams.title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.dialog_single_layout, container, false);

        TextView dlgTitleView = (TextView) rootView.findViewById(R.id.tv_dialog_title); //弹框题目
        messageView = (TextView) rootView.findViewById(R.id.tv_dialog_msg); //弹框信息
        Button confirmBtn = (Button) rootView.findViewById(R.id.bt_dialog_single); //弹框确认按钮

        confirmBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog is dismissed first and the listener is called afterwards. A null
                // listener just closes the dialog.
                SingleDialogFragment.this.dismiss();
                if (confirmListener != null)
                {
                    confirmListener.onConfirm();
                }
            }
        });

        // rootClickEnabled and rootClickListener come from the base class. When the flag is off,
        // taps on the root view get no handler here.
        if (rootClickEnabled)
        {
            rootView.setOnClickListener(rootClickListener);
        }
        messageView.setText(message);
        // An empty or null buttonText keeps the label that the layout defines.
        if (!TextUtils.isEmpty(buttonText))
        {
            confirmBtn.setText(buttonText);
        }

        //判断是否显示title
        if (showTitle && !TextUtils.isEmpty(title))
        {
            dlgTitleView.setVisibility(View.VISIBLE);
            dlgTitleView.setText(title);
        }
        else
        {
            // The title is hidden both when showTitle is false and when the title is empty, even
            // if showTitle is true.
            dlgTitleView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs right after onCreateView, so on re-creation the saved text replaces
        // the message that was taken from the params.
        if (savedInstanceState != null)
        {
            messageView.setText(savedInstanceState.getString("key_content"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Nothing is saved when no view was built.
        if (messageView != null)
        {
            outState.putString("key_content", messageView.getText().toString());
        }
    }
}
