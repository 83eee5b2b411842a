/*
 * Request envelope with a header, a target uri and a params string, which default to null, "" and
 * "".
 */
package com.raldelor.android.pos.connect.framework;

import com.raldelor.android.base.net.BaseBean;

import java.io.Serializable;

@SocketRoute(path = "")
public class SocketRequest extends BaseBean implements Serializable {
    public SocketHeader head = null;
    public String uri = "";
    public String params = "";
}
