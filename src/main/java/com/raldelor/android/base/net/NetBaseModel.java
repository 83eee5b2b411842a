package com.raldelor.android.base.net;

/**
 * Base of the POS cloud's data models that callers copy with {@link #clone()}.
 */
public class NetBaseModel extends BaseBean implements Cloneable {

    @Override
    public NetBaseModel clone() throws CloneNotSupportedException {
        return (NetBaseModel) super.clone();
    }
}
