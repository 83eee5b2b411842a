package com.raldelor.android.base.net;

import java.io.Serializable;

/**
 * Base of the POS program's data beans: the request and response beans that go over the socket
 * and HTTP as JSON.
 */
public class BaseBean implements Serializable {
}
