/*
 * Shows a single-choice list of tables to move dishes to, filled from an asynchronous TableCache
 * refresh, and hands the clicked table to a listener. init has to supply the listener and the
 * order's own table id, which is left out of the list; without it, every table is listed and
 * clicks do nothing. The refresh fills the model list and the adapter's names together, in the
 * same order.
 */
package com.raldelor.android.pos.business.order.view.batchoperation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CompletionCallback;
import unnamed.TableCache;

/**
 * 转菜的目标桌台选择：列出业务中心的桌台（订单所在的桌台除外），选中一桌即通知监听者。
 */
public class TableChoiceFragment extends Fragment {
    private OnTableSelectedListener listener;
    private String currentTableId;
    /**
     * Parallel to the adapter's rows, so a clicked position indexes this list directly.
     */
    private final List<MtableDBModel> tables = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void init(OnTableSelectedListener listener, String currentTableId) {
        this.listener = listener;
        this.currentTableId = currentTableId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.table_choice_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = (ListView) view.findViewById(R.id.table_choice_list);
        // The list starts empty; rows arrive when the table refresh answers.
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Without a listener from init, a click does nothing.
                if (listener != null) {
                    listener.onTableSelected(tables.get(position));
                }
            }
        });
        TableCache.instance.refresh(new CompletionCallback<TableCache>() {
            @Override
            public void onResult(boolean success, int code, String message, TableCache cache) {
                // Both lists are cleared before refilling, so a repeated refresh does not
                // duplicate rows and positions stay aligned.
                tables.clear();
                adapter.clear();
                for (MtableDBModel table : cache.tables) {
                    // equals is called on the cached id, so a null currentTableId matches no table
                    // and every table is kept.
                    if (!table.fsmtableid.equals(currentTableId)) {
                        tables.add(table);
                        adapter.add(table.fsmtablename);
                    }
                }
            }
        });
    }

    public interface OnTableSelectedListener {
        void onTableSelected(MtableDBModel table);
    }
}
