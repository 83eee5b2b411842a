package com.raldelor.android.pos.cashier.business.data.base;

import com.raldelor.android.base.net.BaseModel;

/**
 * Base list row that is either a header carrying a title or a content row carrying payload t; the
 * header constructor leaves t null, and the content constructor leaves header null.
 */
public abstract class SectionEntity<T> extends BaseModel {
    public boolean isHeader;
    public String header;
    public T t;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity() {
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }

}
