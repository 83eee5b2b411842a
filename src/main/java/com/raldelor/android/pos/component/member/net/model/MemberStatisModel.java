/*
 * A titled, typed group of member statistic items, with a helper that renders items as text, one
 * per line.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:会员统计
 */

public class MemberStatisModel extends BaseModel {
    public String title = "";
    public String type = "";
    public List<MemberAmountStatisItemModel> list = new ArrayList<>();

    /**
     * 拼接统计项内容, 每项一行
     */
    public static String appendContent(List<MemberAmountStatisItemModel> list) {
        // A null or empty list gives an empty string.
        if (ListUtil.isEmpty(list)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int index = 0;
        // Each item becomes its title, ": ", its value after NumberUtils.format, and its unit, in
        // that order.
        for (MemberAmountStatisItemModel model : list) {
            builder.append(model.title).append(": ")
                    .append(NumberUtils.format(model.value)).append(model.unit);
            // A newline goes only between items, not after the last. For example, two items A and
            // B give "A: <valueA><unitA>\nB: <valueB><unitB>".
            if (index != list.size() - 1) {
                builder.append("\n");
            }
            index++;
        }
        return builder.toString();
    }

}
