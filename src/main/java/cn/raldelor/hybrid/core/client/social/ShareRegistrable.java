/*
 * Declares registering a ShareResultListener, a nested interface without members.
 */
package cn.raldelor.hybrid.core.client.social;

public interface ShareRegistrable {

    void register(ShareResultListener listener);

    interface ShareResultListener {
    }

}
