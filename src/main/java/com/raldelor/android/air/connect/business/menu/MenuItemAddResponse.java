package com.raldelor.android.air.connect.business.menu;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 新建菜品的回复。
 */
public class MenuItemAddResponse extends BaseSocketResponse {
}
