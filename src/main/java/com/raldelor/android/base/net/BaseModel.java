package com.raldelor.android.base.net;

/**
 * Base of the POS program's data models that callers copy with {@link #clone()}.
 */
public class BaseModel extends BaseBean implements Cloneable {

    @Override
    public BaseModel clone() throws CloneNotSupportedException {
        return (BaseModel) super.clone();
    }
}
