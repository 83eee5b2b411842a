/*
 * Carries the table map; tables join to areas by MtableDBModel.fsmareaid matching
 * MareaDBModel.fsMAreaId.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.table.TableStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务中心交回的桌台图：区域、桌台（带区域 id）和在用桌台的状态。
 */
public class GetTablesResponse extends BaseSocketResponse {
    /**
     * All three lists start empty, so a reply missing any of them reads as empty.
     */
    public List<MareaDBModel> areas = new ArrayList<>();
    public List<MtableDBModel> tables = new ArrayList<>();
    /**
     * Holds entries only for tables in use; a table without a status entry is not in use.
     */
    public List<TableStatusBean> statuses = new ArrayList<>();
}
