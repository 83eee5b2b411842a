/*
 * Stand-in for TinkerPatch's SDK (com.tinkerpatch.sdk, not served): the answer to a dynamic
 * configuration request.
 */
package com.tinkerpatch.sdk.server.callback;

import java.util.HashMap;

public interface ConfigRequestCallback {

    void onSuccess(HashMap<String, String> config);

    void onFail(Exception e);
}
