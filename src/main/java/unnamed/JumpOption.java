/*
 * Two int fields, both 0 by default, carried as a BaseBean.
 */
package unnamed;

import com.raldelor.android.base.net.BaseBean;

/**
 * 打开点菜页时的来源与跳转方式。
 */
public class JumpOption extends BaseBean {
    public int sourceType = 0;
    public int jumpType = 0;
}
