package com.sollavo.widelypaycashier.business.tradechart;

/**
 * Event posted after the trend data has been loaded.
 */

public class TradeChartConstants {
}
