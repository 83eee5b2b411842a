/*
 * Shows an upgrade prompt with a title, a message, up to two buttons and an optional
 * do-not-show-again check box, built from a layout resource. newInstance stores the texts in the
 * arguments Bundle, and onCreate reads them back. onCreateView then wires up the views, and
 * onViewCreated fills them through updateViews. Button taps go to the Listener with this dialog,
 * which can read noShowAnyMore and dismiss it. A tap on the background dismisses the dialog while
 * cancelable is true.
 */
package unnamed;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * 升级提示对话框，内部依赖了资源文件。
 */
public class UpgradeHintDialog extends DialogFragment {
    public static final String TAG = "kk";

    private String title, message, leftText, rightText;
    private TextView titleView, messageView;
    private Button leftButton, rightButton;
    /**
     * Kept in step with the DialogFragment setting by setCancelable; onCreate reapplies it, so a
     * value assigned to this field before the fragment is created takes effect.
     */
    public boolean cancelable = true;
    /**
     * Follows the check box while it is shown and stays false when hideCheckBox is set; listeners
     * can read it in their click handlers.
     */
    public boolean noShowAnyMore = false;
    private Listener listener;
    private boolean hideCheckBox = false;

    /**
     * Picks the callback by view id; taps are ignored when no listener is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bt_dialog_left) {
                if (listener != null) {
                    listener.onLeftClick(UpgradeHintDialog.this);
                }
            } else if (v.getId() == R.id.bt_dialog_right) {
                if (listener != null) {
                    listener.onRightClick(UpgradeHintDialog.this);
                }
            }
        }
    };

    public static UpgradeHintDialog newInstance(String title, String msg, String leftText, String rightText, boolean hideCheckBox, Listener listener) {
        UpgradeHintDialog dialog = new UpgradeHintDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", msg);
        args.putString("leftText", leftText);
        args.putString("rightText", rightText);
        args.putBoolean("hideCheckBox", hideCheckBox);
        dialog.setArguments(args);
        // The listener is held only in this field, while the texts are kept in the arguments
        // Bundle; the null checks in clickListener cover an unset listener.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            message = args.getString("message");
            leftText = args.getString("leftText");
            rightText = args.getString("rightText");
            hideCheckBox = args.getBoolean("hideCheckBox");
        }
        // The style is set in onCreate, before the dialog and its view are built, so that the
        // theme applies.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MwUpgradeDialogTheme);
        this.setCancelable(cancelable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_upgrade_hint_layout, container, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        messageView = (TextView) rootView.findViewById(R.id.tv_dialog_msg);
        leftButton = (Button) rootView.findViewById(R.id.bt_dialog_left);
        leftButton.setOnClickListener(clickListener);
        rightButton = (Button) rootView.findViewById(R.id.bt_dialog_right);
        rightButton.setOnClickListener(clickListener);
        final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.no_show_any_more);
        if (hideCheckBox) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    noShowAnyMore = isChecked;
                }
            });
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateViews();
        //点击背景时关闭对话框
        if (cancelable) {
            // The background listener is attached only if cancelable is true when the view is
            // created; onViewClick checks again, so turning cancelable off later stops the
            // dismiss.
            view.setOnClickListener((v) -> onViewClick(v));
        }
    }

    private void onViewClick(View v) {
        if (cancelable) {
            dismiss();
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    private void updateViews() {
        titleView.setText(title);
        messageView.setText(message);
        // A button with empty or null text is hidden, so passing null for one text gives a
        // single-button dialog.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager does nothing. Any exception from the transaction is swallowed, so a call
        // made after the host's state is saved does not throw, but it may also leave the dialog
        // unshown.
        if (manager == null) return;
        // 使用 commitAllowingStateLoss 添加，避免状态保存后提交引发异常
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public interface Listener {
        void onLeftClick(UpgradeHintDialog dialog);

        void onRightClick(UpgradeHintDialog dialog);
    }
}
