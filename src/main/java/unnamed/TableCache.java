package unnamed;

import com.raldelor.android.pos.connect.business.table.GetTablesResponse;
import com.raldelor.android.pos.connect.business.table.TableRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.table.TableStatusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table map as the business centre last gave it: the areas (the first one, "全部", stands for
 * every table), the tables, each area's tables and the state of each table in use.
 */
public class TableCache {

    public static final TableCache instance = new TableCache();

    public final List<MareaDBModel> areas = new ArrayList<>();
    public final List<MtableDBModel> tables = new ArrayList<>();
    public final Map<String, List<MtableDBModel>> areaTables = new HashMap<>();
    public final Map<String, TableStatusBean> tableStatusMap = new HashMap<>();

    /**
     * Asks the business centre for the table map, keeps it and reports whether it came.
     */
    public void refresh(final CompletionCallback<TableCache> callback) {
        SocketClient.create(TableRequest.class, new SocketDataCallback<GetTablesResponse>() {
            @Override
            public void onResponse(SocketResponse<GetTablesResponse> response) {
                if (response.code == 0 && response.data != null) {
                    update(response.data);
                    callback.onResult(true, 0, "", TableCache.this);
                } else {
                    callback.onResult(false, response.code, response.message, TableCache.this);
                }
            }
        }).getTables();
    }

    public synchronized void update(GetTablesResponse data) {
        areas.clear();
        tables.clear();
        areaTables.clear();
        tableStatusMap.clear();
        MareaDBModel all = new MareaDBModel();
        all.fsMAreaName = "全部";
        areas.add(all);
        areas.addAll(data.areas);
        for (MtableDBModel table : data.tables) {
            tables.add(table);
            List<MtableDBModel> list = areaTables.get(table.fsmareaid);
            if (list == null) {
                list = new ArrayList<>();
                areaTables.put(table.fsmareaid, list);
            }
            list.add(table);
        }
        for (TableStatusBean status : data.statuses) {
            tableStatusMap.put(status.fsmtableid, status);
        }
    }
}
