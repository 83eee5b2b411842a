/*
 * Wraps one recognized-text string for the page; result stays null until setResult is called.
 */
package cn.raldelor.hybrid.api.controller.multimedia;

import java.io.Serializable;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class AsrResult implements Serializable {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
