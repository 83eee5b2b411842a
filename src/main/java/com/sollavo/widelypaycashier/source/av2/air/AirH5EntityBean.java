/*
 * Serializable group of H5 entries: a title plus its list of AirH5Bean items.
 */
package com.sollavo.widelypaycashier.source.av2.air;

import java.io.Serializable;
import java.util.List;

public class AirH5EntityBean implements Serializable {
    public String title;
    public List<AirH5Bean> list;
}
