package com.raldelor.android.pos;

import android.os.Looper;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventSubscribe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call to "module/name" reaches the method subscribed under it, whichever attribute names the
 * address; a module registered again under its name takes the earlier one's place; post arrives
 * on the main thread later; a sticky receiver gets what was sent before it registered.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivenBusTest {

    static class Shift implements DrivenModule {
        final List<String> got = new ArrayList<>();

        @Override
        public String getModuleName() {
            return "shift";
        }

        @EventSubscribe(path = "shift/close", uiThread = true)
        public void close(String shiftId, int count) {
            got.add("close " + shiftId + " " + count);
        }

        @EventSubscribe(value = "refresh")
        private void refresh() {
            got.add("refresh");
        }

        @EventSubscribe(uri = "setting/refreshSetting", sticky = true)
        public void setting(String key, String value) {
            got.add(key + "=" + value);
        }
    }

    @Test
    public void callReachesTheSubscribedMethod() {
        DrivenBus.call("setting/refreshSetting", "413", "1");
        Shift first = new Shift();
        DrivenBus.register(first);
        assertEquals("[413=1]", first.got.toString());

        Shift second = new Shift();
        DrivenBus.register(second);
        DrivenBus.call("shift/close", "S1", 2);
        DrivenBus.send("shift/refresh");
        DrivenBus.post("shift/close", "S2", 3);
        assertEquals("[413=1, close S1 2, refresh]", second.got.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[413=1, close S1 2, refresh, close S2 3]", second.got.toString());
        assertEquals("[413=1]", first.got.toString());

        DrivenBus.unregister(second);
        DrivenBus.call("shift/refresh");
        assertEquals(4, second.got.size());
    }
}
