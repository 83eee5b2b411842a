/*
 * Serializable holder for one recognition status message; the engine turns it into JSON with Gson,
 * so the field names result_status and results_recognition become the JSON keys.
 */
package cn.raldelor.libspeech.iflytek;

import java.io.Serializable;

public class IflytekAsrResult implements Serializable {

    public static final int RESULT_STATUS_BEGIN = 1;      //开始识别

    public static final int RESULT_STATUS_SUCCESS = 2;     //识别成功

    public static final int RESULT_STATUS_END = 3;       //结束

    /**
     * 结果状态 1=开始 2=识别中 3=结束
     */
    private int result_status;

    /**
     * 处理结果
     */
    private String[] results_recognition;

    public int getResult_status() {
        return result_status;
    }

    public void setResult_status(int result_status) {
        this.result_status = result_status;
    }

    public void setResults_recognition(String[] results_recognition) {
        this.results_recognition = results_recognition;
    }

    public String[] getResults_recognition() {
        return results_recognition;
    }
}
