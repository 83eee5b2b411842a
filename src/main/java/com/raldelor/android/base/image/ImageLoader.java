/*
 * Both methods post their work to the main looper, so they can be called from any thread and
 * return before anything is fetched. load reports an empty address as a failure at once, without
 * calling Glide. Otherwise it decodes a Bitmap through Glide and passes the result, with its
 * address, to onLoaded or onLoadFailed; the boolean that onLoadFailed returns is ignored. prefetch
 * skips empty entries and preloads the rest into Glide's caches.
 */
package com.raldelor.android.base.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import unnamed.AppManager;

/**
 * Fetches pictures by their address (Glide, with its caches): load hands the picture to a
 * callback on the main thread; prefetch only fills the caches.
 */
public class ImageLoader {

    public static void load(final ImageLoadCallback callback, final String url) {
        // Glide's into must run on the main thread, which is why the whole request is posted
        // there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    // A null or empty address fails without a request, and the bitmap is null.
                    callback.onLoadFailed(new ImageDownResult(url, null));
                    return;
                }
                // The request uses the application context, so it is not cancelled when the
                // calling screen closes.
                Glide.with(AppManager.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        callback.onLoaded(new ImageDownResult(url, bitmap));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onLoadFailed(new ImageDownResult(url, null));
                    }
                });
            }
        });
    }

    public static void prefetch(final String[] urls) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The array is read only when the posted task runs, so changes made to it before
                // then are seen.
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url)) {
                        // preload fills the caches without a target, so nothing is handed back.
                        Glide.with(AppManager.getContext()).load(url).preload();
                    }
                }
            }
        });
    }
}
