/*
 * Carries the task numbers the business centre hands back as still waiting to be printed.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务中心交回的待打印任务号（如开钱箱）。
 */
public class GetUnPrintTaskNoResponse extends BaseSocketResponse {
    /**
     * Starts as an empty list, so "nothing waiting" and a missing field read the same.
     */
    public List<Integer> printTaskNoList = new ArrayList<Integer>();
}
