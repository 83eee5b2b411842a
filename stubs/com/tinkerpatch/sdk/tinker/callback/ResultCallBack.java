/*
 * Stand-in for TinkerPatch's SDK (com.tinkerpatch.sdk, not served): told the result of applying a
 * patch.
 */
package com.tinkerpatch.sdk.tinker.callback;

import com.tencent.tinker.lib.service.PatchResult;

public interface ResultCallBack {

    void onPatchResult(PatchResult patchResult);
}
