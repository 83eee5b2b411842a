package com.raldelor.android.pos;

import com.raldelor.android.pos.base.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfigKeys;
import unnamed.ConfigStore;
import unnamed.PosSettingWriter;
import unnamed.ResourceStrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The numbered settings: what a screen writes under a number (or the number's text) is what the
 * others read under it; the device's own keys are kept apart from them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void writtenSettingsReadBackByNumber() {
        assertEquals("1", ResourceStrings.getValue(112, "1"));
        PosSettingWriter.write("112", "0");
        PosSettingWriter.write(424, "1");
        ConfigStore.set(104, "shop-9");

        assertEquals("0", AppContext.getInstance().getConfig("112", "1"));
        assertEquals(true, ResourceStrings.isTvPrintMwtipsOn());
        AppContext.getInstance().refreshConfig();
        assertEquals("shop-9", AppContext.getInstance().shopId);
        assertNull(ConfigKeys.get(104));

        ResourceStrings.remove(424);
        assertEquals(false, ResourceStrings.isTvPrintMwtipsOn());
    }
}
