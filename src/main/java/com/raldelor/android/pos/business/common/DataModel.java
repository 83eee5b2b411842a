package com.raldelor.android.pos.business.common;

/**
 * A plain item of a choice list: its id, its name and its status (for a shift "1" when it is
 * closed).
 */
public class DataModel {
    public String id = "";
    public String name = "";
    public String status = "";
}
