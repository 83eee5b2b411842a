package com.sollavo.widelypaycashier.tools.net;

/**
 * 服务端返回 errno != 0 时的业务异常：errorNo 为服务端错误码，getMessage() 为服务端 msg
 */
public class ServiceException extends RuntimeException {
    public int errorNo;

    public ServiceException(int errorNo, String msg) {
        super(msg);
        this.errorNo = errorNo;
    }
}
