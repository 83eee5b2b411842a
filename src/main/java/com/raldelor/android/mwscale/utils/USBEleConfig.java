/*
 * Holds a named config; clone gives a field-by-field copy through BaseModel.
 */
package com.raldelor.android.mwscale.utils;

import com.raldelor.android.base.net.BaseModel;

/**
 * USB 电子秤的一种通讯配置（按名称区分），选中的配置存在本地设置里。
 */
public class USBEleConfig extends BaseModel {
    public String name = "";
}
