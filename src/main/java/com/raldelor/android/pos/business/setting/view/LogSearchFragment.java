/*
 * Shows operation log entries page by page and lets the user narrow them by table, host, waiter
 * and sell number. LogSearcher supplies the pages, the filtered searches, the spinner choices and
 * the table names. Fetched entries accumulate in logs. filterLogs derives the shown rows from logs
 * and the three filter strings and also refreshes the sell-number suggestions. The load-more
 * button fetches from lastLogTime, and tapping a row opens LogSearchDialogFragment with that
 * entry's content.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.business.permissions.view.NiceSpinner;
import com.raldelor.android.pos.connect.business.setting.LogSearchParamsResponse;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;
import unnamed.LogEntry;
import unnamed.LogSearcher;
import unnamed.ResultCallback;
import unnamed.SuggestionAdapter;

/**
 * <p>
 * 功能描述：日志搜索
 * <p>
 */

public class LogSearchFragment extends BaseFragment {

    /**
     * Created in onCreate, so it already exists when onCreateView requests the first page.
     */
    private LogSearcher logSearcher;

    private BaseRecyclerAdapter<LogEntry> logAdapter;

    private RecyclerView recyclerView;

    private AutoCompleteTextView sellNoInput;

    private NiceSpinner tableSpinner;

    private NiceSpinner hostSpinner;

    private NiceSpinner waiterSpinner;

    /**
     * Each filter holds the selected spinner text. The unconditional string means the field is not
     * filtered.
     */
    public String tableFilter = "";
    public String hostFilter = "";
    public String waiterFilter = "";

    private SuggestionAdapter suggestionAdapter;
    /**
     * Set to the logTime of the last entry of each non-empty page. An empty page leaves it
     * unchanged, so the next request starts from the same point.
     */
    private String lastLogTime = "";//每次分页加载的起始值

