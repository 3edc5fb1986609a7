/*
 * Checks that the process-wide MessageDelivery object hands a delivered message only to the
 * subscribers of that topic. It also checks that delivering to a topic nobody subscribed to
 * completes without error.
 */
package com.samsung.android.service.health.base.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MessageDeliveryTest {
    @Test
    public void deliverReachesEachSubscriberOfTheTopicOnly() {
        List<byte[]> permission = new ArrayList<>();
        List<byte[]> unit = new ArrayList<>();
        MessageDelivery.INSTANCE.subscribe("test-permission", message -> {
            permission.add(message);
            return kotlin.Unit.INSTANCE;
        });
        MessageDelivery.INSTANCE.subscribe("test-unit", message -> {
            unit.add(message);
            return kotlin.Unit.INSTANCE;
        });

        // blockingAwait makes each delivery finish before the assertions. The second call must
        // complete even though no subscriber exists for its topic.
        MessageDelivery.INSTANCE.deliver("test-permission", new byte[] {1, 2}).blockingAwait();
        MessageDelivery.INSTANCE.deliver("no-subscriber", new byte[] {3}).blockingAwait();

        assertEquals(1, permission.size());
        assertArrayEquals(new byte[] {1, 2}, permission.get(0));
        assertEquals(0, unit.size());
    }
}
