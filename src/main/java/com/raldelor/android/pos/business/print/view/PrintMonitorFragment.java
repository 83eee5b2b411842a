/*
 * Shows the print tasks for one business date as a list that can be filtered by status tab, by
 * date and by table number, and lets the user reprint a task or view its attempt details. The
 * fragment collects the filter values and asks the presenter to load tasks or the backup printer
 * count. The presenter answers through showTasks and showBackupCount. The presenter field is only
 * assigned in setPresenter, so it must be set before setupViews runs. The fragment registers on
 * DrivenBus so that the "printmonitor/resetPrinter" event can refresh the backup count.
 */
package com.raldelor.android.pos.business.print.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.business.permissions.view.NiceSpinner;
import com.raldelor.android.pos.business.setting.view.PrinterDealDialogFragment;
import com.raldelor.android.pos.component.calendar.CalendarDialog;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.FileUtils;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DateFormatUtil;
import unnamed.EventSubscribe;
import unnamed.HostUtil;
import unnamed.ItemViewHolder;
import unnamed.LogHelper;
import unnamed.PrintMonitorContract;
import unnamed.PrintMonitorPresenter;
import unnamed.PrintTaskMaker;

public class PrintMonitorFragment extends HomeFragment implements DrivenModule, PrintMonitorContract.View {

    private View printerRootView;

    private TextView selectTimeView;
    private TextView allTab;
    private TextView failTab;
    private TextView successTab;
    private TextView backupCountView;

    private RecyclerView taskListView;
    private BaseRecyclerAdapter<PrintTaskDBModel> taskAdapter;

    private PrintMonitorContract.Presenter presenter;

    /**
     * Status sent to presenter.loadTasks: 0 for the all tab, 3 for failed and 4 for succeeded, as
     * set by the tab handlers below.
     */
    private int statusFilter;//筛选任务状态过滤
    private String selectedDate = "";//日期过滤
    private String tableNoFilter = "";//桌号过滤
    private NiceSpinner tableSpinner;
    /**
     * Holds the last full list loaded with init true. Table-number filtering always starts from
     * this list, not from what the adapter currently shows.
     */
    public List<PrintTaskDBModel> tasks = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Air devices get their own layout. The same view ids are used for both layouts, and
        // bindListeners and updateTabs rely on that.
        View view = inflater.inflate(AppContext.getInstance().isAir() ? R.layout.air_print_listbox_layout : R.layout.print_listbox_layout, container, false);
        DrivenBus.register(this);
        // The new presenter is not kept here. The field is filled only through setPresenter.
        new PrintMonitorPresenter(this);
        this.bindViews(view);
        this.bindListeners();
        this.setupViews();

