/*
 * Stand-in for TinkerPatch's SDK (com.tinkerpatch.sdk, not served): the default handler of patch
 * requests; with no patch server there is nothing for it to handle.
 */
package com.tinkerpatch.sdk.server.callback;

public class TinkerPatchRequestCallback {
}
