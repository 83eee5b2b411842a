package com.raldelor.android.pos.connect.framework;

import com.raldelor.android.base.net.BaseBean;

/**
 * Header of every socket request and reply: the session that login gave (302) and the activated
 * shop (104).
 */
public class SocketHeader extends BaseBean {
    public String session = "";
    public String shopId = "";
}
