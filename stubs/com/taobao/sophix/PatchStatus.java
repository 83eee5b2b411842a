/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix, not served), written from the calls
 * in the project: the status codes that a patch load reports.
 */
package com.taobao.sophix;

public class PatchStatus {
    public static final int CODE_LOAD_SUCCESS = 1;
    public static final int CODE_LOAD_RELAUNCH = 12;
    /** Query stage: no new patch is published. */
    public static final int CODE_REQ_NOUPDATE = 6;
}
