/*
 * Remembers the last shop id seen for each order id so that repeated order pushes can be dropped.
 * One process-wide instance is created lazily under a class lock. The map is cleared all at once
 * when it grows past 5000 entries, after which earlier orders count as new again.
 */
package com.sollavo.widelypaycashier.business.push;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import unnamed.WcLog;

/**
 * 解决下发多条重复的push
 *
 */
public class MessageDeduplicator {

    private static MessageDeduplicator instance;

    public static MessageDeduplicator getInstance() {
        synchronized (MessageDeduplicator.class) {
            if (instance == null) {
                instance = new MessageDeduplicator();
            }
        }
        return instance;
    }

    /**
     * Keys are order ids and values are shop ids; a later shop id for the same order replaces the
     * earlier one.
     */
    private ArrayMap<String, String> recentMessages = new ArrayMap<>();

    private MessageDeduplicator() {
    }

    /**
     * 记录订单id与门店id
     * 超过5000条清空
     *
     * @param orderId        订单id
     * @param messageBizData 门店id
     * @return 是否记录成功
     */
    public boolean tryRecord(String orderId, String messageBizData) {
        String recent = recentMessages.get(orderId);
        // Example: ("A", "s1") is new and recorded; ("A", "s1") again returns false; ("A", "s2")
        // is new and overwrites. An empty recorded shop id is always treated as new.
        if (TextUtils.isEmpty(recent) || !TextUtils.equals(recent, messageBizData)) {
            // The size is checked before the put, so the map can reach 5001 entries; the next new
            // entry clears it and leaves size 1.
            if (recentMessages.size() > 5000) {
                recentMessages.clear();
            }
            recentMessages.put(orderId, messageBizData);
            return true;
        } else {
            WcLog.debug("%s：%s", "push_deduplication", "----- 重复推送：" + orderId);
            return false;
        }
    }
}
