/*
 * Lists the combos built so far for one menu item and lets the cashier add, edit, delete, annotate
 * or clear them. selectedMap holds the state: each key is a configured item shown in the list, and
 * each value is the sections used to reopen the editor for that item. Adding or editing opens
 * ComboEditorDialogFragment with a callback that merges its one-entry result into the map and
 * refreshes the list. OK copies the map into CashierService's selected combos and posts the item
 * list on the bus.
 */
package com.raldelor.android.pos.cashier.business.dishs.combo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.cashier.business.dishs.fragment.CashierKeyboardFragment;
import com.raldelor.android.pos.cashier.business.dishs.remark.NoteFragment;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.CashierService;

public class ComboListFragment extends BaseFragment {
    public final static String TAG = ComboListFragment.class.getSimpleName();
    private MenuItem menuItem;
    /**
     * Starts empty and is filled from the arguments in onCreate. Every change made on this screen
     * is applied here.
     */
    Map<MenuItem, List<ComboSection>> selectedMap = new HashMap<>();
    private RecyclerView listView;
    private ComboListAdapter adapter;
    private TextView totalView;

    public static ComboListFragment newInstance(MenuItem menuItem, HashMap<MenuItem, List<ComboSection>> map) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MenuItem.class.getSimpleName(), menuItem);
        bundle.putSerializable("selectedMap", map);

        ComboListFragment fragment = new ComboListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_combo_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            menuItem = (MenuItem) getArguments().getSerializable(MenuItem.class.getSimpleName());
            // The entries are copied into this fragment's own map, so later edits do not replace
            // the map object taken from the bundle.
            selectedMap.putAll((Map<MenuItem, List<ComboSection>>) getArguments().getSerializable("selectedMap"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // This has to run after initViews, because refreshTotal uses both the adapter and
        // totalView.
        refreshTotal();
    }

    private void refreshTotal() {
        // The rows follow the HashMap's key order, not the order in which combos were added.
        adapter.setItems(new ArrayList<>(selectedMap.keySet()));
        totalView.setText("¥" + adapter.getTotal().toString());
    }

    private void initViews(View view) {
        initToolbar(view);
        listView = (RecyclerView) view.findViewById(R.id.recyclerView);
        totalView = (TextView) view.findViewById(R.id.tv_price);

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ComboListAdapter(getContext());
        listView.setAdapter(adapter);
        addFooter();

        adapter.setActionListener(new ComboListAdapter.ActionListener() {
            @Override
            public void onItemClick(MenuItem item) {
                editCombo(item);
            }

            @Override
            public void onItemDelete(MenuItem item) {
                // Only the map entry is dropped here, so OK and later refreshes no longer include
                // that combo.
                selectedMap.remove(item);
            }

            @Override
            public void onNoteEdit(MenuItem item, NoteFragment.OnNotesSelectedListener listener) {
                editNote(item, listener);
            }

            @Override
            public void onTotalChanged(BigDecimal subTotal) {
                totalView.setText("¥" + subTotal.toString());
            }
        });

        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            Analytics.event("套餐列表点击确定", "60200");
            // putAll keeps entries already in the service map and overwrites any with the same
            // key.
            CashierService.getInstance().getSelectedCombos().putAll(selectedMap);
            // Subscribers receive the base menu item and a list of the configured items.
            DrivenBus.post("DishMenuPresenter/updateComboDishsList", menuItem, new ArrayList<>(selectedMap.keySet()));
            dismissSelf();
        });
    }

    private void initToolbar(View view) {
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setTitle(getString(R.string.cashier_combo));
        toolbar.setRightText(getString(R.string.cashier_clear));
        toolbar.setOnRightClickListener(v -> {
            clearAll();
        });
        toolbar.setOnLeftClickListener(v -> dismissSelf());
    }

    private void addFooter() {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.cashier_item_combo_list_footer, listView, false);
        footerView.setOnClickListener(v -> {
            addCombo();
        });
        adapter.addFooterView(footerView);
    }

    private void editCombo(MenuItem item) {
        // The editor is always built from the base menuItem, not from the clicked item, together
        // with the sections saved for that item.
        ComboEditorDialogFragment fragment = ComboEditorDialogFragment.newInstance(menuItem, (ArrayList<ComboSection>) selectedMap.get(item));
        fragment.setResultCallback((Map<MenuItem, List<ComboSection>> result) -> {
            // The result's key is a newly built clone, so the old key is removed first; otherwise
            // the edited combo would appear twice.
            selectedMap.remove(item);
            selectedMap.putAll(result);
            refreshTotal();
        });
        ConfirmDialog.show(getDialogHost(), fragment, CashierKeyboardFragment.TAG);
    }

    private void addCombo() {
        // New combos start from fresh sections produced by ComboFactory for the base item.
        ComboEditorDialogFragment fragment = ComboEditorDialogFragment.newInstance(menuItem, (ArrayList<ComboSection>) ComboFactory.createSections(menuItem));
        fragment.setResultCallback((Map<MenuItem, List<ComboSection>> result) -> {
            selectedMap.putAll(result);
            refreshTotal();
        });
        ConfirmDialog.show(getDialogHost(), fragment, CashierKeyboardFragment.TAG);
    }

    /**
     * The chosen notes go to the listener that the adapter supplied, not back to this fragment.
     */
    private void editNote(MenuItem item, NoteFragment.OnNotesSelectedListener listener) {
        NoteFragment fragment = NoteFragment.newInstanceFromMenuItem(item);
        fragment.setOnNotesSelectedListener(listener);
        FragmentNavigator.show(getFragmentManager(), fragment, NoteFragment.TAG);
    }

    private void clearAll() {
        // Confirming clears only this screen's map. The service's selected combos are only written
        // when OK is pressed.
        ConfirmDialog.show(getDialogHost(), "是否确认清空已选套餐？", new ConfirmListener() {
            @Override
            public void onConfirm() {
                Analytics.event("清空操作", "60200");
                selectedMap.clear();
                refreshTotal();
            }
        });
    }

}
