/*
 * Lets the cashier choose notes for one menu item. The fragment works on a NoteModle passed as a
 * Serializable argument, which holds the item, the list of all notes and the list of selected
 * notes. Two adapters show those lists, and every change to the selection is mirrored between them
 * by note id, followed by refreshAdapters. bindData first shows the current selection, then loads
 * every note asynchronously through CashierService and marks the ones already selected. Confirming
 * hands the selected list to the listener and removes the fragment; custom notes from the dialog
 * join only the selected list.
 */
package com.raldelor.android.pos.cashier.business.dishs.remark;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.util.NumberUtils;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.List;

import unnamed.Analytics;
import unnamed.CashierService;

/**
 * 类描述：菜品要求界面
 */
public class NoteFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = NoteFragment.class.getSimpleName();
    private TextView nameView;//选择要求的菜品名称
    private TextView numView;//选择要求的菜品数量
    private RecyclerView allNoteRecycler;//所有要求 列表
    private RecyclerView selectedNoteRecycler;//已选要求 列表
    private NoteAdapter noteAdapter;//所有要求 列表适配器
    private SelectedNoteAdapter selectedAdapter;//已选要求 列表适配器
    /**
     * Read from the arguments in onCreate; it stays null when the fragment has no arguments.
     */
    private NoteModle noteModel;//对应界面上的数据模型
    /**
     * Receives the selected list when OK is tapped, and may be null.
     */
    private OnNotesSelectedListener onNotesSelectedListener;


    /**
     * 根据菜品对象构造数据模型对象，用于初始化界面
     */
    public static NoteFragment newInstanceFromMenuItem(MenuItem menuItem) {
        // The selected list is filled with the item's existing selectNote entries (the same
        // objects, in a new list), while allNote starts empty until queryNotes returns.
        NoteModle model = new NoteModle();
        model.menuItem = menuItem;
        model.selectedNote.clear();
        model.selectedNote.addAll(menuItem.menuBiz.selectNote);
        return newInstance(model);
    }

    /**
     * 根据数据对象构造界面
     */
    public static NoteFragment newInstance(NoteModle model) {
        Bundle bundle = new Bundle();
        // The key is NoteModle's simple name, the same key onCreate reads back.
        bundle.putSerializable(NoteModle.class.getSimpleName(), model);
        NoteFragment fragment = new NoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnNotesSelectedListener(OnNotesSelectedListener onNotesSelectedListener) {
        this.onNotesSelectedListener = onNotesSelectedListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_remark, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        noteModel = (NoteModle) getArguments().getSerializable(NoteModle.class.getSimpleName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before bindData, because bindData writes to the adapters that
        // initViews creates.
        initViews(view);
        bindData();
    }

    private void initViews(View v) {
        initToolbar(v);
        nameView = (TextView) v.findViewById(R.id.tv_name);
        numView = (TextView) v.findViewById(R.id.tv_num);
        allNoteRecycler = (RecyclerView) v.findViewById(R.id.recyclerView);
        selectedNoteRecycler = (RecyclerView) v.findViewById(R.id.rv_selected);
        v.findViewById(R.id.iv_delete).setOnClickListener(this);
        v.findViewById(R.id.tv_ok).setOnClickListener(this);
        initNoteList();
        initSelectedList();
    }

    /**
     * 初始化所有要求列表
     */
    private void initNoteList() {
        allNoteRecycler.setLayoutManager(new FlexboxLayoutManager(getContext(), 0));//横向排列
        allNoteRecycler.setNestedScrollingEnabled(false);
        noteAdapter = new NoteAdapter(getContext());
        allNoteRecycler.setAdapter(noteAdapter);
        noteAdapter.setOnItemClickListener(new NoteAdapter.OnNoteItemClickListener() {
            @Override
            public void onNoteItemClick(final NoteItemModel note, int position) {
                // Deselecting sets the quantity to zero and removes every selected entry with the
                // same id; selecting sets the quantity to 1, recalculates the total and adds this
                // very object.
                if (note.selected) {//点击之前 选中，则点击后取消选中
                    note.selected = false;
                    note.num = BigDecimal.ZERO;
                    //在已选要求中删除
                    for (int i = 0; i < noteModel.selectedNote.size(); i++) {
                        if (noteModel.selectedNote.get(i).id == note.id) {
                            // The i-- compensates for the shift after removal; if indexes 2 and 3
                            // share the id, removing 2 moves the old 3 to index 2, and i-- then
                            // i++ revisits index 2.
                            noteModel.selectedNote.remove(i--);
                            deselectNote(note);
                        }
                    }
                } else {//点击之前 没选中，则点击后选中
                    note.selected = true;
                    note.num = BigDecimal.ONE;
                    note.calcTotal();
                    //在已选要求中添加
                    noteModel.selectedNote.add(note);
                }
                refreshAdapters();
            }
        });
    }

    /**
     * 初始化已选要求列表
     */
    private void initSelectedList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedNoteRecycler.setLayoutManager(manager);
        selectedNoteRecycler.setNestedScrollingEnabled(false);
        selectedAdapter = new SelectedNoteAdapter(getContext());
        selectedNoteRecycler.setAdapter(selectedAdapter);
        selectedAdapter.setOnRemoveListener(new SelectedNoteAdapter.OnSelectedNoteRemoveListener() {
            @Override
            public void onNoteRemove(NoteItemModel note, int position) {
                //在已选要求中删除
                noteModel.selectedNote.remove(note);
                //在所有要求中取消选中
                deselectNote(note);
                refreshAdapters();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delete) {//删除已选要求
            Analytics.track("点击删除要求", "60200");
            // The all-note flags must be cleared before the selected list is emptied, because
            // setAllNoteSelected walks that list to find them.
            setAllNoteSelected(false);
            noteModel.selectedNote.clear();
            refreshAdapters();
        } else if (id == R.id.tv_ok) {//确定选择要求
            Analytics.track("点击确认：" + noteModel.toString(), "60200");
            if (onNotesSelectedListener != null) {
                // The live selectedNote list is passed, not a copy.
                onNotesSelectedListener.onNotesSelected(noteModel.selectedNote);
            }
            removeSelf();
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        nameView.setText(noteModel.menuItem.name);
        // The label reads "数量：" followed by the formatted buyNum and the ordering unit name.
        numView.setText("数量：" + NumberUtils.format(noteModel.menuItem.menuBiz.buyNum) + noteModel.menuItem.currentUnit.fsOrderUint);

        // This marks whatever allNote holds now, which is empty when the model came from
        // newInstanceFromMenuItem.
        setAllNoteSelected(true);
        noteAdapter.setData(noteModel.allNote);
        selectedAdapter.setData(noteModel.selectedNote);
        // The query result replaces allNote with new objects that carry no selection, so selected
        // ids are marked again before the adapter is given the list.
        CashierService.getInstance().queryNotes(noteModel.menuItem, new ResultCallback<List<NoteItemModel>>() {
            @Override
            public void onResult(List<NoteItemModel> notes) {
                noteModel.allNote = notes;
                setAllNoteSelected(true);
                noteAdapter.setData(noteModel.allNote);
            }
        });
    }


    /**
     * 初始化标题栏
     */
    private void initToolbar(View fragmentView) {
        MwToolbar toolbar = (MwToolbar) fragmentView.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setTitle("要 求");
        toolbar.setRightText(getString(R.string.cashier_custom));
        toolbar.setOnRightClickListener(v -> {
            CustomNoteDialogFragment dialog = new CustomNoteDialogFragment();
            dialog.setOnNoteCreatedListener(model -> {
                // The custom note is forced to selected and added only to the selected list, never
                // to allNote.
                model.selected = true;
                noteModel.selectedNote.add(model);
                refreshAdapters();
            });
            dialog.show(getChildFragmentManager(), CustomNoteDialogFragment.TAG);
        });
        toolbar.setOnLeftClickListener(v -> {
            // As a standalone CashierNoteActivity screen, back closes the activity; when embedded
            // in another screen, only this fragment is removed.
            if (getActivity() instanceof CashierNoteActivity) {//独立界面
                getActivity().finish();
            } else {//浮层界面
                removeSelf();
            }
        });
    }

    private void refreshAdapters() {
        noteAdapter.refresh();
        selectedAdapter.refresh();
    }

    /**
     * 设置所有要求中已选要求的选中状态
     */
    private void setAllNoteSelected(boolean selected) {
        // Notes are matched by id, at a cost of selected × all comparisons; a selected note with
        // no matching id among all notes, such as a custom one, changes nothing.
        for (NoteItemModel model : noteModel.selectedNote) {
            for (NoteItemModel note : noteModel.allNote) {
                if (model.id == note.id) {
                    note.selected = selected;
                }
            }
        }
    }


    /**
     * 在所有要求中取消选中
     */
    private void deselectNote(NoteItemModel note) {
        // Every note with a matching id is cleared, not just the first one.
        for (NoteItemModel model : noteModel.allNote) {
            if (note.id == model.id) {
                model.selected = false;
            }
        }
    }


    /**
     * 选择要求切换界面回调
     */
    public interface OnNotesSelectedListener {
        /**
         * 选择要求切换界面回调
         *
         * @param selectedNotes 已选要求
         */
        void onNotesSelected(List<NoteItemModel> selectedNotes);
    }

}
