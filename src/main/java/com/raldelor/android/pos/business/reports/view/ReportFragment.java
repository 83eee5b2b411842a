/*
 * Screen that lists business reports, previews the chosen one as HTML in a WebView and prints it.
 * Tapping a report runs a permission check. Then queryReportData loads data for the current date
 * range and bill type through ReportModel, adds the shop name, a date label and the print time,
 * and fills an asset template. The fields selectedReport, reportType, startDate, endDate, billType
 * and reportData carry the current choice between callbacks. Changing a date or the bill type
 * therefore reloads the selected report, and printing reuses the last loaded reportData. Printing
 * the same-day sale report first asks for a shift.
 */
package com.raldelor.android.pos.business.reports.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.component.calendar.CalendarPicker;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.ShiftDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.Analytics;
import unnamed.BaseRecyclerAdapter;
import unnamed.DateFormatUtil;
import unnamed.HtmlTemplate;
import unnamed.ItemViewHolder;
import unnamed.ReportModel;
import unnamed.ResultCallback;
import unnamed.CompletionCallback;
import unnamed.FeatureUtil;

public class ReportFragment extends HomeFragment implements View.OnClickListener {
    public static final String TAG = ReportFragment.class.getSimpleName();

    /**
     * 报表模块
     */
    private ReportModel reportModel;

    /**
     * 报表开始日期和结束日期
     */
    public String startDate = AppContext.getInstance().businessDate;
    public String endDate = AppContext.getInstance().businessDate;

    /**
     * 当前选中的报表类型
     */
    public String reportType = "";

    /**
     * 当前选中的报表
     */
    private ReportItem selectedReport;

    /**
     * 报表数据
     */
    private Map<String, Object> reportData = new HashMap<String, Object>();

    /**
     * 报表开始日期
     */
    private TextView startDateView;

    /**
     * 报表结束的日期
     */
    private TextView endDateView;

    /**
     * 报表预览
     */
    private WebView previewView;

    /**
     * 打印
     */
    private TextView printButton;

    /**
     * 报表列表
     */
    private RecyclerView reportList;

    /**
     * 数据统计时间提示
     */
    private TextView remindView;

    /**
     * 报表列表适配器
     */
    private ReportItemAdapter reportAdapter;

    /**
     * 营业报表切换按钮
     */
    private ImageView billChangeView;

    /**
     * Bill class passed to loadReport and printReport, either 0 or 1. It is set in initViews from
     * the login user and flipped by the bill-change button.
     */
    public int billType;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both dates are read again here, so they hold the business date as it is when the
        // fragment is created, not when the object was constructed.
        startDate = AppContext.getInstance().businessDate;
        endDate = AppContext.getInstance().businessDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        // A new ReportModel is built each time the view is created, bound to the host activity;
        // queryReportData and the click handlers depend on it.
        reportModel = new ReportModel(requireActivity());
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        startDateView = (TextView) view.findViewById(R.id.tv_report_business_date_start);
        endDateView = (TextView) view.findViewById(R.id.tv_report_business_date_end);
        previewView = (WebView) view.findViewById(R.id.wv_report_preview);
        printButton = (TextView) view.findViewById(R.id.tv_report_print);
        reportList = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        remindView = (TextView) view.findViewById(R.id.tv_report_remind);

        // Report buttons are laid out in three columns.
        reportList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        reportAdapter = new ReportItemAdapter(getContext(), R.layout.view_report_item);
        // The list is built once per view. Its contents depend on lite mode and on the login user
        // at that moment.
        reportAdapter.setData(buildReportList());
        reportList.setAdapter(reportAdapter);

