/*
 * Stand-in for TinkerPatch's SDK (com.tinkerpatch.sdk, not served), written from the calls in the
 * project. The application-like object exists only when the app was started through TinkerPatch's
 * loader application; this program is started as itself, so there is none.
 */
package com.tinkerpatch.sdk.loader;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerPatchApplicationLike {

    public static ApplicationLike getTinkerPatchApplicationLike() {
        return null;
    }
}
