/*
 * Serializable row for one evaluation type, with a numeric id and status, the type text, and
 * create and update times as strings.
 */
package com.sollavo.widelypaycashier.source.av2.evaluation;

import java.io.Serializable;

public class EvakuationTypeBean implements Serializable {

    public int id;
    public String evaluation_type;
    public int status;
    public String create_time;
    public String update_time;

}
