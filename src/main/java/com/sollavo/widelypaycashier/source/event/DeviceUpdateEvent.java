/*
 * Holds no fields, so posting an instance conveys only that the event occurred.
 */
package com.sollavo.widelypaycashier.source.event;

public class DeviceUpdateEvent {
    // 设备更新
}
