package com.raldelor.android.base.net;

import com.raldelor.android.pos.component.datasync.net.BasePosResponse;

/**
 * The outcome of a POS cloud request: {@code code} 0 when a reply came and was read (its business
 * result is in {@code data}), else the HTTP status or -1 when none came; {@code message} (and
 * {@code errorMsg}) says what went wrong, {@code detail} holds the reply's text or the error.
 */
public class NetResponse {
    public int code = 0;
    public String message = "";
    public String errorMsg = null;
    public String detail = "";
    public BasePosResponse data = null;
}
