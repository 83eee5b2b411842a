package com.raldelor.android.sqlite.base;

import java.io.Serializable;

/**
 * Base of the local store's models: a row of the table its {@code @DbTable} names, one field per
 * {@code @DbColumn}; {@link SqlHelper} reads and writes them.
 */
public class DBModel implements Serializable, Cloneable {

    @Override
    public DBModel clone() throws CloneNotSupportedException {
        return (DBModel) super.clone();
    }
}
