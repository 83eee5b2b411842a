/*
 * Subclasses AppGlideModule without overrides, keeping all its default behaviour.
 */
package com.sollavo.widelypaycashier.base;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
    // Intentionally left empty.
}
