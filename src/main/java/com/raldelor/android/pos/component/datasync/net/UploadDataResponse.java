package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.base.net.BaseResponse;

/**
 * The POS cloud's reply to a data upload (errno / errmsg).
 */
public class UploadDataResponse extends BaseResponse {
}
