/*
 * Request body sent over the socket route dishes/batchTurnDishes with command 15, which moves
 * chosen dish entries from one table to another. The annotation pairs it with
 * BatchTurnDishesResponse.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketRequest;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.menu.bean.TurnMenuItemModel;

import java.util.ArrayList;
import java.util.List;

@SocketRoute(path = "dishes/batchTurnDishes", response = BatchTurnDishesResponse.class, cmd = 15)
public class BatchTurnDishesRequest extends BaseSocketRequest {
    //转出桌
    public String oldSell = "";
    //	转台原因
    public String reason = "";
    //转入桌
    public String mewTableId = "";
    //选择条目
    public List<TurnMenuItemModel> list = new ArrayList<TurnMenuItemModel>();
    //是否来自智能点菜
    public boolean fromSmart = false;
}
