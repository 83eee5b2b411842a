package com.raldelor.android.pos.connect.business.setting;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.table.TableBizSimpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The business centre's list of the shop's tables with their business state.
 */
public class GetAllTableInfosResponse extends BaseSocketResponse {
    public List<TableBizSimpInfo> tableBizModelList = new ArrayList<>();
}
