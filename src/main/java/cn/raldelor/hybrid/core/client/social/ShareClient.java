/*
 * Combines listener registration and share execution into one client interface.
 */
package cn.raldelor.hybrid.core.client.social;

public interface ShareClient extends ShareRegistrable, ShareExecutor {


}
