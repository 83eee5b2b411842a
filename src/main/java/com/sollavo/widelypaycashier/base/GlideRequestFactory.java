/*
 * Static shortcuts returning Glide's RequestManager for a Context or a View, cast to
 * GlideRequestManager; the cast assumes Glide returns that type.
 */
package com.sollavo.widelypaycashier.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideRequestFactory {

    @NonNull
    public static GlideRequestManager withContext(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }


    @NonNull
    public static GlideRequestManager withView(@NonNull View view) {
        return (GlideRequestManager) Glide.with(view);
    }
}
