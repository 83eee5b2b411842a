/*
 * List response that wraps order rows in data alongside an integer num.
 */
package com.sollavo.widelypaycashier.source.posorder;

import java.io.Serializable;
import java.util.List;

public class PosOrderListData implements Serializable {
    public int num;
    public List<PosOrderListBean> data;
}
