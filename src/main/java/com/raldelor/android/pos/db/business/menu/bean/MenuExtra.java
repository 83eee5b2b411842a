package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a package's choices and its type (1: dishes chosen into the package).
 */
public class MenuExtra extends BaseModel {
    public int type = 0;
    public List<MenuExtraItem> itemList = new ArrayList<MenuExtraItem>();
}
