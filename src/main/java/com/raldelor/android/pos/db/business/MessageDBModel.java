/*
 * Maps one row of the "message" table onto public fields through DbColumn annotations on a DBModel
 * subclass. Every field starts at 0 or an empty string, so a field that is never set holds that
 * default rather than null. The integer status fields use the codes listed in their comments, and
 * msgType's ranges separate system messages (100 to 199) from business messages (200 to 299).
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * Each DbColumn name here equals its field name, so renaming a Java field leaves its annotated
 * column name unchanged.
 */
@DbTable(name = "message")
public class MessageDBModel extends DBModel {

    /**
     * The code documents no codes for msgCategory; it defaults to 0, as msgType does, where 0
     * means unknown.
     */
    @DbColumn(name = "msgCategory")
    public int msgCategory = 0;

    /**
     * 消息类型
     * 0-未知
     * 100~199 系统消息
     * 200~299 业务消息消息
     * 100-考班面板通知
     * 101-机型升级通知
     * 102-外卖订单配送通知
     * 200-修改原价通知
     * 201-转台通知
     * 202-并台通知
     * 203-折台通知
     * 204-商品转增
     * 205-订单转菜
     * 206-未下单通知
     * 211-整单退款通知
     */
    @DbColumn(name = "msgType")
    public int msgType = 0;

    /**
     * 是否已读
     * 0-未读
     * 1-已读
     */
    @DbColumn(name = "readStatus")
    public int readStatus = 0;

    /**
     * 处理状态
     * 0-未处理
     * 1-已处理
     */
    @DbColumn(name = "dealStatus")
    public int dealStatus = 0;

    /**
     * 业务处理状态
     * 0-未处理
     * 1-处理中
     * 2-已处理
     */
    @DbColumn(name = "businessStatus")
    public int businessStatus = 0;
    /**
     * 消息头
     */
    @DbColumn(name = "msgHead")
    public String msgHead = "";
    /**
     * 消息详情
     */
    @DbColumn(name = "msgDes")
    public String msgDes = "";

    /**
     * 消息内容
     */
    @DbColumn(name = "msgBody")
    public String msgBody = "";

    /**
     * Held as a String like the create and update times; the code fixes no date format.
     */
    @DbColumn(name = "businessDate")
    public String businessDate = "";

    /**
     * 创建时间
     */
    @DbColumn(name = "createTime")
    public String createTime = "";
    /**
     * 创建人
     */
    @DbColumn(name = "createUser")
    public String createUser = "";
    /**
     * 更新时间
     */
    @DbColumn(name = "updateTime")
    public String updateTime = "";
    /**
     * 更新人
     */
    @DbColumn(name = "updateUser")
    public String updateUser = "";

    /**
     * 备用字段1
     * 根据类型使用不同的用途，
     */
    @DbColumn(name = "standBy1")
    public String standBy1 = "";
    /**
     * 备用字段2
     * 根据类型使用不同的用途，
     */
    @DbColumn(name = "standBy2")
    public String standBy2 = "";

    /**
     * 关联ID
     */
    @DbColumn(name = "correlationId")
    public String correlationId = "";

    /**
     * 区域ID
     */
    @DbColumn(name = "mareaId")
    public String mareaId = "";
    /**
     * 餐台
     */
    @DbColumn(name = "mtableId")
    public String mtableId = "";
    /**
     * 单号
     */
    @DbColumn(name = "sellNo")
    public String sellNo = "";
}
