/*
 * Stand-in for BGA-QRCode (cn.bingoogolapple.qrcode, not served): zbar.ZBarView, written from the
 * calls in the project. The scanner view of the layout; all behaviour is in QRCodeView (a plain
 * view whose decoding is done by zxing instead of zbar).
 */
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
