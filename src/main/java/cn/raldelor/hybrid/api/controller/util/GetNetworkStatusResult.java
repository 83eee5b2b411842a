/*
 * Returns network state to the page as three booleans, connect, connected and counnected, plus two
 * strings, netType and type. Each field has its own setter. The three booleans only agree if the
 * caller sets all three, and any one left unset reads as false.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class GetNetworkStatusResult implements Serializable {

    private boolean connect;
    private boolean connected;
    private boolean counnected;
    private String netType;
    private String type;

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isCounnected() {
        return counnected;
    }

    public void setCounnected(boolean counnected) {
        this.counnected = counnected;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
