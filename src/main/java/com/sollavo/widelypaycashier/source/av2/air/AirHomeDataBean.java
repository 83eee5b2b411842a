/*
 * Home-screen payload: a taobao string plus the list of H5 entries.
 */
package com.sollavo.widelypaycashier.source.av2.air;

import java.io.Serializable;
import java.util.List;

public class AirHomeDataBean implements Serializable {
    public String taobao;
    public List<AirH5Bean> h5;
}
