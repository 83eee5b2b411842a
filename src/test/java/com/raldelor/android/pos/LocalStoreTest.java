/*
 * Imports a menu as JSON tables into the local store "mwclient.sqlite", then reads it back with
 * the menu search's SQL into SellListModel objects. The SQL joins each item to its units on
 * fiItemCd and keeps only items with fiStatus '1' whose fiItemKind is '1' or '4', and units whose
 * status is not '13'. Of the two items imported, only item 1 passes, so exactly one row comes
 * back. A second import with empty arrays must leave the query empty, which shows that an import
 * replaces the earlier rows rather than adding to them.
 */
package com.raldelor.android.pos;

import com.raldelor.android.pos.base.DatabaseImporter;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.android.sqlite.base.DatabaseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The business centre's data, imported into the local store as a login imports it, reads back
 * through the menu search's own query into its model; a second import replaces the first.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /** The menu search's query (MenuSearchTableContainerFragment). */
    private static final String MENU_SEARCH = "select  tbmenuitem.fiItemCd,tbmenuitem.fsHelpCode,tbmenuitem.fsItemId,tbmenuitem.fsItemName,tbMenuItemUint.fdSalePrice,tbMenuItemUint.fsOrderUint,tbMenuItemUint.fiOrderUintCd,tbMenuItemUint.fiStatus as unitstatus,tbMenuItemUint.fdInvQty as unitLeft from tbmenuitem "
            + "inner join tbMenuItemUint on tbmenuitem.fiItemCd=tbMenuItemUint.fiItemCd where tbmenuitem.fiStatus='1' and tbMenuItemUint.fiStatus<>'13' and tbmenuitem.fiItemKind in ('1', '4') ";

    @Test
    public void importedMenuReadsBackAsModels() {
        // The sync flag must start false, so that the later true can only come from this import.
        assertFalse(SyncState.isSynced());
        DatabaseImporter.importData("mwclient.sqlite", "{"
                + "\"tbmenuitem\":[{\"fiItemCd\":1,\"fsItemId\":\"A1\",\"fsItemName\":\"宫保鸡丁\",\"fsHelpCode\":\"GBJD\",\"fiStatus\":1,\"fiItemKind\":1},"
                + "{\"fiItemCd\":2,\"fsItemId\":\"A2\",\"fsItemName\":\"停售菜\",\"fsHelpCode\":\"TSC\",\"fiStatus\":2,\"fiItemKind\":1}],"
                + "\"tbMenuItemUint\":[{\"fiItemCd\":1,\"fiOrderUintCd\":11,\"fsOrderUint\":\"份\",\"fdSalePrice\":28.50,\"fiStatus\":1,\"fdInvQty\":5},"
                + "{\"fiItemCd\":2,\"fiOrderUintCd\":21,\"fsOrderUint\":\"份\",\"fdSalePrice\":9,\"fiStatus\":1,\"fdInvQty\":0}]}", "20261217");

        // Item 2 ("停售菜") has fiStatus 2 and fails the where clause, so its unit 21 never reaches
        // the result.
        List<SellListModel> items = DatabaseQuery.queryList("mwclient.sqlite", MENU_SEARCH, SellListModel.class);
        assertEquals(1, items.size());
        assertEquals("宫保鸡丁", items.get(0).fsItemName);
        assertEquals(11, items.get(0).fiOrderUintCd);
        // compareTo ignores scale, so the imported 28.50 matches 28.5; BigDecimal.equals would
        // treat the two as different.
        assertEquals(0, new BigDecimal("28.5").compareTo(items.get(0).fdSalePrice));
        // A successful import is what turns the sync flag on.
        assertTrue(SyncState.isSynced());

        // Both tables are sent empty, so any row that survived this import would still show up in
        // the query below.
        DatabaseImporter.importData("mwclient.sqlite", "{\"tbmenuitem\":[],\"tbMenuItemUint\":[]}", "20261218");
        assertTrue(DatabaseQuery.queryList("mwclient.sqlite", MENU_SEARCH, SellListModel.class).isEmpty());
    }
}
