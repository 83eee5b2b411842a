package com.raldelor.android.pos.connect.business.setting;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The business centre's answer to what its operation log can be searched by: the names of the
 * tables, the host ids and the waiters' names that occur in it.
 */
public class LogSearchParamsResponse extends BaseSocketResponse {
    public List<String> tableNameList = new ArrayList<>();
    public List<String> hostIdlList = new ArrayList<>();
    public List<String> waiterNameList = new ArrayList<>();
}
