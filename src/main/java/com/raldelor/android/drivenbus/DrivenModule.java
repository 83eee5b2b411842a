package com.raldelor.android.drivenbus;

/**
 * A receiver registered on DrivenBus. Its name is the first part of the addresses
 * ("module/name") that its @EventSubscribe methods answer.
 */
public interface DrivenModule {

    String getModuleName();
}
