/*
 * Shows a dialog in which the cashier configures one combo: the menu item and its sections arrive
 * through the arguments, the adapter lists them, and the amount label shows the base price plus
 * the adapter's reported subtotal. Note clicks open a separate note activity, and the edited notes
 * come back through the bus event handled by onNoteUpdated. Confirm checks required sections,
 * builds a copy of the menu item holding the current selection, and hands a one-entry map either
 * to the result callback or, if none was set, to a new ComboListFragment.
 */
package com.raldelor.android.pos.cashier.business.dishs.combo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.cashier.business.dishs.remark.CashierNoteActivity;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.EventSubscribe;

public class ComboEditorDialogFragment extends BaseDialogFragment implements DrivenModule {
    /**
     * Also returned by getModuleName, so it identifies this dialog on the bus.
     */
    public final static String TAG = ComboEditorDialogFragment.class.getSimpleName();
    private TextView comboName;
    private TextView amount;
    private ImageView cancelIcon;
    private Button confirmButton;
    private RecyclerView contentList;
    private ComboAdapter adapter;

    private MenuItem menuItem;
    private ArrayList<ComboSection> comboSections;
    private ResultCallback resultCallback;


    /**
     * The map passed here always holds exactly one entry: the configured item built by
     * buildSelectedItem, mapped to the adapter's sections.
     */
    public interface ResultCallback {
        void onResult(Map<MenuItem, List<ComboSection>> result);
    }

    /**
     * The bundle keys must match the ones read back in onViewCreated.
     */
    public static ComboEditorDialogFragment newInstance(MenuItem menuItem, ArrayList<ComboSection> comboSections) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MenuItem.class.getSimpleName(), menuItem);
        bundle.putSerializable("comboModels", comboSections);

        ComboEditorDialogFragment fragment = new ComboEditorDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_dialog_combo_editor, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DrivenBus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregistering in onDestroy(). Note updates from the note editor
        // only reach onNoteUpdated while the dialog is registered.
        DrivenBus.register(this);
        // Without arguments, menuItem and comboSections stay null.
        if (getArguments() != null) {
            menuItem = (MenuItem) getArguments().getSerializable(MenuItem.class.getSimpleName());
            comboSections = (ArrayList) getArguments().getSerializable("comboModels");
        }

        initViews(view);
        bindData();
    }

    private void initViews(View view) {
        comboName = (TextView) view.findViewById(R.id.tv_combo_name);
        amount = (TextView) view.findViewById(R.id.tv_amount);
        cancelIcon = (ImageView) view.findViewById(R.id.iv_package_cancle);
        confirmButton = (Button) view.findViewById(R.id.tv_package_confirm);
        contentList = (RecyclerView) view.findViewById(R.id.rec_package_content);

        contentList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ComboAdapter(getActivity());
        contentList.setAdapter(adapter);

        cancelIcon.setOnClickListener(v -> {
            dismissSelf();
        });

        confirmButton.setOnClickListener(v -> {
            submit();
        });

        // Shows only the base price until the adapter reports a subtotal through onTotalChanged.
        amount.setText("¥" + menuItem.price.toString());

        adapter.setListener(new ComboAdapter.Listener() {
            @Override
            public void onNoteClick(MenuItem item) {
                openNoteEditor(item);
            }

            @Override
            public void onTotalChanged(BigDecimal subTotal) {
                // The subtotal covers the picked items only; for example, a base price of 30 and a
                // subtotal of 5 displays ¥35.
                amount.setText("¥" + subTotal.add(menuItem.price).toString());
            }
        });
    }

    private void bindData() {
        if (menuItem == null) {
            dismissSelf();
        }
        comboName.setText(menuItem.name);
        adapter.setSections(comboSections);
    }

    /**
     * No result is read back from the activity. Edited notes return through the updateMenuItemNote
     * bus event, so they are only applied while this dialog is registered.
     */
    private void openNoteEditor(MenuItem item) {
        Intent intent = new Intent(getContext(), CashierNoteActivity.class);
        intent.putExtra(MenuItem.class.getSimpleName(), item);
        startActivity(intent);
    }


    private void submit() {
        //1. 先校验数据
        if (!isValidSelection(adapter.getSections())) {
            return;
        }
        Analytics.event("点击确定", "60200");
        Map<MenuItem, List<ComboSection>> map = new HashMap<>();
        map.put(buildSelectedItem(), adapter.getSections());
        //回调
        if (resultCallback != null) {
            resultCallback.onResult(map);
        } else {
            //没有设置回调，表示是直接进行编辑
            ComboListFragment listFragment = ComboListFragment.newInstance(menuItem, (HashMap) map);
            FragmentNavigator.show(getActivity().getSupportFragmentManager(),listFragment,ComboListFragment.TAG);
        }

        // Reached after either branch, but not when validation fails.
        dismissSelf();
    }

    private MenuItem buildSelectedItem() {
        // The copy is what gets modified, so menuItem itself keeps serving as the base price and
        // as the template for later combos.
        MenuItem selectedItem = menuItem.clone();
        selectedItem.init(-1,false);
        // The clone's package items are replaced by the adapter's current selection before
        // calcTotal recomputes its total.
        selectedItem.menuBiz.selectedPackageItems.clear();
        selectedItem.menuBiz.selectedPackageItems.addAll(adapter.getSelectedItems());
        selectedItem.calcTotal(false);
        return selectedItem;
    }

    /**
     * 校验
     */
    private boolean isValidSelection(List<ComboSection> comboSections) {
        // A required section is invalid when its addCount is not above zero. For example, addCount
        // 0 gives compareTo 0, which is below 1, so the check fails and the loop stops at that
        // section.
        boolean isValid = true;
        for (ComboSection section : comboSections) {
            if (section.isRequired) {
                //必选
                if (section.addCount.compareTo(BigDecimal.ZERO) < 1) {
                    isValid = false;
                    ToastUtil.show(section.header + "为必选");
                    break;
                }
            }
        }
        return isValid;
    }


    @Override
    public String getModuleName() {
        return TAG;
    }


    /**
     * 套餐备注更新
     */
    @EventSubscribe(value = "ComboEditorDialogFragment/updateMenuItemNote")
    public void onNoteUpdated(MenuItem menuItem, ArrayList<NoteItemModel> noteItemModels) {
        // The event name must match the one the note editor posts, and registration happens in
        // onViewCreated.
        Analytics.event("加要求：" + noteItemModels.toString(), "60200");
        adapter.updateNote(menuItem, noteItemModels);
    }
}
