/*
 * Request body for addEvaluationMsg, with shop name, device id, phone, evaluation type, message
 * and images as strings and a numeric shop id.
 */
package com.sollavo.widelypaycashier.source.av2.evaluation;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

public class EvalutionAddRequest extends BaseRequest{

    public String shopName;
    public String deviceId;
    public String phone;
    public String evaluationType;
    public String evaluationMessage;
    public String evaluationImages;
    public int shopId;

}
