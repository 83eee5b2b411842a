package com.sollavo.widelypaycashier.source.event;

/**
 * 支付成功通知事件
 */
public class PaySuccessEvent {
}
