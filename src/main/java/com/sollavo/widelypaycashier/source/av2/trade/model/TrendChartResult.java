package com.sollavo.widelypaycashier.source.av2.trade.model;

import java.io.Serializable;
import java.util.List;

//趋势图结果
public class TrendChartResult implements Serializable {

    //交易方式
    public int tradeType;

    //起始日期
    public String startDate;

    //终止日期
    public String endDate;

    //趋势数据
    public List<TrendPayDataBean> payDataBeans;
}
