/*
 * Shows sell items in a grid with a search box typed on an on-screen keyboard, and posts a tapped
 * item on the DrivenBus under "appraisefragment/OnClickItem". Callers supply the items through
 * updateItems, which moves to the main thread, stores a private copy in menuItems and hands it to
 * the adapter. Each edit to the search box goes through a debounce that sends a Handler message.
 * That message starts an AsyncTask, which filters menuItems by searchText and pushes any non-empty
 * result into the adapter. updateItems and refreshAdapter use menuAdapter without a null check, so
 * onCreateView must have run before either is called.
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
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.widget.KEditView;
import com.raldelor.android.pos.widget.SKeyboardView;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatUtil;
import unnamed.MenuItemAdapter;

public class MenuAppraiseFragment extends BaseFragment {
    private MenuItemAdapter menuAdapter;
    private GridView menuGridView;
    private KEditView searchInput;
    /**
     * Any message, whatever its what value, replaces searchTask with a new task and starts it.
     * Only what=1 is ever sent, so removeMessages(1) can drop a search that is still waiting. The
     * no-argument constructor binds the handler to the looper of the thread that builds the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            searchTask = new AppraiseSearchTask();
            searchTask.execute();
        }
    };
    private SKeyboardView keyboardView;
    private LinearLayout keyboardLayout;
    private String searchText;
    private AppraiseSearchTask searchTask;
    /**
     * The background task reads this list while updateItems swaps it on the main thread. The list
     * is only ever replaced whole, never changed in place, so a reader sees either the old list or
     * the new one.
     */
    private volatile List<SellListModel> menuItems = new ArrayList<SellListModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_appraise_fragment_layout, container, false);
        initViews(view);
        initKeyboard();
        return view;
    }

    /**
     * Adapter notifications must run on the UI thread, so a call from any other thread posts
     * itself back to the main looper and returns.
     */
    public void refreshAdapter() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshAdapter();
                }
            });
            return;
        }
        menuAdapter.notifyDataSetChanged();
    }

    public void updateItems(final List<SellListModel> sellListModelList) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateItems(sellListModelList);
                }
            });
            return;
        }
        // Copying detaches the filter source from the caller's list. Null or empty input leaves an
        // empty list, which clears the grid.
        List<SellListModel> items = new ArrayList<SellListModel>();
        if (!ListUtil.isEmpty(sellListModelList)) {
            items.addAll(sellListModelList);
        }
        menuItems = items;
        menuAdapter.setData(menuItems);
    }


    private void initViews(View view) {
        searchInput = (KEditView) view.findViewById(R.id.main_menu_fragment_search_input_edt);
        searchInput.setKeyboardLayouts(R.xml.keyboard_number_normal, R.xml.keyboard_english_normal);
        menuGridView = (GridView) view.findViewById(R.id.gv_menu_detail);
        keyboardLayout = (LinearLayout) view.findViewById(R.id.ll_keyboard);
        keyboardView = (SKeyboardView) view.findViewById(R.id.keyboard_view);

        menuAdapter = new MenuItemAdapter(getActivity());
        menuGridView.setAdapter(menuAdapter);

        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Taps that ClickGuard rejects are dropped before any lookup, so rapid repeats do
                // not post several bus events.
                if (!ClickGuard.canClick()) {
                    return;
                }
                // The position indexes the adapter's current data, which may be a filtered result
                // rather than menuItems.
                SellListModel model = menuAdapter.getData().get(arg2);
                // Items whose order unit has status 0 in AppContext cannot be picked: the tap is
                // ignored and the keyboard stays open.
                if (AppContext.getInstance().getUnitStatus(model.fiOrderUintCd) == 0) {
                    return;
                }

                DrivenBus.call("appraisefragment/OnClickItem", menuAdapter.getData().get(arg2));
                searchInput.hideKeyboard();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The tag holds the time of the previous edit. A first edit searches after 600 ms.
                // An edit within 700 ms of the last one cancels any running task and moves the
                // search to 600 ms after this edit. A slower edit searches at once. Example: edits
                // at t=0, 300 and 500 ms give a single search at 1100 ms.
                long nowTime = DateFormatUtil.currentTimeMillis();
                if (searchInput.getTag() == null) {
                    handler.sendEmptyMessageDelayed(1, 600);
                } else {
                    long diff = nowTime - (Long) searchInput.getTag();
                    if (diff < 700) {
                        if (searchTask != null) {
                            // cancel(true) makes queryItems return null if the task has not
                            // started it yet. A cancelled AsyncTask gets onCancelled instead of
                            // onPostExecute, so its result never reaches the adapter.
                            searchTask.cancel(true);
                        }
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 600);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
                searchInput.setTag(nowTime);
                // Even the immediate message is handled only after this callback returns on the
                // same looper, so the task always reads this updated text.
                searchText = arg0.toString().trim();
            }
        });
    }

    private void initKeyboard() {
        searchInput.bindKeyboard(keyboardLayout, keyboardView, false);
    }

    class AppraiseSearchTask extends AsyncTask<String, Void, List<SellListModel>> {
        @Override
        protected List<SellListModel> doInBackground(String... params) {
            return queryItems(params);
        }

        @Override
        protected void onPostExecute(List<SellListModel> result) {
            publishResults(result);
        }

        /**
         * Returns null for a cancelled task. Blank text returns the full menuItems list, and any
         * other text returns a fresh filtered list.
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
            // Null and empty results leave the adapter as it is, so a search with no match keeps
            // showing the previous rows.
            if (results != null) {
                if (results.size() > 0) {
                    menuAdapter.setData(results);
                }
            }
            super.onPostExecute(results);
        }
    }

    /**
     * Whitespace is removed from inside the keyword too, so "g b" searches as "gb". Items with an
     * empty help code are skipped, even when their item id would match. Example: help code "gbjd"
     * matches "GB" through the upper-cased compare, and "g" matches through the first letter.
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

    /**
     * Setting the text fires afterTextChanged, so an empty box runs a debounced search that
     * restores the full menuItems list.
     */
    public void clearSearch() {
        searchInput.setText("");
    }
}
