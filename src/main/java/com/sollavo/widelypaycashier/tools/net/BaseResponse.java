/*
 * Common response envelope: a status code, a message and a typed payload.
 */
package com.sollavo.widelypaycashier.tools.net;

import java.io.Serializable;

/**
 * 服务器返回
 */

public class BaseResponse<T> implements Serializable{
    /**
     * 0 means success; ApiErrorOperator turns any other value into an error.
     */
    public int errno = 0;
    public String msg = "";
    public T data;
}
