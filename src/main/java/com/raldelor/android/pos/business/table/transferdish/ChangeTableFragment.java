/*
 * A dialog for picking a target table by typing, with autocomplete suggestions drawn from
 * TableCache. The commit button is enabled only when the text exactly matches a cached table name.
 * Its click listener is attached only when that text also matches a table picked from the
 * suggestions. A commit passes the picked table to the TransferProcessor given in setup, and the
 * dialog closes once that reports success. The adapter's pick callback and the text watcher share
 * selectedTable and tableSelected to keep the filter and the button in step.
 */
package com.raldelor.android.pos.business.table.transferdish;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.component.dialog.DialogParams;
import com.raldelor.android.pos.component.keyboard.KeyboardHelper;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.util.FragmentUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;

import unnamed.SyncCallback;
import unnamed.TableCache;

public class ChangeTableFragment extends BaseDialogFragment {
    public static final String className = ChangeTableFragment.class.getName();

    private AutoCompleteTextView tableInput;
    private TextView commitButton;
    private TableSearchAdapter adapter;
    private ScreenHost host;
    private MtableDBModel selectedTable;
    /**
     * Filled from the cache and used only through contains(), so duplicate names would not change
     * the result.
     */
    private ArrayList<String> tableNames = new ArrayList<>();
    private String commitText = "";
    private boolean adapterReady = false;
    /**
     * Set by a pick and cleared by the text change that the pick's setText triggers. It stops that
     * change from wiping the selection.
     */
    private boolean tableSelected = false;
    private TransferProcessor controller;
    private String initialText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.change_table_fragment, container, false);
        commitButton = (TextView) v.findViewById(R.id.change_table_commit_btn);
        commitButton.setEnabled(false);
        // commitText comes from setup, which must therefore run before the view is created.
        commitButton.setText(commitText);
        tableInput = (AutoCompleteTextView) v.findViewById(R.id.change_table_input_edt);
        // The watcher reads the adapter, which setupAdapter assigns next. This is harmless because
        // no text changes before both are set.
        watchInput();
        setupAdapter();
        loadTableNames();
        v.setOnClickListener(rootClickListener);
        return v;
    }

    private void loadTableNames() {
        for (MtableDBModel table : TableCache.instance.tables) {
            tableNames.add(table.fsmtablename);
        }
    }

    private void setupAdapter() {
        adapter = new TableSearchAdapter(TableCache.instance.tables, getActivity());
        tableInput.setAdapter(adapter);
        // Suggestions appear after one typed character.
        tableInput.setThreshold(1);
        TableSearchAdapter.OnTableSelectedListener o = new TableSearchAdapter.OnTableSelectedListener() {
            @Override
            public void onTableSelected(MtableDBModel table) {
                // Worked trace: picking "A1" sets both fields, and setText fires onTextChanged
                // with "A1". That call matches the picked name, so filtering stops, the commit
                // listener is attached, and tableSelected resets.
                selectedTable = table;
                tableSelected = true;
                tableInput.setText(selectedTable.fsmtablename);
                commitButton.setEnabled(true);
                KeyboardHelper.show(tableInput);
            }
        };
        adapter.setOnTableSelectedListener(o);
        adapter.initialText = initialText;
    }

    private void watchInput() {
        tableInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // A typed exact name enables the button even when nothing was picked. In that case
                // no click listener is attached, so a click has no effect until a suggestion is
                // chosen.
                if (tableNames.contains(str)) {
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setEnabled(false);
                }

                if (selectedTable == null) {
                    tableSelected = false;
                    adapter.setFilterEnabled(true);
                    commitButton.setOnClickListener(null);
                } else if (selectedTable.fsmtablename.equals(str)) {
                    adapter.setFilterEnabled(false);
                    commitButton.setOnClickListener(commitClickListener);
                    tableSelected = false;
                } else if (!tableSelected) {
                    selectedTable = null;
                    tableSelected = false;
                    adapter.setFilterEnabled(true);
                    commitButton.setOnClickListener(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs both a controller and a picked table. dismiss() runs only when the change reports
            // success.
            if (controller != null && selectedTable != null) {
                controller.transferTo(selectedTable, new SyncCallback() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        if (success) {
                            dismiss();
                        }
                    }
                });
            }
        }
    };

    /**
     * The processor that a commit hands the picked table to, and the commit button's text; call
     * before the view is created.
     */
    public void setup(TransferProcessor controller, String commitText) {
        this.controller = controller;
        this.commitText = commitText;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a controller an error is shown and no dialog parameters are built. Otherwise a
        // confirm reopens the keyboard on the input.
        if (controller == null) {
            FragmentUtil.showError(getBaseActivity());
        } else {
            dialogParams = new DialogParams.Builder().setConfirmListener(new ConfirmListener() {
                @Override
                public void onConfirm() {
                    KeyboardHelper.show(tableInput);
                }
            }).setEnabled(true).build();
        }
    }
}
