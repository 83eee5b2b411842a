/*
 * Stand-in for TinkerPatch's SDK (com.tinkerpatch.sdk, not served): told when a patch is rolled back.
 */
package com.tinkerpatch.sdk.server.callback;

public interface RollbackCallBack {

    void onPatchRollback();
}
