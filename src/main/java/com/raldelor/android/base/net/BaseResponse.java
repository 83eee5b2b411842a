package com.raldelor.android.base.net;

import com.raldelor.android.pos.component.datasync.net.BasePosResponse;

/**
 * A POS cloud reply with a business result: {@code errno} 0 is success, else {@code errmsg} says why.
 */
public class BaseResponse extends BasePosResponse {
    public int errno = 0;
    public String errmsg = "";
}
