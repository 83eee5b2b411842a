/*
 * Holds a member card's settings; clone narrows the inherited copy to this type so callers need no
 * cast.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

/**
 * 会员卡配置
 */
public class MemberCardConfigModel extends BaseModel {

    @Override
    public MemberCardConfigModel clone() throws CloneNotSupportedException {
        return (MemberCardConfigModel) super.clone();
    }
}
