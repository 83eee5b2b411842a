/*
 * Database model for an id and name pair. toString returns only the name, so anything that
 * displays the object through toString shows its name.
 */
package com.raldelor.android.pos.component.localpush;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;

public class SimpleData extends DBModel
{
    @DbColumn(name = "id")
    public String id = "";

    @DbColumn(name = "name")
    public String name = "";

    @Override
    public String toString()
    {
        return name;
    }
}
