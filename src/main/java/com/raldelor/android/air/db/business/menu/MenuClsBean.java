package com.raldelor.android.air.db.business.menu;

import java.io.Serializable;

/**
 * 菜品分类：分类 id 与名称，菜品管理各页面之间以 Serializable 传递。
 */
public class MenuClsBean implements Serializable {
    public String fsMenuClsId;
    public String fsMenuClsName;
}
