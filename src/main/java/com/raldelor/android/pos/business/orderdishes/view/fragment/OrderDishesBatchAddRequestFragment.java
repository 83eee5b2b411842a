/*
 * Shows a non-cancelable dialog that adds notes to several dishes at once. setData stores the
 * menus, preselected notes, listener and showAll flag, and onCreateView builds a
 * BatchRequestHelper from them, so setData has to come first. The helper holds the state that
 * three views share: the menu list (menuAdapter over allMenus, with selectedMenus for the selected
 * state), the note grid (NoteAdapter over noteItems, noteModels and selectedNotes) and the custom
 * request view (customNotes and customNoteCounts). Each click changes the helper and then notifies
 * the adapters. Confirm applies the notes through the helper, passes the selected menus to the
 * listener and calls "notifyall" on DrivenBus.
 */
package com.raldelor.android.pos.business.orderdishes.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesCustomRequestView;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.gridcategory.CategoryGridHeadersGridView;
import com.raldelor.android.pos.component.keyboard.KeyboardHelper;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BatchRequestHelper;
import unnamed.ItemViewHolder;
import unnamed.NoteAdapter;

public class OrderDishesBatchAddRequestFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener, CategoryGridHeadersGridView.OnHeaderClickListener, CategoryGridHeadersGridView.OnHeaderLongClickListener {

    public static final String TAG = OrderDishesBatchAddRequestFragment.class.getSimpleName();

    private TextView confirmView;
    private TextView cancelView;
    private CategoryGridHeadersGridView itemGrid;
    private OrderDishesCustomRequestView requestView;
    private TextView selectAllView;
    private TextView clearAllView;
    private RecyclerView menuRecycler;

    private int activatedPosition = -1;

    private OnConfirmListener confirmListener;
    private int listPosition;

    private NoteAdapter noteAdapter;
    private BaseRecyclerAdapter<MenuItem> menuAdapter;

    private BatchRequestHelper dataHelper;
    private List<MenuItem> menuItems = new ArrayList<>();
    private List<NoteItemModel> preselectedNotes;
    private boolean showAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        setCancelable(false);
        View rootView = inflater.inflate(R.layout.view_order_dishes_batch_operating, parent, false);
        // Reads menuItems, preselectedNotes and showAll, so these must already have been set by
        // setData.
        dataHelper = new BatchRequestHelper(menuItems, preselectedNotes, showAll);

        selectAllView = (TextView) rootView.findViewById(R.id.request_select_all);
        selectAllView.setOnClickListener(clickListener);
        clearAllView = (TextView) rootView.findViewById(R.id.request_clear_all);
        clearAllView.setOnClickListener(clickListener);
        menuRecycler = (RecyclerView) rootView.findViewById(R.id.request_menu_list);
        itemGrid = (CategoryGridHeadersGridView) rootView.findViewById(R.id.request_item_list);
        itemGrid.setAreHeadersSticky(false);

        cancelView = (TextView) rootView.findViewById(R.id.request_cancel);
        cancelView.setOnClickListener(clickListener);

        confirmView = (TextView) rootView.findViewById(R.id.request_confirm);
        confirmView.setOnClickListener(clickListener);

        requestView = (OrderDishesCustomRequestView) rootView.findViewById(R.id.orderDishesCustomRequestView);
        // Toggling a custom note updates the helper, recomputes its notes and redraws both the
        // menu list and the note grid.
        requestView.setData(dataHelper.customNotes, dataHelper.customNoteCounts, new OrderDishesCustomRequestView.NoteSelectListener() {
            @Override
            public void onNoteSelected(NoteItemModel note) {
                dataHelper.toggleNote(note);
                dataHelper.refreshNotes();
                menuAdapter.notifyDataSetChanged();
                noteAdapter.notifyDataSetChanged();
            }
        });

        menuAdapter = new BaseRecyclerAdapter<MenuItem>(getActivity(), R.layout.multi_waitcall_menu_item) {
            @Override
            public boolean onItemClicked(View v, MenuItem data, int position) {
                // A tap toggles the menu, keyed by menuBiz.uniq. Selecting the last unselected
                // menu turns select-all on; for example, with 3 menus and 2 selected, the third
                // tap makes size 3 equal 3. Deselecting any menu turns it off.
                MenuItem toggle = dataHelper.selectedMenus.get(data.menuBiz.uniq);
                if (toggle == null) {
                    dataHelper.selectedMenus.put(data.menuBiz.uniq, data);
                    if (dataHelper.selectedMenus.size() == dataHelper.allMenus.size()) {
                        selectAllView.setSelected(true);
                    }
                } else {
                    // The helper is given the stored MenuItem to unselect before that item is
                    // removed from selectedMenus.
                    dataHelper.unselectMenu(toggle);
                    if (selectAllView.isSelected()) {
                        selectAllView.setSelected(false);
                    }
                    dataHelper.selectedMenus.remove(data.menuBiz.uniq);
                }
                // After the menu selection changes, the notes are synced to it and recomputed;
                // only the tapped row and the note grid are redrawn.
                dataHelper.syncSelectedNotes();
                dataHelper.refreshNotes();
                noteAdapter.notifyDataSetChanged();
                notifyItemChanged(position);
                return false;
            }

            @Override
            public void bindItem(ItemViewHolder holder, MenuItem data, int position) {
                // A row is drawn as selected exactly when its uniq is in selectedMenus.
                holder.getItemView().setSelected(dataHelper.selectedMenus.containsKey(data.menuBiz.uniq));
                holder.setText(R.id.menu_name, data.name);
                holder.setText(R.id.menu_extra_detail, data.menuBiz.note);
            }
        };

