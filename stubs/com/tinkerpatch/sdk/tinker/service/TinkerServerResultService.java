/*
 * Stand-in for TinkerPatch's SDK (com.tinkerpatch.sdk, not served): the service that Tinker hands
 * a patch result to; it only logs it, as no patch is ever applied here.
 */
package com.tinkerpatch.sdk.tinker.service;

import android.util.Log;

import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;

public class TinkerServerResultService extends AbstractResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        Log.d("TinkerServerResultService", "patch result: " + result);
    }
}
