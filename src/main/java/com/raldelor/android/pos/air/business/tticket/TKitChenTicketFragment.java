/*
 * Shows and edits two kitchen ticket settings: which cut way a department uses, and whether the
 * kitchen ticket is printed. When the view is created, the fragment finds its radio buttons and
 * switch, sets the switch from the stored setting, then asks HostExternalRepository for the
 * department and checks the radio that matches its fiIsOneItemCut. Listeners are attached only
 * after that, inside the load callback, so the initial checks write nothing back. Later radio
 * changes go to PrinterCutWayProcessor, and switch changes go to PosSettingWriter.
 */
package com.raldelor.android.pos.air.business.tticket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.raldelor.android.pos.air.business.tprinter.PrinterCutWayProcessor;
import com.raldelor.android.pos.air.business.tshop.HostExternalRepository;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.db.business.DeptDBModel;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;
import unnamed.PosSettingWriter;
import unnamed.ResourceStrings;
import unnamed.ResultCallback;

public class TKitChenTicketFragment extends BaseFragment {
    /**
     * Holds the four cut way radios below; its listener maps the checked id back to a
     * fiIsOneItemCut value.
     */
    private RadioGroup cutWayGroup;
    private RadioButton allMenuRadio;
    private RadioButton allOneMenuRadio;
    private RadioButton oneMenuRadio;
    private RadioButton oneCopiesRadio;

    private Switch printSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.t_ticket_kitchen_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initViews must run first because initData reads the fields it fills.
        initData();
    }

    private void initViews(View view) {
        cutWayGroup = (RadioGroup) view.findViewById(R.id.rgTicketCutWay);
        allMenuRadio = (RadioButton) view.findViewById(R.id.rbTicketAllMenu);
        allOneMenuRadio = (RadioButton) view.findViewById(R.id.rbTicketAllOneMenu);
        oneMenuRadio = (RadioButton) view.findViewById(R.id.rbTicketOneMenu);
        oneCopiesRadio = (RadioButton) view.findViewById(R.id.rbTicketOneCopies);

        printSwitch = (Switch) view.findViewById(R.id.swWhetherPrinter);
    }

    private void initData() {
        // Runs before any switch listener is set, so the setChecked calls here neither log an
        // event nor write the setting.
        migrationSetting();
        HostExternalRepository.loadDepts(String.valueOf(2), new ResultCallback<DeptDBModel>() {
            @Override
            public void onResult(final DeptDBModel dept) {
                // Maps the stored value to a radio: 2 is all menu, 3 is all one menu, 1 is one
                // menu and 4 is one copies; any other value checks none of them.
                if (dept.fiIsOneItemCut == 2) {
                    allMenuRadio.setChecked(true);
                } else if (dept.fiIsOneItemCut == 3) {
                    allOneMenuRadio.setChecked(true);
                } else if (dept.fiIsOneItemCut == 1) {
                    oneMenuRadio.setChecked(true);
                } else if (dept.fiIsOneItemCut == 4) {
                    oneCopiesRadio.setChecked(true);
                }
                // Attached after the initial check so that restoring the saved choice does not
                // trigger updateCutWay.
                setupListeners(dept);
            }
        });
    }

    /**
     * The dept passed in is shared with the radio listener, which changes its fiIsOneItemCut in
     * place.
     */
    private void setupListeners(final DeptDBModel dept) {
        cutWayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Inverse of the mapping in initData; for example, checking rbTicketOneCopies
                // stores 4 and passes 4 to updateCutWay. An unmatched id keeps the previous value,
                // which is still sent.
                if (i == R.id.rbTicketAllMenu) {
                    dept.fiIsOneItemCut = 2;
                } else if (i == R.id.rbTicketAllOneMenu) {
                    dept.fiIsOneItemCut = 3;
                } else if (i == R.id.rbTicketOneMenu) {
                    dept.fiIsOneItemCut = 1;
                } else if (i == R.id.rbTicketOneCopies) {
                    dept.fiIsOneItemCut = 4;
                }
                PrinterCutWayProcessor.updateCutWay(dept.fiIsOneItemCut);
            }
        });

        printSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Analytics.onEvent("14000", "点击了厨房制作单 是否打印");
                // Stores "1" when switched on and "0" when off, the same strings migrationSetting
                // compares against.
                PosSettingWriter.set(10001, b ? "1" : "0");
            }
        });
    }

    private void migrationSetting() {
        String whetherPrinter = ResourceStrings.get(10001, "1");
        // The switch is on only when the value equals "1", which is also the fallback passed to
        // the lookup; TextUtils.equals returns false rather than throwing on a null value.
        if (TextUtils.equals(whetherPrinter, "1")) {
            printSwitch.setChecked(true);
        } else {
            printSwitch.setChecked(false);
        }
    }
}
