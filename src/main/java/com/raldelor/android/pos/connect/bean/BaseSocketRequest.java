package com.raldelor.android.pos.connect.bean;

import com.raldelor.android.base.net.BaseBean;

/**
 * Base of the request beans sent to the business centre on the route their
 * {@link com.raldelor.android.pos.connect.framework.SocketRoute} names.
 */
public class BaseSocketRequest extends BaseBean {
}
