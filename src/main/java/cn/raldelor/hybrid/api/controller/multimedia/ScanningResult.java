/*
 * Returns one scanned code string to the page; it is null until setCode is called.
 */
package cn.raldelor.hybrid.api.controller.multimedia;

import java.io.Serializable;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class ScanningResult implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
