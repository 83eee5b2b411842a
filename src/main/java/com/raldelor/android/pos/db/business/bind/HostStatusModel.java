/*
 * Holds one row of the host_status table, keyed by hostid, with a host's device binding, its
 * business status, the logged-in user, shift, business day, session data and a sync flag. Every
 * field starts non-null, as an empty string or zero, and clone returns a copy from the superclass
 * clone.
 */
package com.raldelor.android.pos.db.business.bind;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DBColumn;
import unnamed.DBTable;

/**
 * 主机状态
 */

@DBTable(name = "host_status")
public class HostStatusModel extends DBModel {
    //*主机ID
    @DBColumn(name = "hostid", primaryKey = true)
    public String hostid = "";
    //设备名称
    @DBColumn(name = "device")
    public String device = "";
    //绑定时间
    @DBColumn(name = "bind_time")
    public String bind_time = "";
    //绑定次数
    @DBColumn(name = "bind_count")
    public int bind_count = 0;
    //绑定状态 1:已绑定 0:未绑定
    @DBColumn(name = "bind_status")
    public int bind_status = 0;
    //点单 1/交班 2
    @DBColumn(name = "biz_status")
    public int biz_status = 0;
    //登录人员
    @DBColumn(name = "current_user_id")
    public String current_user_id = "";
    //班次号
    @DBColumn(name = "shiftid")
    public String shiftid = "";
    //营业日
    @DBColumn(name = "sectionid")
    public String sectionid = "";
    //用户会话信息
    @DBColumn(name = "user_session")
    public String user_session = "";
    //是否已同步   0:未同步 1:同步
    @DBColumn(name = "sync_flag")
    public int sync_flag = 0;

    public HostStatusModel() {

    }

    @Override
    public HostStatusModel clone() {
        HostStatusModel newModel = null;
        try {
            newModel = (HostStatusModel) super.clone();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // If cloning fails, callers get null instead of an exception, so they must check the
            // result before using it.
            newModel = null;
        }
        return newModel;
    }
}
