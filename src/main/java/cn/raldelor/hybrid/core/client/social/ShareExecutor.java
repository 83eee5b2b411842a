/*
 * Declares sharing a ShareBean, alone or with a ShareContext.
 */
package cn.raldelor.hybrid.core.client.social;

public interface ShareExecutor {

    void share(ShareBean bean);

    void shareWithContext(ShareContext context, ShareBean bean);
}
