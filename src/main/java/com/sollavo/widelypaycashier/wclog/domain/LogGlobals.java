/*
 * Process-wide static slots for system and shop details, starting as null.
 */
package com.sollavo.widelypaycashier.wclog.domain;

/**
 * 全局变量
 */
public class LogGlobals {
    public static SystemInfo systemInfo;
    public static ShopInfo shopInfo;
}
