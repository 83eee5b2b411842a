/*
 * Plain record of one member privilege, both text fields starting empty, not null.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

/**
 * 会员的一项特权: 名称和使用说明
 */
public class MemberPrivateModel extends BaseModel {
    public String title = "";
    public String directions = "";
}