        itemGrid.setOnItemClickListener(null);
        noteAdapter = new NoteAdapter(this, dataHelper.noteItems, dataHelper.noteModels, dataHelper.selectedNotes, R.layout.note_header, R.layout.view_note_item);
        noteAdapter.setOnNoteClickListener(noteItemListener);
        itemGrid.setAdapter(noteAdapter);

        if (savedInstanceState != null) {
            listPosition = savedInstanceState.getInt("key_list_position");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("activated_position")) {
            setActivatedPosition(savedInstanceState.getInt("activated_position"));
        }

        itemGrid.setOnHeaderClickListener(null);
        itemGrid.setOnHeaderLongClickListener(null);
        setShowsDialog(false);
        menuAdapter.setData(dataHelper.allMenus);
        menuRecycler.setAdapter(menuAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuRecycler.setLayoutManager(layoutManager);
        // Flips select-all from its unselected starting state, so the dialog opens with every menu
        // selected. Passing true skips refreshNotes.
        toggleSelectAll(true);
        return rootView;
    }

    /**
     * A tap on a grid note follows the same update path as a custom note.
     */
    private NoteAdapter.OnNoteClickListener noteItemListener = new NoteAdapter.OnNoteClickListener() {
        @Override
        public void onNoteClick(NoteItemModel noteItem) {
            dataHelper.toggleNote(noteItem);
            dataHelper.refreshNotes();
            menuAdapter.notifyDataSetChanged();
            noteAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroyView() {
        KeyboardHelper.unregister(requestView.getReqContentEt());
        KeyboardHelper.unregister(requestView.getReqPriceEt());
        super.onDestroyView();
    }

    @Override
    public void onHeaderClick(AdapterView<?> adapterView, View view, long id) {
        ToastUtil.showToast("Header " + ((TextView) view.findViewById(android.R.id.text1)).getText() + " was tapped.");
    }

    @Override
    public boolean onHeaderLongClick(AdapterView<?> adapterView, View view, long id) {
        ToastUtil.showToast("Header " + ((TextView) view.findViewById(android.R.id.text1)).getText() + " was long pressed.");
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt("activated_position", activatedPosition);
        }
    }

    @SuppressLint("NewApi")
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            itemGrid.setItemChecked(activatedPosition, false);
        } else {
            itemGrid.setItemChecked(position, true);
        }
        activatedPosition = position;
    }

    public void setData(List<MenuItem> menuItems, ArrayList<NoteItemModel> preselectedNotes, OnConfirmListener confirmListener, boolean showAll) {
        this.menuItems.clear();
        // A null or empty list leaves menuItems empty; otherwise the items are copied into the
        // same list instance that the helper is built from.
        if (!ListUtil.isEmpty(menuItems)) {
            this.menuItems.addAll(menuItems);
        }
        this.preselectedNotes = preselectedNotes;
        this.confirmListener = confirmListener;
        this.showAll = showAll;
    }

    public interface OnConfirmListener {
        void onConfirm(List<MenuItem> items);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.request_cancel:
                    dismissDialog();
                    break;
                case R.id.request_confirm:
                    // Confirm proceeds only when the helper's checkSelected passes; otherwise the
                    // dialog stays open.
                    if (dataHelper.checkSelected()) {
                        dataHelper.applyNotes();
                        if (confirmListener != null) {
                            confirmListener.onConfirm(dataHelper.getSelectedMenus());
                        }
                        // Called whether or not a listener is set.
                        DrivenBus.call("notifyall");
                        dismissDialog();
                    }
                    break;
                case R.id.request_select_all:
                    toggleSelectAll(false);
                    break;
                case R.id.request_clear_all:
                    // Clearing resets the helper and the custom request view, then redraws both
                    // lists.
                    dataHelper.clearAll();
                    menuAdapter.notifyDataSetChanged();
                    requestView.clearAll();
                    noteAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Flips select-all, selects or deselects every menu to match, and clears customNoteCounts each
     * time. Notes are recomputed only on a user tap that ends in the selected state; a tap that
     * deselects all skips refreshNotes.
     */
    private void toggleSelectAll(boolean keepRequest) {
        selectAllView.setSelected(!selectAllView.isSelected());
        dataHelper.selectAll(selectAllView.isSelected());
        dataHelper.customNoteCounts.clear();
        if (!keepRequest && selectAllView.isSelected()) {
            dataHelper.refreshNotes();
        }
        menuAdapter.notifyDataSetChanged();
        noteAdapter.notifyDataSetChanged();
    }
}
