/*
 * Supplies the current search keyword that the shop list adapter reads when binding rows.
 */
package com.sollavo.widelypaycashier.business.shoplist;

public interface KeywordProvider {
    String getKeyword();
}
