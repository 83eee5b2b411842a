package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.base.net.BaseResponse;

/**
 * The POS cloud's reply to a change of the shop's data version (errno / errmsg).
 */
public class ModifyVersionResponse extends BaseResponse {
}
