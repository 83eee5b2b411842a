/*
 * Memberless type for the image and icon targets ShareBean holds.
 */
package cn.raldelor.hybrid.core.client.social;

public interface ShareImageTarget {

}
