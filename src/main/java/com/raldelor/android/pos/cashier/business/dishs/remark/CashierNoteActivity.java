/*
 * Hosts NoteFragment as a standalone screen for the menu item passed in the intent under the
 * MenuItem class's simple name. When notes are confirmed, it posts the item and its notes on the
 * DrivenBus and then finishes.
 */
package com.raldelor.android.pos.cashier.business.dishs.remark;

import android.os.Bundle;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

/**
 * 类描述：选择要求界面
 */
public class CashierNoteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取菜品信息
        MenuItem menuItem = (MenuItem) getIntent().getSerializableExtra(MenuItem.class.getSimpleName());
        NoteFragment fragment = NoteFragment.newInstanceFromMenuItem(menuItem);
        fragment.setOnNotesSelectedListener(notes -> {
            // The item and the chosen notes go out on the bus before finish(), so the listening
            // screen receives them.
            DrivenBus.post("ComboEditorDialogFragment/updateMenuItemNote", menuItem, notes);
            finish();
        });
        FragmentNavigator.show(this, fragment, NoteFragment.TAG);
    }

}
