/*
 * Callback that receives the PayStatusData loaded by PayStatusRunnable.statusJump.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

public interface StatusRunnable {
    void run(PayStatusData statusData);
}
