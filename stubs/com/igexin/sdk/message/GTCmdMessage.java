/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served): message.GTCmdMessage, written
 * from the calls in the project. The answer to a command.
 */
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public GTCmdMessage(String appid, String pkgName, String clientId, int action) {
        super(appid, null, null, pkgName, clientId);
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
