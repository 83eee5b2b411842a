package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.business.print.view.PrintTaskMakeSingleFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;

/**
 * Makes a print task's document again (重打): shows the task's document (the file named by its uri,
 * filled with the task's fields) with a reprint button; confirming it asks the business centre to
 * print the task again.
 */
public class PrintTaskMaker {

    public void reprint(Activity host, PrintTaskDBModel task) {
        JSONObject params = (JSONObject) JSON.toJSON(task);
        params.put("uri", String.format("%s.html", task.uri.replace("/", "_")));
        PrintTaskMakeSingleFragment fragment = new PrintTaskMakeSingleFragment();
        fragment.setData(String.format("重打%s", task.fsReportName), task, params);
        ConfirmDialog.show(host, fragment, PrintTaskMakeSingleFragment.class.getSimpleName());
    }
}
