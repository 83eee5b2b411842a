/*
 * Serves the print monitor view from the business centre and the local table list. Loaded tasks go
 * to the view as a full load (init true). Filtering goes back to the view with init false, taken
 * from a list the caller supplies. The table names the filter offers come from the local table
 * list. Loading writes each task's document to app files so a later reprint can open it.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.business.print.view.PrintMonitorFragment;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.util.FileUtils;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The print monitor's presenter: loads the print tasks (keeping each one's document in the app's
 * files, where 重打 reads it) and the backup printers' count from the business centre, and filters
 * the tasks by table.
 */
public class PrintMonitorPresenter extends PrintMonitorContract.Presenter {

    /** The table filter's first item: every table. */
    public static final String ALL_TABLES = "全部";

    private final PrintMonitorContract.View view;

    public PrintMonitorPresenter(PrintMonitorFragment view) {
        this.view = view;
        // Registers itself with the view at construction, so the view can call the presenter right
        // away.
        view.setPresenter(this);
    }

    @Override
    public void loadTasks(int status, String date) {
        SocketClient.create(PrintMonitorRequest.class, new SocketDataCallback<List<PrintTaskDBModel>>() {
            @Override
            public void onResponse(SocketResponse<List<PrintTaskDBModel>> response) {
                if (response.success() && response.data != null) {
                    // the documents of the tasks are kept where the print monitor's 重打 reads them
                    for (PrintTaskDBModel task : response.data) {
                        // A task missing either its document or its uri gets no file, but it is
                        // still shown.
                        if (!TextUtils.isEmpty(task.html) && !TextUtils.isEmpty(task.uri)) {
                            // The file name is the uri with "/" turned into "_" plus ".html", e.g.
                            // "a/b" becomes "a_b.html", the same name PrintTaskMaker builds for
                            // reprinting.
                            FileUtils.writeFile(AppManager.getContext(), String.format("%s.html", task.uri.replace("/", "_")), task.html);
                        }
                    }
                    view.showTasks(response.data, true);
                } else {
                    // On failure, or when data is null, only a toast is shown and the view keeps
                    // its current tasks.
                    ToastUtil.show(response.message);
                }
            }
        }).loadTasks(status, date);
    }

    @Override
    public void filterByTableNo(List<PrintTaskDBModel> tasks, String tableNo) {
        // Empty text or the all-tables item shows the given list unfiltered.
        if (TextUtils.isEmpty(tableNo) || TextUtils.equals(tableNo, ALL_TABLES)) {
            view.showTasks(tasks, false);
            return;
        }
        List<PrintTaskDBModel> filtered = new ArrayList<>();
        for (PrintTaskDBModel task : tasks) {
            // Tasks are matched on fsOtherNo against the chosen item, and those items are the
            // table names listed by getTableNos.
            if (TextUtils.equals(task.fsOtherNo, tableNo)) {
                filtered.add(task);
            }
        }
        view.showTasks(filtered, false);
    }

    @Override
    public List<String> getTableNos() {
        List<String> names = new ArrayList<>();
        names.add(ALL_TABLES);
        // Ensures the table exists before it is queried.
        SqlHelper.createTable("mwclient.sqlite", MtableDBModel.class);
        for (MtableDBModel table : SqlHelper.queryList("mwclient.sqlite", "select * from tbmtable", MtableDBModel.class)) {
            names.add(table.fsmtablename);
        }
        return names;
    }

    @Override
    public void loadBackupPrinterCount() {
        SocketClient.create(PrintMonitorRequest.class, new SocketDataCallback<Integer>() {
            @Override
            public void onResponse(SocketResponse<Integer> response) {
                // Failures are silent, and the count shown stays as it was.
                if (response.success() && response.data != null) {
                    view.showBackupCount(response.data);
                }
            }
        }).loadBackupPrinterCount();
    }
}
