/*
 * Lets the user search sell items and pick one, posting the choice on the DrivenBus as
 * "searchtable/clickMenuItem". updateItems stores a copy of the items in menuItems on the main
 * thread and passes it to the adapter once the adapter exists. Typing is debounced through a
 * Handler message that starts an AsyncTask. That task filters menuItems by help code or item id
 * and shows any non-empty result. A tapped item is marked selected in the adapter before the bus
 * call, so the grid highlights the current choice.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.widget.KEditView;
import com.raldelor.android.pos.widget.SKeyboardView;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatUtil;
import unnamed.SearchResultAdapter;

public class MenuSearchFragment extends BaseFragment {

    private SearchResultAdapter menuAdapter;
    private GridView menuGridView;
    private KEditView searchInput;
    /**
     * Handles every message the same way: it creates a new search task and runs it. The debounce
     * only ever sends what=1, which removeMessages(1) clears.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            searchTask = new SearchFragmentTask();
            searchTask.execute();
        }
    };
    private SKeyboardView keyboardView;
    private LinearLayout keyboardLayout;
    private String searchText;
    private SearchFragmentTask searchTask;
    /**
     * Read from the background task and replaced whole by updateItems, never mutated in place. The
     * volatile field therefore gives readers a complete list.
     */
    private volatile List<SellListModel> menuItems = new ArrayList<SellListModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_search_layout, container, false);
        initViews(view);
        initKeyboard();
        return view;
    }

    /**
     * Re-posts to the main looper when called from another thread. This lets a background database
     * load call it directly.
     */
    public void updateItems(final List<SellListModel> models) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateItems(models);
                }
            });
            return;
        }
        List<SellListModel> items = new ArrayList<SellListModel>();
        if (!ListUtil.isEmpty(models)) {
            items.addAll(models);
        }
        menuItems = items;
        // The null check lets items arrive before onCreateView has built the adapter. In that case
        // they are kept only in menuItems.
        if (menuAdapter != null) {
            menuAdapter.setData(menuItems);
        }
    }

    /**
     * 点击菜品后通知加载桌台信息
     */
    private void initViews(View view) {
        keyboardLayout = (LinearLayout) view.findViewById(R.id.ll_keyboard);
        keyboardView = (SKeyboardView) view.findViewById(R.id.keyboard_view);
        searchInput = (KEditView) view.findViewById(R.id.main_menu_fragment_search_input_edt);
        searchInput.setKeyboardLayouts(R.xml.keyboard_number_normal, R.xml.keyboard_english_normal);
        menuGridView = (GridView) view.findViewById(R.id.gv_menu_detail);
        menuAdapter = new SearchResultAdapter(getActivity());
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter actually attached to the grid at this
                // position, so a filtered list maps taps correctly.
                SellListModel models = (SellListModel) parent.getAdapter().getItem(position);
                menuAdapter.setSelected(models);
                // The selection is applied and the grid redrawn before the bus call, so the
                // highlight shows even if the handler is slow.
                menuAdapter.notifyDataSetChanged();
                DrivenBus.call("searchtable/clickMenuItem", models);
                searchInput.hideKeyboard();

            }
        });
        menuGridView.setAdapter(menuAdapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // The tag keeps the time of the previous edit. The first edit searches in 600 ms.
                // An edit less than 700 ms after the last cancels the running task and restarts
                // the 600 ms wait. Later edits search at once. Example: edits at 0 and 650 ms give
                // one search at 1250 ms.
                long nowTime = DateFormatUtil.currentTimeMillis();
                if (searchInput.getTag() == null) {
                    handler.sendEmptyMessageDelayed(1, 600);
                } else {
                    long diff = nowTime - (Long) searchInput.getTag();
                    if (diff < 700) {
                        if (searchTask != null) {
                            searchTask.cancel(true);
                        }
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 600);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
                searchInput.setTag(nowTime);
                // Set after scheduling, but the message is handled later on the same looper, so
                // the task sees this trimmed text.
                searchText = arg0.toString().trim();
            }
        });
    }

    private void initKeyboard() {
        searchInput.bindKeyboard(keyboardLayout, keyboardView, false);
    }

    /**
     * 查询操作
     */
    class SearchFragmentTask extends AsyncTask<String, Void, List<SellListModel>> {


        @Override
        protected List<SellListModel> doInBackground(String... params) {
            return queryItems(params);
        }

        @Override
        protected void onPostExecute(List<SellListModel> result) {
            publishResults(result);
        }

        /**
         * Cancelled tasks return null. Empty searchText shows everything, and other text goes
         * through filterItems.
         */
        protected List<SellListModel> queryItems(String... params) {
            if (isCancelled()) {
                return null;
            }

            if (TextUtils.isEmpty(searchText)) {
                return menuItems;
            } else {
                return filterItems(searchText);
            }
        }

        protected void publishResults(List<SellListModel> results) {
            // Only a non-empty result replaces the adapter data, so a keyword with no match leaves
            // the last rows on screen.
            if (results != null) {
                if (results.size() > 0) {
                    menuAdapter.setData(results);
                }
            }
            super.onPostExecute(results);
        }
    }

    /**
     * Works on a snapshot of menuItems, so a concurrent updateItems does not change the loop's
     * list. Inner whitespace is stripped from the keyword. Only items with a help code are tested,
     * by case-sensitive and case-insensitive containment, by first letter, or by a case-sensitive
     * match in fsItemId. Example: "gbj" matches help code "GBJD".
     */
    private List<SellListModel> filterItems(String keyword) {
        List<SellListModel> fullItems = menuItems;
        List<SellListModel> filterItems = new ArrayList<SellListModel>();
        if (null != keyword) {
            keyword = keyword.trim().replaceAll("\\s+", "");
            for (int i = 0; i < fullItems.size(); i++) {
                SellListModel models = fullItems.get(i);
                if (!TextUtils.isEmpty(models.fsHelpCode)) {
                    String upString = models.fsHelpCode.toUpperCase();

                    String firstCode = (String.valueOf(models.fsHelpCode.charAt(0))).toUpperCase();
                    if (models.fsHelpCode.contains(keyword) || upString.contains(keyword.toUpperCase()) || firstCode.contains(keyword.toUpperCase()) || models.fsItemId.contains(keyword)) {
                        filterItems.add(models);
                    }
                }
            }
        }

        return filterItems;
    }

}