        return view;
    }

    private void bindViews(View view) {
        printerRootView = view.findViewById(R.id.root_printer);
        selectTimeView = (TextView) view.findViewById(R.id.tv_print_select_time);
        allTab = (TextView) view.findViewById(R.id.tv_print_all);
        failTab = (TextView) view.findViewById(R.id.tv_print_fail);
        successTab = (TextView) view.findViewById(R.id.tv_print_success);
        backupCountView = (TextView) view.findViewById(R.id.back_up_printer_count);
        taskListView = (RecyclerView) view.findViewById(R.id.printer_listbox_info_container);
        tableSpinner = (NiceSpinner) view.findViewById(R.id.tvTableNo);
    }

    private void bindListeners() {
        allTab.setOnClickListener(tabClickListener);
        failTab.setOnClickListener(tabClickListener);
        successTab.setOnClickListener(tabClickListener);
        backupCountView.setOnClickListener(tabClickListener);
        selectTimeView.setOnClickListener(tabClickListener);
    }

    /**
     * Sets the initial filters: today's business date, the failed tab and no table number. It then
     * wires the list and starts the first load of tasks and of the backup printer count.
     */
    private void setupViews() {
        selectedDate = AppContext.getInstance().businessDate;
        statusFilter = 3;
        selectedDate = AppContext.getInstance().businessDate;
        tableNoFilter = "";
        selectTimeView.setText(selectedDate);
        // Opens on the failed tab, which matches the statusFilter of 3 set above. This call also
        // clears the table filter.
        updateTabs(false, true, false);
        createAdapter();
        taskListView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        taskListView.setAdapter(taskAdapter);
        // The table spinner is shown only when the host's class is not 13. Otherwise it is hidden
        // and table filtering is not offered.
        if (HostUtil.getHost(AppContext.getInstance().shopId, AppContext.getInstance().hostId).fiHostCls != 13) {
            tableSpinner.setItems(presenter.getTableNos());
            tableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The filter is the spinner item's toString text. It is passed with the full
                    // tasks list so the presenter can narrow it.
                    tableNoFilter = adapterView.getAdapter().getItem(i).toString();
                    presenter.filterByTableNo(tasks, tableNoFilter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            tableSpinner.setVisibility(View.GONE);
        }

        presenter.loadTasks(statusFilter, selectedDate);

        presenter.loadBackupPrinterCount();
    }


    /**
     * One listener serves the three status tabs, the date field and the backup count view, and
     * picks the action by view id. ClickGuard drops clicks that come too close together.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickGuard.canClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_print_all://点击全部标签
                    LogHelper.log("1406", "打印监控 点击了打印全部标签");
                    // 0 asks for tasks of every status. Each tab keeps the current selectedDate
                    // and only changes the status.
                    statusFilter = 0;
                    updateTabs(true, false, false);
                    presenter.loadTasks(statusFilter, selectedDate);
                    break;
                case R.id.tv_print_fail://点击失败标签
                    LogHelper.log("1406", "打印监控 点击了打印失败标签");
                    statusFilter = 3;
                    updateTabs(false, true, false);
                    presenter.loadTasks(statusFilter, selectedDate);
                    break;
                case R.id.tv_print_success://点击成功标签
                    LogHelper.log("1406", "打印监控 点击了打印成功标签");
                    statusFilter = 4;
                    updateTabs(false, false, true);
                    presenter.loadTasks(statusFilter, selectedDate);
                    break;
                case R.id.tv_print_select_time:
                    // The calendar is anchored on the root view and opens on today's date, not on
                    // selectedDate.
                    CalendarDialog dialog = new CalendarDialog(requireActivity(), printerRootView);
                    dialog.setDate(DateFormatUtil.getCurrentDate("yyyy-MM-dd"));
                    dialog.show();
                    dialog.setOnDateSelectListener(new CalendarDialog.OnDateSelectListener() {
                        @Override
                        public void onDateSelected(String date) {
                            selectTimeView.setText(date);
                            selectedDate = date;
                            // A new date clears the table filter and resets the spinner to its
                            // first item. The reload then uses the current status with the new
                            // date.
                            tableNoFilter = "";
                            tableSpinner.setSelectedIndex(0);
                            presenter.loadTasks(statusFilter, selectedDate);
                        }
                    });
                    break;
                case R.id.back_up_printer_count:
                    LogHelper.log("1406", "打印监控 点击了备用打印机");
                    PrinterDealDialogFragment ndf = new PrinterDealDialogFragment();
                    // Opens the backup printer dialog with type 0.
                    ndf.setType(0);
                    ndf.show(getChildFragmentManager(), "");
                    break;
            }

        }
    };


    public void createAdapter() {
        // Each row shows one PrintTaskDBModel. Its buttons carry the model in their tag, so the
        // single itemClickListener knows which task was clicked.
        taskAdapter = new BaseRecyclerAdapter<PrintTaskDBModel>(getContext(), R.layout.print_listbox_item) {

            @Override
            public boolean onItemLongClick(View view, PrintTaskDBModel printTaskDBModel, int i) {
                return false;
            }

            @Override
            public void bindView(ItemViewHolder viewHolder, PrintTaskDBModel dbModel, int i) {
                String statusString = "";
                // Status 1 is waiting, 3 failed, 4 succeeded and 8 timed out. Any other value
                // shows an empty status.
                if (dbModel.fiStatus == 1) {//等待
                    statusString = getString(R.string.printer_wait);
                } else if (dbModel.fiStatus == 3) {//失败
                    statusString = getString(R.string.fail);
                } else if (dbModel.fiStatus == 4) {//成功
                    statusString = getString(R.string.success);
                } else if (dbModel.fiStatus == 8) {//超时
                    statusString = getString(R.string.overdue);
                }

                boolean isFail = dbModel.fiStatus == 3;

                // Marks every cell of a failed row as selected, so the row can be styled through
                // its layout's state selectors. Rows for other statuses are set back to
                // unselected.
                viewHolder.getView(R.id.tv_print_item_table_name).setSelected(isFail);
                viewHolder.getView(R.id.tv_print_item_status).setSelected(isFail);
                viewHolder.getView(R.id.tv_print_item_type).setSelected(isFail);
                viewHolder.getView(R.id.tv_print_item_dept).setSelected(isFail);
                viewHolder.getView(R.id.tv_print_item_printer).setSelected(isFail);
                viewHolder.getView(R.id.tv_print_item_time).setSelected(isFail);

                viewHolder.setText(R.id.tv_print_item_table_name, dbModel.fsOtherNo);
                viewHolder.setText(R.id.tv_print_item_status, statusString);
                viewHolder.setText(R.id.tv_print_item_type, dbModel.fsReportName);
                viewHolder.setText(R.id.tv_print_item_dept, dbModel.fsDeptName);
                // Tasks sent to a backup printer get "(备用)" after the printer name.
                viewHolder.setText(R.id.tv_print_item_printer, dbModel.is_backup_printer == 1 ? dbModel.fsPrinterName + "(备用)" : dbModel.fsPrinterName);
                // Keeps only the hour and minute of the creation timestamp, so a time part of
                // "14:05:33" shows as "14:05".
                viewHolder.setText(R.id.tv_print_item_time, DateFormatUtil.convert(dbModel.fsCreateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));


                TextView make = (TextView) viewHolder.getView(R.id.tv_print_item_make);
                // Hidden by default, so a recycled row does not keep the reprint button of an
                // earlier task.
                make.setVisibility(View.INVISIBLE);
                // The stored receipt file name is the task uri with "/" replaced by "_", plus
                // ".html". For example, uri "a/b" reads "a_b.html".
                String fileName = String.format("%s.html", dbModel.uri.replace("/", "_"));
                String content = FileUtils.readFile(getContext(), fileName);
                if (!TextUtils.isEmpty(content)) {//只要有生成单据，都可以重打，不管单据是什么状态的。
                    // Even when a receipt exists, reprint is visible only for tasks whose fsDate
                    // equals the current business date.
                    make.setVisibility(TextUtils.equals(AppContext.getInstance().businessDate, dbModel.fsDate) ? View.VISIBLE : View.INVISIBLE);
                    // Make-order reports get a fixed make-order reprint label. Any other report is
                    // labelled "重打" followed by its report name.
                    make.setText(dbModel.fsReportName.contains(getContext().getString(R.string.printer_make_order))
                            ? getString(R.string.printer_make_order_reappear) + getString(R.string.printer_make_order) : String.format("重打%s", dbModel.fsReportName));
                    make.setTag(dbModel);
                    make.setOnClickListener(itemClickListener);
                }


                TextView detail = (TextView) viewHolder.getView(R.id.tv_print_item_detail);
                detail.setTag(dbModel);
                detail.setOnClickListener(itemClickListener);
                // On Air devices both row buttons use the Air text color and outlined background.
                if (AppContext.getInstance().isAir()) {
                    make.setTextColor(getResources().getColor(R.color.color_4c4c4c));
                    make.setBackgroundResource(R.drawable.air_bg_cubic_whole_black);
                    detail.setTextColor(getResources().getColor(R.color.color_4c4c4c));
                    detail.setBackgroundResource(R.drawable.air_bg_cubic_whole_black);
                }

            }

            // Shared by the reprint and detail buttons of every row, and reads the task from the
            // clicked view's tag. The detail dialog is given the task's raw fsTaskDetail string to
            // parse.
            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickGuard.canClick()) {
                        return;
                    }
                    PrintTaskDBModel dbModel = (PrintTaskDBModel) v.getTag();
                    switch (v.getId()) {
                        case R.id.tv_print_item_make://重打
                            new PrintTaskMaker().reprint(requireActivity(), dbModel);
                            break;
                        case R.id.tv_print_item_detail://任务详情
                            PrintTaskDetailDialog dialog = new PrintTaskDetailDialog();
                            dialog.setDetails(dbModel.fsTaskDetail);
                            ConfirmDialog.show(requireActivity(), dialog, "");
                            break;
                    }
                }
            };
        };
    }

    @Override
    public void setPresenter(PrintMonitorContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return super.getBaseActivity();
    }

    /**
     * 切换tab时刷新tab 状态
     */
    public void updateTabs(boolean all, boolean fail, boolean success) {
        if (AppContext.getInstance().isAir()) {
            allTab.setTextColor(getResources().getColor(R.color.color_4c4c4c));
            failTab.setTextColor(getResources().getColor(R.color.color_4c4c4c));
            successTab.setTextColor(getResources().getColor(R.color.color_4c4c4c));
            allTab.setBackgroundColor(Color.TRANSPARENT);
            failTab.setBackgroundColor(Color.TRANSPARENT);
            successTab.setBackgroundColor(Color.TRANSPARENT);
            if (all) {
                allTab.setTextColor(getResources().getColor(R.color.system_red));
                allTab.setBackgroundResource(R.drawable.view_air_printmonitor_tabbg);
            } else if (fail) {
                failTab.setTextColor(getResources().getColor(R.color.system_red));
                failTab.setBackgroundResource(R.drawable.view_air_printmonitor_tabbg);
            } else if (success) {
                successTab.setTextColor(getResources().getColor(R.color.system_red));
                successTab.setBackgroundResource(R.drawable.view_air_printmonitor_tabbg);
            }
        } else {
            allTab.setSelected(all);
            failTab.setSelected(fail);
            successTab.setSelected(success);
        }
        tableNoFilter = "";
        tableSpinner.setSelectedIndex(0);
    }

    /**
     * 设置任务清单
     *
     * @param tasks 任务
     */
    @Override
    public void showTasks(List<PrintTaskDBModel> tasks, boolean init) {
        if (init) {
            this.tasks.clear();
            this.tasks.addAll(tasks);
            taskAdapter.setData(this.tasks);
        } else {
            taskAdapter.setData(tasks);
        }
        taskAdapter.refresh();
    }

    @Override
    public void showBackupCount(int fiCount) {
        // A positive count shows as the number followed by the backup printer text. Zero or less
        // hides the view but keeps its space in the layout.
        if (fiCount > 0) {
            backupCountView.setText(fiCount + getString(R.string.printer_backup_startup));
            backupCountView.setVisibility(View.VISIBLE);
        } else {
            backupCountView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getModuleName() {
        // Matches the "printmonitor" prefix of the event path subscribed below.
        return "printmonitor";
    }

    @Override
    public void setModuleName(String moduleName) {

    }

    @Override
    public void onRefresh() {

    }


    /**
     * Raised through DrivenBus after backup printers change, and reloads only the backup count.
     */
    @EventSubscribe(value = "printmonitor/resetPrinter")
    public void onResetPrinter() {
        presenter.loadBackupPrinterCount();
    }

}
