/*
 * A container page that exposes its hybrid config and is notified when its page loads and closes.
 */
package unnamed;

import cn.raldelor.hybrid.core.protocol.Container;

public interface HybridPage extends Container {
    HybridConfig getBridge();

    void onPageLoaded();

    void onPageClosed();
}
