/*
 * Serializable wrapper whose rows list holds the evaluation types a response returns.
 */
package com.sollavo.widelypaycashier.source.av2.evaluation;

import java.io.Serializable;
import java.util.List;

public class EvakuationTypeData implements Serializable {

    public List<EvakuationTypeBean> rows;

}
