package com.raldelor.android.pos.connect.business.setting;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * The business centre's answer to a forced unlock of a table.
 */
public class MandatoryUnLockTableResponse extends BaseSocketResponse {
}
