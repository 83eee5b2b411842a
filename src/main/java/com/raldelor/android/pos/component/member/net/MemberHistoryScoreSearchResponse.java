/*
 * Carries one page of a member's score history back from the member API; the caller reads
 * data.list for the records and havenext to decide whether to ask for more.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.base.net.BaseNetModel;
import com.raldelor.android.pos.component.member.net.model.MemberHistoryScoreModel;

import java.util.ArrayList;

/**
 * 获取历史积分数据返回: 一批积分记录, havenext 为 0 时没有后续数据
 */
public class MemberHistoryScoreSearchResponse extends BaseMemberResponse {
    /**
     * Starts as an empty holder, so code reading it before any data arrives sees an empty list,
     * not null.
     */
    public ScoreList data = new ScoreList();

    public static class ScoreList extends BaseNetModel {
        public int havenext;
        public ArrayList<MemberHistoryScoreModel> list = new ArrayList<>();
    }
}
