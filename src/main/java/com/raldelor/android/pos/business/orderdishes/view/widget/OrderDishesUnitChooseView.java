/*
 * Builds two rows of buttons, one for a dish's units and one for its cooking methods, and records
 * what the user taps. setData must run first, and it clears the previous buttons and choices.
 * hasCheckedUnit, getCheckedUnit and getCheckedMulProcedure then read the recorded choice.
 * validate checks the unit that would be ordered against the sold-out list.
 */
package com.raldelor.android.pos.business.orderdishes.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CashierService;
import unnamed.MoneyFormatter;

/**
 * 规格与做法的选择：每个规格一个按钮（名称与价格），单选；每个做法一个按钮（名称与加价），可多选。
 */
public class OrderDishesUnitChooseView extends LinearLayout {
    /**
     * Unit buttons in the order of units, so a tap can mark only its own button as selected.
     */
    private final List<TextView> unitViews = new ArrayList<>();
    private List<AskDBModel> checkedAsks = new ArrayList<>();
    private List<UnitModel> units = new ArrayList<>();
    private UnitModel checkedUnit;

    public OrderDishesUnitChooseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public OrderDishesUnitChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * checkedAsks gets a new list, so a list returned earlier by getCheckedMulProcedure keeps its
     * old contents.
     */
    public void setData(MenuItem menuItem, List<UnitModel> units, List<AskDBModel> askModels) {
        this.units = units;
        removeAllViews();
        unitViews.clear();
        checkedUnit = null;
        checkedAsks = new ArrayList<>();
        LinearLayout unitRow = row();
        for (final UnitModel unit : units) {
            final TextView button = button(unit.fsOrderUint + " " + MoneyFormatter.format(unit.fdSalePrice), unitRow);
            unitViews.add(button);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap records the unit and unselects every other unit button, which gives a
                    // single choice.
                    checkedUnit = unit;
                    for (TextView other : unitViews) {
                        other.setSelected(other == button);
                    }
                }
            });
        }
        LinearLayout askRow = row();
        for (final AskDBModel ask : askModels) {
            button(ask.fsAskName + " +" + MoneyFormatter.format(ask.fdAddPrice), askRow).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's own selected flag is the toggle state and the list follows it, so
                    // a second tap removes the method again.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        checkedAsks.add(ask);
                    } else {
                        checkedAsks.remove(ask);
                    }
                }
            });
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row);
        return row;
    }

    private TextView button(String text, LinearLayout row) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setBackgroundResource(R.drawable.batch_operation_select_bg);
        // Padding is in pixels: 24 on the left and right, 16 on the top and bottom.
        button.setPadding(24, 16, 24, 16);
        row.addView(button);
        return button;
    }

    /** 没有可选的规格（只有一个时不列出）或已选了一个 */
    public boolean hasCheckedUnit() {
        // With zero or one unit this is true even when nothing was tapped; with two or more units
        // a tap is required.
        return units.size() < 2 || checkedUnit != null;
    }

    public UnitModel getCheckedUnit() {
        return checkedUnit;
    }

    public List<AskDBModel> getCheckedMulProcedure() {
        return checkedAsks;
    }

    /** 要点的规格（选的，没有选时为菜的）在菜品估清里已无剩余时，返回提示；否则为 null */
    public String validate(MenuItem menuItem) {
        // With no unit tapped, the dish's currentUnit is checked instead; if both are null, no
        // message is returned.
        UnitModel unit = checkedUnit != null ? checkedUnit : menuItem.currentUnit;
        if (unit != null && CashierService.getInstance().isSoldOut(unit.fiOrderUintCd)) {
            return getContext().getString(R.string.dinner_order_sold_out);
        }
        return null;
    }
}
