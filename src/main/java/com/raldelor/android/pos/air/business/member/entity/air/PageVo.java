/*
 * Paging parameters that default to page 1 with 30 items per page.
 */
package com.raldelor.android.pos.air.business.member.entity.air;

import com.raldelor.android.base.net.BaseNetEntity;

public class PageVo extends BaseNetEntity {
    public int pageNo = 1;
    public int pageSize = 30;
}
