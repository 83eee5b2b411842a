/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served; the served 3.x line is AndroidX with
 * another API): entity.SectionEntity, written from the calls in the project. A row is either a
 * section header (isHeader, header) or an item carrying t.
 */
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
