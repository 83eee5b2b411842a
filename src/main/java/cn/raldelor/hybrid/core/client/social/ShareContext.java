/*
 * Memberless type passed alongside a bean to shareWithContext.
 */
package cn.raldelor.hybrid.core.client.social;

public interface ShareContext {

}
