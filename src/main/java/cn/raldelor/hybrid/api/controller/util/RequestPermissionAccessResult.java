/*
 * Carries one status code back to the page. The constructor fixes it once, and there is no setter
 * to change it from Java code.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;

/**
 * 权限状态：1 已授权，2 被拒绝，4 状态未知
 */
public class RequestPermissionAccessResult implements Serializable {

    private int status;

    public RequestPermissionAccessResult(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
