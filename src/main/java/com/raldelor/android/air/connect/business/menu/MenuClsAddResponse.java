package com.raldelor.android.air.connect.business.menu;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 新建菜品分类的回复。
 */
public class MenuClsAddResponse extends BaseSocketResponse {
}
