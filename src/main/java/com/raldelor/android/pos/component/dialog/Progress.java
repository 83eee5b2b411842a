/*
 * Loading dialog with a looping frame animation and a tip line. ProgressHelper builds it from a
 * config and adds it. onCreate takes the tag and tip from that config, and onCreateView starts the
 * animation and shows the tip. Both closing and tip changes may be called from any thread:
 * dismissDialog and updateMessage re-post themselves to the main looper when called on another
 * thread.
 */
package com.raldelor.android.pos.component.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.R;

public class Progress extends BaseDialogFragment {
    private TextView tipView;
    /**
     * Kept so dismissDialog can stop it; null before onCreateView and after dismissal.
     */
    private AnimationDrawable animation;
    private String defaultTip = "";

    /**
     * 根据配置创建实例
     */
    public static Progress newInstance(DialogConfig config) {
        Progress progress = new Progress();
        progress.config = config;
        return progress;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeats the base copy of tag and tip, skipped when the system recreates the fragment
        // without a config.
        if (config != null) {
            this.tag = config.tag;
            this.message = config.tip;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_layout, container, false);
        // Attached even when not cancelable. clickListener itself ignores the tap then, so a
        // non-cancelable progress stays open.
        view.setOnClickListener(clickListener);
        tipView = (TextView) view.findViewById(R.id.tip);
        ImageView rotaImage = (ImageView) view.findViewById(R.id.iv_rrroute);
        startAnimation(rotaImage);

        // An empty tip keeps the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            tipView.setText(message);
        }
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (config != null && config.cancelable) {
            if (!TextUtils.isEmpty(defaultTip)) {
            }
        }
    }

    private void startAnimation(ImageView rotaImage) {
        final int drawableId;
        drawableId = R.drawable.cashier_progress_animation;
        rotaImage.setBackgroundResource(drawableId);
        // The drawable resource must be an animation list, because the background is cast to
        // AnimationDrawable.
        animation = (AnimationDrawable) rotaImage.getBackground();
        animation.start();
    }

    @Override
    public void dismissDialog() {
        // Stopping and clearing first means a re-posted call skips this step.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        // 非主线程时切换到主线程再关闭
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // The posted call re-enters this method on the main thread, where the check passes and
            // the base dismiss runs. A thread without a looper also takes this path, because
            // myLooper() returns null there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
        } else {
            // Reached only on the main thread.
            super.dismissDialog();
        }
    }

    @Override
    public void dismissSafely() {
        super.dismissSafely();
    }

    /**
     * Shows another tip; before the view exists it is kept for onCreateView. Like dismissDialog, a
     * call off the main thread is handed to it.
     */
    public void updateMessage(final String msg) {
        // Returns at once; the text is stored and shown later on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateMessage(msg);
                }
            });
            return;
        }
        this.message = msg;
        // tipView stays null until onCreateView runs.
        if (tipView != null) {
            tipView.setText(msg);
        }
    }

    public void setMessage(int resId) {
        // Before attach there is no context, and the call does nothing.
        if (getContext() != null) {
            updateMessage(getContext().getString(resId));
        }
    }

    /**
     * close and dismissProgress both go through the thread-aware dismissDialog.
     */
    public void close() {
        dismissDialog();
    }

    public void dismissProgress() {
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
