/*
 * Holds the state of the notes screen: the menu item, every available note, and the notes chosen
 * so far. It is passed between screens as a Bundle Serializable.
 */
package com.raldelor.android.pos.cashier.business.dishs.remark;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：要求模型
 */
public class NoteModle extends BaseModel {

    public MenuItem menuItem;//菜品
    public List<NoteItemModel> allNote = new ArrayList<NoteItemModel>();//所有要求列表
    public List<NoteItemModel> selectedNote = new ArrayList<NoteItemModel>();//已选要求列表

    @Override
    public String toString() {
        // Joins each selected note's name and totalPrice with no separator between notes; for
        // example, "少辣 0.00加蛋 2.00".
        String data = "";
        for (NoteItemModel model : selectedNote) {
            data += model.name + " " + model.totalPrice.toString();
        }
        return data;
    }
}
