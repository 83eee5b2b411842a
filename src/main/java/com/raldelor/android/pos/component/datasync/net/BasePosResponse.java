package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.base.net.BaseBean;

/**
 * Base of the POS cloud's replies: {@code status} 0 is success.
 */
public class BasePosResponse extends BaseBean {
    public int status = 0;
}
