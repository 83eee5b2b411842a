/*
 * Serializable record of one submitted evaluation as returned by addEvaluationMsg: shop, device,
 * phone, type, message and images as strings, plus an id and timestamps.
 */
package com.sollavo.widelypaycashier.source.av2.evaluation;

import java.io.Serializable;

public class EvaluationData implements Serializable {

    public String shop_id;
    public String shop_name;
    public String device_id;
    public String phone;
    public String evaluation_type;
    public String evaluation_message;
    public String evaluation_images;
    public int id;
    public String create_time;
    public String update_time;
}
