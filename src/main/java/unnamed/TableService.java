package unnamed;

import com.raldelor.android.pos.connect.business.setting.GetAllTableInfosResponse;
import com.raldelor.android.pos.connect.business.setting.MandatoryUnLockTableResponse;
import com.raldelor.android.pos.connect.business.table.TableRequest;

/**
 * The business centre's table requests of the settings: every table in brief, and unlocking a
 * table that a terminal left locked.
 */
public class TableService {

    public static void fetchTables(SocketDataCallback<GetAllTableInfosResponse> callback) {
        SocketClient.create(TableRequest.class, callback).getAllTableInfos();
    }

    public static void unlockTable(String tableId, SocketDataCallback<MandatoryUnLockTableResponse> callback) {
        SocketClient.create(TableRequest.class, callback).unlockTable(tableId);
    }
}
