/*
 * Holds two location request options read from the page, an integer coordType and a useLocal flag.
 * Fields the page leaves out keep Java defaults, 0 and false.
 */
package cn.raldelor.hybrid.api.controller.location;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class GetLocationParams implements Serializable {

    private int coordType;
    private boolean useLocal;

    public int getCoordType() {
        return coordType;
    }

    public void setCoordType(int coordType) {
        this.coordType = coordType;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public void setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
    }
}
