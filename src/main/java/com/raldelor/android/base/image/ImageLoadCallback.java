package com.raldelor.android.base.image;

/**
 * Told when ImageLoader has a picture, or could not get it.
 */
public interface ImageLoadCallback {

    void onLoaded(ImageDownResult result);

    boolean onLoadFailed(ImageDownResult result);
}
