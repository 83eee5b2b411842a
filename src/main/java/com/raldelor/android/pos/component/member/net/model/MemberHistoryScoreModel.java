/*
 * Plain record of one score change in a member's history list; its text fields start empty, not
 * null.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

/**
 * 一条积分记录: 编号、标题、积分变更数量、说明和时间
 */
public class MemberHistoryScoreModel extends BaseModel {
    public int id;
    public String title = "";
    public int score;
    public String description = "";
    public String add_time = "";
}
