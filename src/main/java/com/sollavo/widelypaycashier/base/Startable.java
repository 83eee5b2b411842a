/*
 * Contract for objects that can be started and later stopped.
 */
package com.sollavo.widelypaycashier.base;

public interface Startable {
    void start();
    void stop();
}
