/*
 * One sub-category entry: its own id, its parent categoryId and a display name.
 */
package com.raldelor.android.pos.cashier.business.data.model.shopinfo;

import com.raldelor.android.base.net.BaseBean;

public class GetCategorySubListModel extends BaseBean {
    public int id;
    public int categoryId;
    public String name;
}
