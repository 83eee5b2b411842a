package com.raldelor.android.pos.connect.bean;

import com.raldelor.android.base.net.BaseBean;

/**
 * Base of the data beans that the business centre sends back in a socket reply.
 */
public class BaseSocketResponse extends BaseBean {
}
