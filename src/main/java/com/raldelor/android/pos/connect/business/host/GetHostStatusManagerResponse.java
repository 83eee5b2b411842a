package com.raldelor.android.pos.connect.business.host;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.bind.HostStatusModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The business centre's hosts (stations) with their binding and login status, and the host that the
 * centre itself runs on.
 */
public class GetHostStatusManagerResponse extends BaseSocketResponse {
    public List<HostStatusModel> hostLists = new ArrayList<HostStatusModel>();
    public String biz_center_current_host_id = "";
}
