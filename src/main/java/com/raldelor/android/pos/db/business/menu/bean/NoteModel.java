/*
 * Maps a note group row keyed by fsAskGpId, with its name and a display flag, plus an unmapped
 * list of note items. clone replaces a non-null item list through ListUtil.copy. Errors are
 * logged, and clone then returns null or a partial copy.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.sqlite.base.DBModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.DBColumn;
import unnamed.Logger;

public class NoteModel extends DBModel {

    //备注组id
    @DBColumn(name = "fsAskGpId", primaryKey = true)
    public String groupID = "";
    //备注组名字
    @DBColumn(name = "fsAskGpName")
    public String name = "";
    //前台是否显示
    @DBColumn(name = "fiIsShow")
    public int fiIsShow = 0;

    public List<NoteItemModel> itemList = new ArrayList<>();

    @Override
    public NoteModel clone() {
        NoteModel object = null;
        try {
            object = (NoteModel) super.clone();
            if (this.itemList != null) {
                object.itemList = ListUtil.copy(this.itemList);
            }
        } catch (Exception e) {

            Logger.logError(e);
        }
        return object;
    }
}
