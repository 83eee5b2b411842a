package com.raldelor.android.base.image;

import android.graphics.Bitmap;

/**
 * A picture that ImageLoader fetched (null when it couldn't), with its address.
 */
public class ImageDownResult {

    public final String url;
    public final Bitmap mBitmap;

    public ImageDownResult(String url, Bitmap bitmap) {
        this.url = url;
        this.mBitmap = bitmap;
    }
}
