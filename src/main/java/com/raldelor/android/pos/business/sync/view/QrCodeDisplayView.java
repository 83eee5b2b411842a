/*
 * A frameless dialog that draws one string as a 420×420 QR code with a close control. The caller
 * builds it with newInstance() and must call setContent before the view is created, because
 * onViewCreated reads the content. Empty content makes the dialog dismiss itself at once. If
 * encoding fails, the encoder's exception is logged, a null bitmap results, and a toast replaces
 * the image. The class also implements ScreenHost by forwarding to its own fragment methods.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.util.ToastUtil;

import com.sollavo.widelypaycashier.business.paycode.QrCodeEncoder;

import com.raldelor.myd.cashier.R;

public class QrCodeDisplayView extends DialogFragment implements ScreenHost {
    public static final String TAG = QrCodeDisplayView.class.getSimpleName();

    private ImageView qrImageView;
    private TextView closeView;
    /**
     * Starts empty and is not saved in a bundle, so a dialog shown without setContent, or rebuilt
     * by the system, closes itself.
     */
    private String content = "";

    public static QrCodeDisplayView newInstance() {
        return new QrCodeDisplayView();
    }

    /**
     * Returns this so it can be chained after newInstance().
     */
    public QrCodeDisplayView setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the standard dialog frame, so the layout and DialogTheme control
        // the look.
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_display_qr_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TextUtils.isEmpty treats null as empty, so setContent(null) also leads to an immediate
        // close.
        if (TextUtils.isEmpty(content)) {
            close();
        } else {
            // The views must be bound first because showQrCode writes to both fields.
            bindViews(view);
            showQrCode();
        }
    }

    private void bindViews(View v) {
        qrImageView = (ImageView) v.findViewById(R.id.iv_bind_payment_code);
        closeView = (TextView) v.findViewById(R.id.tv_close);
    }

    private void showQrCode() {
        Bitmap bitmap = createQrBitmap(content, 420, 420);
        // On failure the close listener is never attached, so tapping the close text does nothing.
        if (bitmap == null) {
            ToastUtil.show("二维码生成失败");
        } else {
            qrImageView.setImageBitmap(bitmap);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
    }

    /**
     * Any Exception from the encoder is caught and logged here, and null is returned so the caller
     * shows a toast.
     */
    private Bitmap createQrBitmap(String content, int widthPix, int heigthPix) {
        Bitmap bitmap = null;
        try {
            bitmap = QrCodeEncoder.createQrBitmap(content, widthPix, heigthPix);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bitmap;
    }

    public void close() {
        FragmentNavigator.dismiss(getFragmentManager(), this);
    }

    /**
     * These overrides satisfy ScreenHost by forwarding to the fragment's own members.
     * getFragmentManager(), getResources() and getString(int) are the Fragment's own final
     * methods and satisfy it as inherited.
     */
    @Override
    public Context getContext() {
        // Returns null while the fragment is detached from an activity.
        return getActivity();
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Throws ClassCastException if getActivity() does not return a BaseActivity.
        return (BaseActivity) getActivity();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isAlive() {
        // True only while the fragment is added, not detached, not being removed, and its manager
        // exists and is not destroyed.
        return isAdded() && !isDetached() && !isRemoving()
                && getFragmentManager() != null && !getFragmentManager().isDestroyed();
    }
}