        startDateView.setText(startDate);
        endDateView.setText(endDate);

        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);


        printButton.setOnClickListener(this);
        // Print stays disabled until a load returns non-empty data.
        printButton.setEnabled(false);

        billChangeView = (ImageView) view.findViewById(R.id.iv_view_reports_bill_change);
        billChangeView.setOnClickListener(this);
        //fiBillClass 0 A单 1 B单
        if (AppContext.getInstance().loginUser.fiBillClass == 0) {
            billChangeView.setVisibility(View.VISIBLE);
            billType = 0;
        } else {
            billChangeView.setVisibility(View.GONE);
            billType = 1;

        }
    }


    /**
     * Builds the report buttons in display order. Each ReportItem pairs a permission code with an
     * asset template and a reportType key that is passed to ReportModel. Several entries share
     * code "R04", so one permission gates all of them. Lite mode yields nine entries; otherwise
     * there are thirteen, or fourteen when the A/B entry is added.
     */
    public ArrayList<ReportItem> buildReportList() {
        ArrayList<ReportItem> list = new ArrayList<ReportItem>();
        list.add(new ReportItem(getString(R.string.report_daily_sale_report), "R01", "report_sale.html", "report/sale", R.drawable.sl_report_daily));
        list.add(new ReportItem(getString(R.string.report_num_report), "R03", "report_num.html", "report/num", R.drawable.sl_report_sale));
        list.add(new ReportItem(getString(R.string.report_void_report), "R10", "report_void.html", "report/void", R.drawable.sl_report_void));
        list.add(new ReportItem(getString(R.string.report_gift_report), "R11", "report_gift.html", "report/gift", R.drawable.sl_report_gift));
        list.add(new ReportItem(getString(R.string.report_maxsalequantity_report), "R07", "report_maxSaleQuantity.html", "report/maxSaleQuantity", R.drawable.sl_report_sale));
        list.add(new ReportItem(getString(R.string.report_maxsaleprice), "R06", "report_maxSalePrice.html", "report/maxSalePrice", R.drawable.sl_report_sale));
        list.add(new ReportItem(getString(R.string.report_reporttime_report), "R08", "report_reportTime.html", "report/reportTime", R.drawable.sl_report_sale));
        list.add(new ReportItem(getString(R.string.report_check_by_day), "CheckoutStatis", "report_check_by_day.html", "report/checkByDay", R.drawable.sl_report_sale));//每日结账统计表

        if (!AppContext.getInstance().isLiteMode()) {
            list.add(new ReportItem(getString(R.string.message_reprtdept), "R04", "report_reportDept.html", "report/reportDept", R.drawable.sl_report_sale));
            list.add(new ReportItem(getString(R.string.report_wechat_report), "R04", "wechat_report.html", "report/wechat", R.drawable.sl_report_sale));//微信流水
            list.add(new ReportItem(getString(R.string.report_wechat_netorder), "R04", "report_netorder.html", "report/netorder", R.drawable.sl_report_sale));//外卖单统计报表
            // The A/B report is added only for user id "admin" or "99999", and only when
            // FeatureUtil.isEnabled() returns true.
            if ((TextUtils.equals(AppContext.getInstance().loginUser.fsUserId, "admin") || TextUtils.equals(AppContext.getInstance().loginUser.fsUserId, "99999")) && FeatureUtil.isEnabled()) {
                list.add(new ReportItem(getString(R.string.report_ab_report), "R04", "report_ab.html", "report/ab", R.drawable.sl_report_sale));//点A，点B统计表
            }
            list.add(new ReportItem(getString(R.string.report_wechat_fastfood), "R04", "report_wechat_fastfood.html", "report/wechatfastfood", R.drawable.sl_report_sale));//快餐微信支付流水
        }
        list.add(new ReportItem(getString(R.string.report_discount_report), "R16", "report_discount.html", "report/discount", R.drawable.sl_report_sale));//优惠统计


        return list;
    }


    /**
     * Selects an item, checks its permission and reloads it; the date pickers and the bill toggle
     * call this. A null item, as before any report is chosen, does nothing.
     */
    public void showReport(final ReportItem item) {
        if (item != null) {
            selectedReport = item;
            reportType = item.reportType;
            AuthManager.checkPermission(requireActivity(), AppContext.getInstance().loginUser, item.code, "report", new AuthCallback() {
                @Override
                public void onResult(int errorCode, String msg, UserDBModel userDBModel) {
                    queryReportData(item);
                }
            });
        }
    }


    /**
     * 加载指定报表的数据
     *
     * @param item 报表特征
     */
    private void queryReportData(final ReportItem item) {
        // The progress dialog is dismissed at the start of the callback, whatever the result.
        ProgressDialogs.show(this);
        reportModel.loadReport(startDate, endDate, item.reportType, billType, new CompletionCallback<Map<String, Object>>() {
            @Override
            public void onResult(boolean isOK, int statusCode, final String message, Map<String, Object> data) {
                ProgressDialogs.dismiss(ReportFragment.this);
                // Results are applied only while the fragment is resumed, so a reply that arrives
                // after the user has left is dropped.
                if (isResumed()) {
                    if (isOK) {
                        // reportData is replaced, not merged, so printing uses exactly the last
                        // successful load.
                        reportData.clear();
                        reportData.putAll(data);
                        // An empty result hides the preview and disables print, but the selected
                        // report and dates stay as they are.
                        if (reportData.size() > 0) {
                            remindView.setText(getString(R.string.report_statistics_data_time) + DateFormatUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                            reportData.put("fsshopname", AppContext.getInstance().shop.fsShopName);
                            // The label is a single date when start equals end, otherwise "A~~B"
                            // with the start date first.
                            reportData.put("Businessdate", TextUtils.equals(startDate, endDate) ? startDate : startDate + "~~" + endDate);
                            // PrintTime sits in a nested map stored under the SysMode key.
                            HashMap map = new HashMap();
                            map.put("PrintTime", DateFormatUtil.now());
                            reportData.put("SysMode", map);
                            // If the asset cannot be read, readAsset returns "" and the template
                            // is built from an empty string.
                            String txt = readAsset(item.assetFile);
                            // The cast holds because reportData is always created as a HashMap.
                            String html = new HtmlTemplate().setTemplate(txt).setData((HashMap<String, Object>) reportData).build();

                            previewView.setVisibility(View.VISIBLE);
                            // No base URL is given, so the page is rendered from the built string
                            // alone.
                            previewView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                            printButton.setEnabled(true);
                            // A view is recorded to Analytics only when data was actually shown.
                            Analytics.record("查看营业报表数据->" + reportModel.getReportName(reportType) + "--" + startDate, "", "", "8000", "");
                        } else {
                            previewView.setVisibility(View.INVISIBLE);
                            printButton.setEnabled(false);
                        }
                    } else {
                        // A failed load shows the message and leaves the previous preview and
                        // print state untouched.
                        ToastUtil.show(message);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // ClickGuard.canClick(200) drops rapid repeat clicks before any branch runs.
        if (!ClickGuard.canClick(200)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_report_business_date_start:
                reportModel.showDatePicker(getView(), startDate, new CalendarPicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String date) {
                        try {
                            // A new start date is kept only when compareDate(date, endDate) is
                            // non-negative. The end branch calls compareDate with the start first
                            // and the end second as well, so both pickers apply the same rule.
                            // Otherwise a toast is shown and the stored date stays.
                            if (DateFormatUtil.compareDate(date, endDate) >= 0) {
                                startDate = date;
                                startDateView.setText(startDate);
                                // Reload only once a report has been chosen; reportType stays ""
                                // until then.
                                if (!TextUtils.equals(reportType, "")) {
                                    showReport(selectedReport);
                                }
                            } else {
                                ToastUtil.show("选择的起始营业日期必须小于截止营业日期");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case R.id.tv_report_business_date_end:
                reportModel.showDatePicker(getView(), endDate, new CalendarPicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String date) {
                        try {
                            if (DateFormatUtil.compareDate(startDate, date) >= 0) {
                                endDate = date;
                                endDateView.setText(date);
                                if (!TextUtils.equals(reportType, "")) {
                                    showReport(selectedReport);
                                }
                            } else {
                                ToastUtil.show("选择的起始营业日期必须小于截止营业日期");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
            case R.id.tv_report_print://打印
                // Print does nothing until a report has been chosen.
                if (selectedReport != null) {
                    AuthManager.checkPermission(requireActivity(), AppContext.getInstance().loginUser, selectedReport.code, "report", new AuthCallback() {
                        @Override
                        public void onResult(int errorCode, String msg, UserDBModel userDBModel) {
                            if (!TextUtils.isEmpty(reportType) && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                                // 当天日报表需要找到对应班次去打印
                                if (TextUtils.equals(reportType, "report/sale") && TextUtils.equals(startDate, endDate) && TextUtils.equals(endDate, AppContext.getInstance().businessDate)
                                        ) {//当班日报表
                                    reportModel.chooseShift(reportModel.host, new ResultCallback<ShiftDBModel>() {
                                        @Override
                                        public void onResult(ShiftDBModel shift) {
                                            printReport(startDate, endDate, shift.fsShiftId, reportType);
                                        }
                                    });
                                } else {
                                    // Every other report or date range prints with an empty shift
                                    // id.
                                    printReport(startDate, endDate, "", reportType);
                                }
                            } else {
                                // Reached when reportType or either date is empty.
                                ToastUtil.show(R.string.report_not_reportinfo);
                            }
                        }
                    });

                }
                break;
            case R.id.iv_view_reports_bill_change:
                // Flips billType between 0 and 1, swaps the icon, then reloads. showReport ignores
                // the call when no report has been selected yet.
                billType = (billType == 0) ? 1 : 0;
                if (billType == 0) {
                    billChangeView.setImageResource(R.drawable.ic_bill_a_gray);
                } else {
                    billChangeView.setImageResource(R.drawable.ic_bill_b_gray);
                }
                showReport(selectedReport);
                break;
        }
    }


    /**
     * Asks for confirmation, then passes the last loaded reportData and the current billType to
     * ReportModel. The logged dates come from the fields while the printed dates come from the
     * parameters; the print click passes the fields, so the two match.
     */
    private void printReport(final String startDate, final String endDate, final String shiftId, final String type) {
        ConfirmDialog.show(requireActivity(), R.string.report_sure_print_report, new ConfirmListener() {
            @Override
            public void onConfirm() {
                Analytics.record("打印营业报表数据->" + reportModel.getReportName(reportType) + "-起始营业日期-" + ReportFragment.this.startDate + "---结束营业日期-" + ReportFragment.this.endDate, "", "", "8000", "");
                reportModel.printReport(startDate, endDate, shiftId, type, reportData,billType);
            }
        });
    }


    /**
     * 读取模板
     *
     * @param path 模板在assets中的路径
     * @return 模板内容
     */
    public String readAsset(String path) {
        // Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; any
        // exception is logged and "" is returned.
        String result = "";
        try (InputStream is = requireContext().getAssets().open(path)) {
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks cover lifecycle calls made before initViews has assigned previewView.
        if (previewView != null) {
            // Pauses the WebView's processing while the fragment is not shown; onResume restarts
            // it.
            previewView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (previewView != null) {
            previewView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (previewView != null){
            // The WebView is detached from its parent and emptied before destroy is called on it.
            ViewGroup pv = (ViewGroup) previewView.getParent();
            if (pv != null) {
                pv.removeView(previewView);
            }
            previewView.removeAllViews();
            previewView.destroy();
        }
    }

    /**
     * Grid adapter that highlights the last tapped report; selectedIndex starts at -1, so no
     * button is selected at first.
     */
    private class ReportItemAdapter extends BaseRecyclerAdapter<ReportItem> {
        public int selectedIndex = -1;

        public ReportItemAdapter(Context mContext, int layoutResId) {
            super(mContext, layoutResId);
        }

        @Override
        public boolean onItemClick(View view, final ReportItem item, final int position) {
            AuthManager.checkPermission(ReportFragment.this.requireActivity(), AppContext.getInstance().loginUser, item.code, "report", new AuthCallback() {
                @Override
                public void onResult(int errorCode, String msg, UserDBModel userDBModel) {
                    selectedReport = item;
                    reportType = item.reportType;
                    queryReportData(item);
                    reportAdapter.selectedIndex = position;
                    reportAdapter.notifyDataSetChanged();
                }
            });
            return false;
        }

        @Override
        public void bindItem(ItemViewHolder holder, ReportItem item, final int position) {
            Button button = (Button) holder.getItemView();
            // Reads selectedIndex through reportAdapter, the instance doing the binding, so each
            // rebind reflects the current highlight.
            if (position == reportAdapter.selectedIndex) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
            button.setText(item.name);
            button.setBackgroundResource(item.backgroundRes);
        }

    }

    /**
     * Plain holder for one report button: label, permission code, template asset, reportType key
     * for ReportModel, and background drawable.
     */
    static class ReportItem {
        /**
         * 报表名称
         */
        public String name;
        /**
         * 权限特征符
         */
        public String code;
        /**
         * 报表模板
         */
        public String assetFile;

        /**
         * 报表类型
         */
        public String reportType;

        /**
         * 报表样式背景
         */
        public int backgroundRes;

        public ReportItem(String name, String code, String assetFile, String reportType, int backgroundRes) {
            this.name = name;
            this.code = code;
            this.assetFile = assetFile;
            this.reportType = reportType;
            this.backgroundRes = backgroundRes;
        }
    }


}
