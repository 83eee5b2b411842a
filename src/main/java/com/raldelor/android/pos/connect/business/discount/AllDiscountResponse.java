package com.raldelor.android.pos.connect.business.discount;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉取所有业务优惠信息返回model
 */

public class AllDiscountResponse extends BaseSocketResponse {
    //折扣95折，98折.....
    public List<DiscountDBModel> discountList = new ArrayList<DiscountDBModel>();
    //抹零配置信息
    public List<DiscountDBModel> discountCutList = new ArrayList<DiscountDBModel>();
    //现金配置信息
    public DiscountDBModel discountCash = null;
    //菜品优惠列表
    public ArrayMap<String, List<String>> menuItemAndDiscountMap = new ArrayMap<String, List<String>>();
    //可不可以赠送
    public boolean canGift = false;
    //当前是否是会员
    public boolean isMember = false;
    //抹零ID
    public String dicountCutId = "";
    //不是会员下可不可以用会员优惠
    public boolean canUseMemPriceWithoutMem = false;
}
