/*
 * Sends the business centre a find-tables-with-dish request for an item code and unit code, and
 * hands the answer to a callback.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.table.FindTablesWithDishResponse;
import com.raldelor.android.pos.connect.business.table.TableRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.table.MenuSearchTableModel;

import java.util.List;

/**
 * Asks the business centre which tables in use have ordered a dish in a unit.
 */
public class TableQuery {

    public static void loadTables(int itemCd, int unitCd, final ResultCallback<List<MenuSearchTableModel>> callback) {
        SocketClient.create(TableRequest.class, new SocketDataCallback<FindTablesWithDishResponse>() {
            @Override
            public void onResponse(SocketResponse<FindTablesWithDishResponse> response) {
                // Only code 0 with data counts as success; a code 0 reply without data also goes
                // to onError, with the reply's message.
                if (response.code == 0 && response.data != null) {
                    callback.onResult(response.data.tables);
                } else {
                    callback.onError(response.message);
                }
            }
        }).findTablesWithDish(itemCd, unitCd);
    }
}
