package unnamed;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;

import java.util.List;

/**
 * The print monitor and its presenter: the print tasks by state, date and table, and the printers
 * printing for another one.
 */
public interface PrintMonitorContract {

    interface View {
        void setPresenter(Presenter presenter);

        BaseActivity getBaseActivity();

        /** Shows the tasks; init when they are a new full load (the base of the table filter). */
        void showTasks(List<PrintTaskDBModel> tasks, boolean init);

        void showBackupCount(int count);

        void setModuleName(String moduleName);

        /** The page is asked to show its data again. */
        void onRefresh();
    }

    abstract class Presenter {
        public abstract void loadTasks(int status, String date);

        public abstract void filterByTableNo(List<PrintTaskDBModel> tasks, String tableNo);

        /** The table filter's items: all tables first, then the shop's tables. */
        public abstract List<String> getTableNos();

        public abstract void loadBackupPrinterCount();
    }
}