    /**
     * Every entry fetched so far, in fetch order. Nothing here clears it; filters only choose from
     * it.
     */
    private List<LogEntry> logs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logSearcher = new LogSearcher();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for the spinner choices. They arrive through the callback registered in initViews,
        // which fills the three spinners.
        logSearcher.loadSearchParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_serarch_layout, container, false);
        // All three filters start as the unconditional string, so the first page is shown
        // unfiltered and every filter test treats them as off.
        tableFilter = getString(R.string.unconditional);
        hostFilter = getString(R.string.unconditional);
        waiterFilter = getString(R.string.unconditional);
        initViews(view);
        //分页查询，存放到集合里
        List<LogEntry> logEntries = logSearcher.queryPage(lastLogTime);
        if (!logEntries.isEmpty()) {
            lastLogTime = logEntries.get(logEntries.size() - 1).logTime;
        }
        logs.addAll(logEntries);
        // Shows the first page and builds the initial sell-number suggestions.
        filterLogs(tableFilter, hostFilter, waiterFilter);

        return view;
    }

    private void initViews(View view) {
        sellNoInput = (AutoCompleteTextView) view.findViewById(R.id.tvSellNo);
        tableSpinner = (NiceSpinner) view.findViewById(R.id.tvTable);
        hostSpinner = (NiceSpinner) view.findViewById(R.id.tvHost);
        waiterSpinner = (NiceSpinner) view.findViewById(R.id.tvWaiterName);

        initAdapter();

        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        recyclerView.setAdapter(logAdapter);

        TextView tvLoadMore = (TextView) view.findViewById(R.id.tvLoadMore);
        tvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that ClickGuard rejects for the 500 interval are dropped.
                if (!ClickGuard.isClickAllowed(500)) {
                    return;
                }
                //没有过滤条件时直接分页查询，否则按条件查询
                if (TextUtils.equals(tableFilter, getString(R.string.unconditional)) && TextUtils.equals(hostFilter, getString(R.string.unconditional)) && TextUtils.equals(waiterFilter, getString(R.string.unconditional))) {
                    List<LogEntry> logEntries = logSearcher.queryPage(lastLogTime);
                    if (!logEntries.isEmpty()) {
                        lastLogTime = logEntries.get(logEntries.size() - 1).logTime;
                    }
                    logs.addAll(logEntries);
                } else {
                    // Search results are appended to logs like plain pages and then filtered again
                    // locally. Both paths advance lastLogTime the same way, so changing filters
                    // continues from the last entry fetched by either path.
                    List<LogEntry> logEntries = logSearcher.search(requireActivity(), lastLogTime, tableFilter, hostFilter, waiterFilter);
                    if (!logEntries.isEmpty()) {
                        lastLogTime = logEntries.get(logEntries.size() - 1).logTime;
                    }
                    logs.addAll(logEntries);
                }
                filterLogs(tableFilter, hostFilter, waiterFilter);
            }
        });

        logSearcher.setParamsCallback(new ResultCallback<LogSearchParamsResponse>() {
            @Override
            public void onResult(LogSearchParamsResponse response) {
                tableSpinner.setItems(response.tableNameList);
                hostSpinner.setItems(response.hostIdlList);
                waiterSpinner.setItems(response.waiterNameList);
            }
        });

        // Suggestions start after one typed character.
        sellNoInput.setThreshold(1);
        sellNoInput.setAdapter(suggestionAdapter = new SuggestionAdapter(requireActivity()));
        sellNoInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Narrows the rows currently shown, already filtered by the spinners, to those
                // with exactly this sellNo. Neither logs nor the filters change, so the next
                // filterLogs call brings the full filtered list back and clears the input.
                String orderNo = (String) parent.getAdapter().getItem(position);
                //在当前列表中按单号过滤
                List<LogEntry> allLogs = logAdapter.getData();
                List<LogEntry> logEntries = new ArrayList<>();
                for (LogEntry logEntry : allLogs) {
                    if (TextUtils.equals(logEntry.sellNo, orderNo)) {
                        logEntries.add(logEntry);
                    }
                }
                logAdapter.setData(logEntries);
                logAdapter.notifyDataSetChanged();
            }
        });
        tableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each spinner stores its item's text as its filter and reapplies all three
                // filters together.
                tableFilter = parent.getAdapter().getItem(position).toString();
                filterLogs(tableFilter, hostFilter, waiterFilter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        hostSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hostFilter = parent.getAdapter().getItem(position).toString();
                filterLogs(tableFilter, hostFilter, waiterFilter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        waiterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                waiterFilter = parent.getAdapter().getItem(position).toString();
                filterLogs(tableFilter, hostFilter, waiterFilter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TitleBar mTitleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        // The title bar and its back button appear only in admin-control mode; otherwise the bar
        // is hidden.
        if (AppContext.getInstance().isAdminControl()) {
            mTitleBar.setVisibility(View.VISIBLE);
            mTitleBar.setTitle(getString(R.string.setting_admin_contronl_msg));
            mTitleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    dismissSelf();
                }
            });
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the shown list from a copy of logs, removing any entry that fails an active filter.
     * The loop runs over logs itself, so removals from the copy do not disturb it. Suggestions
     * take the non-empty sellNo of every entry, not only those that match. For example, with table
     * "A2" set and the other two filters off, entries whose tables map to A1, A2 and A2 show two
     * rows but suggest all three sell numbers.
     */
    public void filterLogs(String table, String host, String waiterName) {
        List<String> strings = new ArrayList<>();
        List<LogEntry> logEntries = new ArrayList<>();
        logEntries.addAll(logs);
        if (!logs.isEmpty()) {
            for (LogEntry logEntry : logs) {
                if (!TextUtils.isEmpty(logEntry.sellNo)) {
                    strings.add(logEntry.sellNo);
                }
                if (!TextUtils.equals(table, getString(R.string.unconditional))) {
                    if (!TextUtils.equals(logSearcher.getTableName(logEntry.tableId), table)) {
                        logEntries.remove(logEntry);
                    }
                }
                if (!TextUtils.equals(host, getString(R.string.unconditional))) {
                    if (!TextUtils.equals(logEntry.hostId, host)) {
                        logEntries.remove(logEntry);
                    }
                }

                if (!TextUtils.equals(waiterName, getString(R.string.unconditional))) {
                    if (!TextUtils.equals(logEntry.waiterName, waiterName)) {
                        logEntries.remove(logEntry);
                    }
                }
            }

        }
        // The input is cleared on every refilter, so a sell-number narrowing never outlives a
        // change of filters or a new page.
        sellNoInput.setText("");
        suggestionAdapter.setItems(strings);
        logAdapter.setData(logEntries);
        logAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        logAdapter = new BaseRecyclerAdapter<LogEntry>(getContext(), R.layout.log_serach_item) {
            @Override
            public void bindItem(ItemViewHolder holder, LogEntry item, int position) {
                // Empty fields show the "no" string, and the table column shows the name returned
                // by getTableName.
                holder.setText(R.id.tvSellNoItem, TextUtils.isEmpty(item.sellNo) ? LogSearchFragment.this.getString(R.string.no) : item.sellNo);
                holder.setText(R.id.tvLogTimeItem, TextUtils.isEmpty(item.logTime) ? LogSearchFragment.this.getString(R.string.no) : item.logTime);
                holder.setText(R.id.tvTableNoItem, TextUtils.isEmpty(item.tableId) ? LogSearchFragment.this.getString(R.string.no) : logSearcher.getTableName(item.tableId));
                holder.setText(R.id.tvHostIDItem, TextUtils.isEmpty(item.hostId) ? LogSearchFragment.this.getString(R.string.no) : item.hostId);
                holder.setText(R.id.tvWaiterNameItem, TextUtils.isEmpty(item.waiterName) ? LogSearchFragment.this.getString(R.string.no) : item.waiterName);
                holder.setText(R.id.tvLogContentItem, buildContent(item));
            }

            // Returns the content, or an empty string when it is null or empty.
            private String buildContent(LogEntry item) {
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(item.content)) builder.append(item.content);
                return builder.toString();
            }

            @Override
            public boolean onItemClick(View view, LogEntry item, int position) {
                LogSearchDialogFragment logSearchDialogFragment = new LogSearchDialogFragment();
                // Passes an empty string when content is missing, because the dialog trims the
                // message it shows.
                logSearchDialogFragment.setMessage(TextUtils.isEmpty(item.content) ? "" : item.content);
                logSearchDialogFragment.show(LogSearchFragment.this.getChildFragmentManager(), logSearchDialogFragment.getTag());
                return false;
            }
        };
    }
}
