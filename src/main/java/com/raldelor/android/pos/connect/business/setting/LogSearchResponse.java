package com.raldelor.android.pos.connect.business.setting;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogEntry;

/**
 * One page of the business centre's operation log, newest first.
 */
public class LogSearchResponse extends BaseSocketResponse {
    public List<LogEntry> logs = new ArrayList<>();
}
