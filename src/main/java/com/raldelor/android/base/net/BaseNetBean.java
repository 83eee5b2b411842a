package com.raldelor.android.base.net;

/**
 * Base of the POS cloud's data beans (JSON over HTTP).
 */
public class BaseNetBean extends BaseBean {
}
