/*
 * Holds one order-list response: paging counters plus MiaofuOrderList groups, each with its own
 * list of order beans.
 */
package com.sollavo.widelypaycashier.source.av2.winpos.model;

import java.io.Serializable;
import java.util.List;

public class MiaofuOrderData implements Serializable {
    public int total;
    public int pages;
    public int pageNum;
    public int pageSize;
    public List<MiaofuOrderList> list;
}
