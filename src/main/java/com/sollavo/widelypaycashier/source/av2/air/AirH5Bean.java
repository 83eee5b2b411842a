/*
 * Serializable holder for one H5 entry: its url, icon and title.
 */
package com.sollavo.widelypaycashier.source.av2.air;

import java.io.Serializable;

public class AirH5Bean implements Serializable {
    public String url;
    public String icon;
    public String title;
}
