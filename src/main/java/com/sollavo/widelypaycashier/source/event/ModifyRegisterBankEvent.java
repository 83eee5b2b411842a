/*
 * Fieldless event type, meaningful only through its class when posted.
 */
package com.sollavo.widelypaycashier.source.event;

public class ModifyRegisterBankEvent {
}
