/*
 * Shows a non-cancelable dialog for picking notes for a dish. setData must run before
 * onViewCreated. It copies the note groups into noteModels and flattens their items into
 * flatItems, taking num and selected from any matching preselected note. Preselected notes with id
 * 0 or more go into selectedItems, and those with a negative id become marks in countMap.
 * onViewCreated hands the same list and map instances to NoteAdapter, and hands the voiceNotes
 * list and countMap to the custom request view, so selections are made directly in these shared
 * collections. Confirm gathers the selected regular notes plus a fresh copy of each marked
 * voiceNotes entry and passes them to NoteConfirmCallback.
 */
package com.raldelor.android.pos.business.orderdishes.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesCustomRequestView;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.gridcategory.CategoryGridHeadersGridView;
import com.raldelor.android.pos.component.keyboard.KeyboardHelper;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.NoteAdapter;
import unnamed.NoteConfirmCallback;

/**
 * 菜品备注
 */
public class NoteFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener, CategoryGridHeadersGridView.OnHeaderClickListener, CategoryGridHeadersGridView.OnHeaderLongClickListener {

    public static final String TAG = NoteFragment.class.getSimpleName();

    private TextView confirmView;
    private TextView cancelView;
    private CategoryGridHeadersGridView headerGridView;
    private OrderDishesCustomRequestView requestView;

    private NoteConfirmCallback confirmCallback;
    private int listPosition;

    private int activatedPosition = -1;

    private NoteAdapter noteAdapter;
    private List<NoteModel> noteModels = new ArrayList<>();
    private List<NoteItemModel> flatItems = new ArrayList<>();
    /**
     * Keyed by note id; LinkedHashMap keeps insertion order, so the confirmed list follows the
     * order of selection.
     */
    private LinkedHashMap<Integer, NoteItemModel> selectedItems = new LinkedHashMap<>();
    private List<NoteItemModel> noteItems;
    /**
     * Marks per note id for entries of noteItems. SparseIntArray returns 0 for absent keys, which
     * makes the >= 1 test at confirm skip unmarked notes.
     */
    private SparseIntArray countMap = new SparseIntArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Back and outside taps cannot dismiss the dialog; only the cancel and confirm buttons
        // close it.
        setCancelable(false);
        return inflater.inflate(R.layout.note_layout, parent, false);
    }

    @Override
    public void onDestroyView() {
        // The request view's two input fields are unregistered from KeyboardHelper before the view
        // is torn down.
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
        // Nothing is stored while no item is activated (-1, which equals INVALID_POSITION), so
        // restore only runs after a real activation.
        if (activatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt("activated_position", activatedPosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerGridView = (CategoryGridHeadersGridView) view.findViewById(R.id.request_item_list);
        headerGridView.setOnItemClickListener(null);
        headerGridView.setAreHeadersSticky(false);
        confirmView = (TextView) view.findViewById(R.id.request_confirm);
        confirmView.setOnClickListener(clickListener);

        cancelView = (TextView) view.findViewById(R.id.request_cancel);
        cancelView.setOnClickListener(clickListener);

        requestView = (OrderDishesCustomRequestView) view.findViewById(R.id.orderDishesCustomRequestView);
        setupViews();

        // The listener is empty because the request view changes noteItems and countMap directly,
        // and confirm reads both.
        requestView.setData(noteItems, countMap, new OrderDishesCustomRequestView.NoteSelectListener() {
            @Override
            public void onNoteSelected(NoteItemModel note) {

            }
        });


        noteAdapter = new NoteAdapter(this, flatItems, noteModels, selectedItems, R.layout.note_header, R.layout.view_note_item);
        headerGridView.setAdapter(noteAdapter);

        if (savedInstanceState != null) {
            listPosition = savedInstanceState.getInt("key_list_position");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("activated_position")) {
            setActivatedPosition(savedInstanceState.getInt("activated_position"));
        }

        headerGridView.setOnHeaderClickListener(null);
        headerGridView.setOnHeaderLongClickListener(null);
        setShowsDialog(false);
        refreshList();
    }


    private void setupViews() {

    }

    /**
     * Redraws the grid from the shared collections and scrolls it back to listPosition.
     */
    public void refreshList() {
        noteAdapter.notifyDataSetChanged();
        headerGridView.setSelection(listPosition);
    }

    @SuppressLint("NewApi")
    private void setActivatedPosition(int position) {
        // INVALID_POSITION unchecks the previously activated item instead of checking a new one.
        if (position == ListView.INVALID_POSITION) {
            headerGridView.setItemChecked(activatedPosition, false);
        } else {
            headerGridView.setItemChecked(position, true);
        }
        activatedPosition = position;
    }


    public void setData(List<NoteModel> notes, List<NoteItemModel> preselectedNotes, List<NoteItemModel> voiceNotes, NoteConfirmCallback confirmCallback) {
        noteModels.clear();
        noteModels.addAll(notes);
        this.confirmCallback = confirmCallback;
        this.noteItems = voiceNotes;
        selectedItems.clear();
        countMap.clear();
        if (preselectedNotes != null && preselectedNotes.size() > 0) {
            for (NoteItemModel noteItem : preselectedNotes) {
                // A negative id is only marked with a count of 1 in countMap; for example, id -3
                // gives countMap {-3: 1}, and selectedItems stays unchanged.
                if (noteItem.id < 0) {
                    countMap.put(noteItem.id, 1);
                    continue;
                }

                selectedItems.put(noteItem.id, noteItem);
            }
        } else {
            // With no preselection, every voiceNotes entry is unmarked so that flags from an
            // earlier use do not carry over; voiceNotes must then be non-null.
            Iterator<NoteItemModel> i = this.noteItems.iterator();
            while (i.hasNext()) {
                i.next().selected = false;
            }
        }

        flatItems.clear();
        for (NoteModel noteModel : notes) {
            if (noteModel.itemList != null && noteModel.itemList.size() > 0) {
                for (NoteItemModel noteItem : noteModel.itemList) {
                    // An item whose id was preselected takes its num and selected flag and
                    // recomputes its total. For example, preselected id 7 with num 2 makes flat
                    // item 7 have num 2.
                    NoteItemModel selected = selectedItems.get(noteItem.id);
                    if (selected != null) {
                        noteItem.num = selected.num;
                        noteItem.selected = selected.selected;
                        noteItem.calcTotal();
                    }
                    flatItems.add(noteItem);
                }
            }
        }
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
                    // Without a callback, confirm does nothing and the dialog stays open.
                    if (confirmCallback != null) {
                        List<NoteItemModel> notes = new ArrayList<>();
                        for (Map.Entry<Integer, NoteItemModel> noteItemEntry : selectedItems.entrySet()) {
                            // Only ids of 0 or more are taken here; negative-id notes are added by
                            // the loop below.
                            if (noteItemEntry.getValue().id >= 0) {
                                notes.add(noteItemEntry.getValue());
                            }
                        }

                        for (NoteItemModel noteItem : noteItems) {
                            // The marked note is cloned with num 1, so the entry in noteItems is
                            // left unchanged; a count above 1 still yields one note with num 1.
                            if (countMap.get(noteItem.id) >= 1) {
                                NoteItemModel note = noteItem.clone();
                                note.selected = true;
                                note.num = BigDecimal.ONE;
                                note.calcTotal();
                                notes.add(note);
                            }
                        }

                        confirmCallback.onConfirm(notes);
                        dismissDialog();
                    }
                    break;
            }
        }
    };
}
