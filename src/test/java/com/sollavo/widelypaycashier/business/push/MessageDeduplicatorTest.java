package com.sollavo.widelypaycashier.business.push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A payment pushed twice is announced once: the order id with the same shop id is a repeat.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDeduplicatorTest {

    @Test
    public void onlyTheSameOrderOfTheSameShopIsARepeat() {
        MessageDeduplicator dedup = MessageDeduplicator.getInstance();
        assertTrue(dedup.tryRecord("dedup-1", "10001"));
        assertFalse(dedup.tryRecord("dedup-1", "10001"));
        assertTrue(dedup.tryRecord("dedup-2", "10001"));
        assertTrue(dedup.tryRecord("dedup-1", "10002"));
        // An order without a shop id is never taken for a repeat.
        assertTrue(dedup.tryRecord("dedup-3", ""));
        assertTrue(dedup.tryRecord("dedup-3", ""));
    }

    @Test
    public void pastFiveThousandOrdersTheRecordStartsAfresh() {
        MessageDeduplicator dedup = MessageDeduplicator.getInstance();
        assertTrue(dedup.tryRecord("fresh-0", "10001"));
        for (int i = 1; i <= 5001; i++) {
            dedup.tryRecord("fresh-" + i, "10001");
        }
        assertTrue(dedup.tryRecord("fresh-0", "10001"));
    }
}
