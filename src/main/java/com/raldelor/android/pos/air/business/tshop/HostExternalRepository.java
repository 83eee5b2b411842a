/*
 * Reads and writes the shop, host-device and department rows of the local database mwclient.sqlite
 * through SqlHelper. query and loadDepts make their table when needed, then hand the callback
 * either the first matching row or a new model that carries only the looked-up keys, so the
 * callback never gets null. update deletes the matching rows before replacing, so a later query
 * reads back what was saved.
 */
package com.raldelor.android.pos.air.business.tshop;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.db.business.DeptDBModel;
import com.raldelor.android.pos.db.business.HostexternalDBModel;
import com.raldelor.android.pos.db.business.ShopDBModel;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.util.List;

import unnamed.ResultCallback;

/**
 * 本机保存的门店等资料（本地库 mwclient.sqlite）。
 */
public class HostExternalRepository {

    /**
     * 保存门店资料，替换同一门店的旧记录
     */
    public static void saveShop(ShopDBModel shop) {
        SqlHelper.replace("mwclient.sqlite", shop);
    }

    /**
     * 修改门店资料（名称、地址）后保存
     */
    public static void updateShopInfo(ShopDBModel shop) {
        saveShop(shop);
    }

    /**
     * 本站点的外接设备设置（tbhostexternal，fiCls 为设备类别，5 电子秤）；还没有时给出一条空值的新记录
     */
    public static void query(int cls, ResultCallback<HostexternalDBModel> callback) {
        String hostId = AppContext.getInstance().hostId;
        // The table is made before the select so that the select has a table to read on a first
        // start.
        SqlHelper.createTable("mwclient.sqlite", HostexternalDBModel.class);
        List<HostexternalDBModel> rows = SqlHelper.queryList("mwclient.sqlite",
                "select * from tbhostexternal where fsHostId = ? and fiCls = ?",
                new String[]{hostId, String.valueOf(cls)}, HostexternalDBModel.class);
        HostexternalDBModel model;
        if (rows.isEmpty()) {
            model = new HostexternalDBModel();
            model.fsHostId = hostId;
            model.fiCls = cls;
        } else {
            // When duplicate rows match, the first one returned is used.
            model = rows.get(0);
        }
        callback.onResult(model);
    }

    /**
     * 保存外接设备设置；同步来的表没有主键，先删去本站点这一类的旧记录，读出的才是存下的
     */
    public static void update(HostexternalDBModel model) {
        SqlHelper.createTable("mwclient.sqlite", HostexternalDBModel.class);
        // The key comes from the model itself, not from AppContext, so a model from query is saved
        // under the host and class it was read for.
        SqlHelper.database("mwclient.sqlite").delete("tbhostexternal", "fsHostId = ? and fiCls = ?",
                new String[]{model.fsHostId, String.valueOf(model.fiCls)});
        SqlHelper.replace("mwclient.sqlite", model);
    }

    /**
     * 本机保存的部门（tbdept）；还没有时给出一条该编号的新记录
     */
    public static void loadDepts(String deptId, ResultCallback<DeptDBModel> callback) {
        SqlHelper.createTable("mwclient.sqlite", DeptDBModel.class);
        List<DeptDBModel> rows = SqlHelper.queryList("mwclient.sqlite",
                "select * from tbdept where fsDeptId = ?", new String[]{deptId}, DeptDBModel.class);
        DeptDBModel model;
        if (rows.isEmpty()) {
            model = new DeptDBModel();
            model.fsDeptId = deptId;
        } else {
            model = rows.get(0);
        }
        callback.onResult(model);
    }
}
