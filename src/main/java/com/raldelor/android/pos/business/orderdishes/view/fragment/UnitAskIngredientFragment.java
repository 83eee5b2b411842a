/*
 * Dialog for choosing a dish's unit, practices and ingredients, which writes the choice back onto
 * the MenuItem passed to setData. setData must run before the view is built: it sorts units and
 * practices by name length and flattens the ingredient types into ingredientItems. onViewCreated
 * then feeds these lists to the unit chooser and the ingredient grid. The grid's height is
 * computed up front from the number of types and rows, and the root is resized to two thirds of
 * the screen when there are no ingredient types. Confirm validates the unit chooser, copies the
 * unit, the practices and the ingredients with a positive buy count onto menuItem, recalculates
 * its total and reports it through the CompletionCallback.
 */
package com.raldelor.android.pos.business.orderdishes.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesUnitChooseView;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.gridcategory.CategoryGridHeadersGridView;
import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ColorUtil;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.util.WindowUtils;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.IngredientGridAdapter;
import unnamed.IngredientUtil;
import unnamed.CompletionCallback;

/***
 * 规格、做法和配料选择对话框
 */
public class UnitAskIngredientFragment extends BaseDialogFragment {
    public static final String TAG = UnitAskIngredientFragment.class.getSimpleName();
    /**
     * Dish being edited. Confirm changes its unit, practices, modifiers and total in place.
     */
    public MenuItem menuItem;
    List<UnitModel> units = new ArrayList<>();
    List<AskDBModel> askModels = new ArrayList<>();
    private OrderDishesUnitChooseView unitChooseView;
    private LinearLayout ingredientLayout;
    private CategoryGridHeadersGridView ingredientGrid;
    private IngredientGridAdapter ingredientAdapter;
    private CompletionCallback callback;
    /**
     * Passed through unchanged to the ingredient grid adapter, as is showHeader.
     */
    private boolean forcePick;
    private List<MenuIngredientType> ingredientTypes = new ArrayList<>();
    /**
     * Flat list of every ingredient across ingredientTypes, replaced in setData by the
     * IngredientUtil result. Its buy counts decide what confirm collects.
     */
    private List<MenuItem> ingredientItems = new ArrayList<>();
    private boolean showHeader = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        return inflater.inflate(R.layout.unit_ask_ingredient_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cancelBtn).setOnClickListener(clickListener);
        view.findViewById(R.id.confirmBtn).setOnClickListener(clickListener);

        unitChooseView = (OrderDishesUnitChooseView) view.findViewById(R.id.unit_ask_view);

        // The unit chooser shows when there are at least two units or any practice. A single unit,
        // or none, with no practices hides it.
        if (ListUtil.isEmpty(units) || units.size() < 2) {
            if (ListUtil.isEmpty(askModels)) {
                unitChooseView.setVisibility(View.GONE);
            } else {
                unitChooseView.setVisibility(View.VISIBLE);
                unitChooseView.setData(menuItem, units, askModels);
            }

        } else {
            unitChooseView.setVisibility(View.VISIBLE);
            unitChooseView.setData(menuItem, units, askModels);
        }

        // The grid's height is set explicitly: it stays 1 pixel when there are no types or no
        // ingredients, and otherwise takes the total from calcIngredientHeight.
        int height = 1;
        ingredientLayout = (LinearLayout) view.findViewById(R.id.ingredientLayout);
        if (ListUtil.isEmpty(ingredientTypes) || ListUtil.isEmpty(ingredientItems)) {
            ingredientLayout.setVisibility(View.GONE);
        } else {
            height = calcIngredientHeight();
            ingredientLayout.setVisibility(View.VISIBLE);
        }
        ingredientGrid = (CategoryGridHeadersGridView) view.findViewById(R.id.ingredient_grid);
        ingredientGrid.getLayoutParams().height = height;
        ingredientGrid.setAreHeadersSticky(false);
        this.ingredientAdapter = new IngredientGridAdapter(this, forcePick, ingredientItems, ingredientTypes,
                R.layout.orderdishes_package_header, R.layout.ingredient_item, showHeader);
        ingredientGrid.setAdapter(ingredientAdapter);
        setShowsDialog(false);

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // Posted so that the scroll to the top runs after the view has been laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rootIngredientLayout);
        // The listener runs once, because it removes itself on the first layout pass. Devices
        // below API 16 use the older removal method name.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // With no ingredient types, the root is centered and resized to two thirds
                        // of the refreshed screen size. The division truncates before multiplying,
                        // so a width of 1000 gives 1000 / 3 * 2 = 666.
                        if (ingredientTypes.isEmpty()) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            params.gravity = Gravity.CENTER;
                            WindowUtils.refreshScreenSize(requireActivity());
                            params.width = AppConfig.screenWidth / 3 * 2;
                            params.height = AppConfig.screenHeight / 3 * 2;
                            layout.setPadding(0, 0, 0, 0);
                            layout.setLayoutParams(params);
                        }
                    }
                }
        );

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancelBtn: {
                    dismissDialog();
                    break;
                }
                case R.id.confirmBtn: {
                    // Returns early when ClickGuard refuses the click, before any validation runs.
                    if (!ClickGuard.canClick()) {
                        return;
                    }
                    // A unit must be checked and validate must return an empty message before
                    // anything is written to menuItem.
                    if (!unitChooseView.hasCheckedUnit()) {
                        ToastUtil.show("请选择规格");
                        return;
                    }
                    String errorMsg = unitChooseView.validate(menuItem);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(errorMsg);
                        return;
                    }

                    UnitModel unitModel = unitChooseView.getCheckedUnit();
                    // The unit is replaced only when both units exist and their fiOrderUintCd
                    // codes differ.
                    if (unitModel != null && menuItem.currentUnit != null
                            && menuItem.currentUnit.fiOrderUintCd != unitModel.fiOrderUintCd) {
                        menuItem.updateCurrentUnit(unitModel);
                    }

                    List<AskDBModel> selectAskModels = unitChooseView.getCheckedMulProcedure();
                    if (selectAskModels != null) {
                        menuItem.menuBiz.updateSelectMulPractice(selectAskModels);
                    }

                    // calcTotal runs last, after the unit, the practices and the modifiers have
                    // been written onto menuItem.
                    collectSelectedIngredients();
                    menuItem.calcTotal(false);
                    // Without a callback, the result is not reported and the dialog stays open.
                    if (callback != null) {
                        callback.onResult(true, 0, "", menuItem);
                        dismissDialog();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Replaces the dish's selectedModifier list with each ingredient that has a menuBiz and a buy
     * count above zero, recomputing that ingredient's total and regenerating its uniq first.
     * Ingredients with a count of zero are dropped.
     */
    private void collectSelectedIngredients() {
        menuItem.menuBiz.selectedModifier.clear();
        for (MenuItem ingredient : ingredientItems) {
            if (ingredient.menuBiz != null && ingredient.menuBiz.buyNum.compareTo(BigDecimal.ZERO) > 0) {
                ingredient.calcTotal(false);
                ingredient.menuBiz.generateUniq();
                menuItem.menuBiz.selectedModifier.add(ingredient);
            }
        }
    }

    /**
     * units and askModels must be non-null. They are sorted in place by name length, so the
     * caller's lists are reordered too, and ties keep their order because Collections.sort is
     * stable. The fields receive copies of the sorted contents.
     */
    public void setData(MenuItem menuItem, boolean forcePick, List<MenuIngredientType> ingredients,
                        List<UnitModel> units, List<AskDBModel> askModels,
                        CompletionCallback callback, boolean showHeader) {
        this.menuItem = menuItem;
        this.forcePick = forcePick;
        if (!units.isEmpty()) {
            Collections.sort(units, new UnitNameComparator());
        }
        this.units.clear();
        this.units.addAll(units);

        if (!askModels.isEmpty()) {
            Collections.sort(askModels, new AskNameComparator());
        }
        this.askModels.clear();
        this.askModels.addAll(askModels);

        this.ingredientTypes.clear();
        this.ingredientTypes.addAll(ingredients);
        this.ingredientItems.clear();
        // ingredientItems now refers to the flattened list from IngredientUtil, which the grid
        // adapter receives later.
        this.ingredientItems = IngredientUtil.getAllIngredients(ingredients);

        this.callback = callback;
        this.showHeader = showHeader;
    }


    /**
     * Each type adds a 50 dp header plus 170 dp per row of four. Types with 5 and 0 ingredients
     * give 2*50 + (2+1)*170 = 610 dp, converted to pixels. Returns 0 when either list is empty.
     */
    public int calcIngredientHeight() {
        int hight = 0;
        if (ListUtil.isEmpty(ingredientTypes) || ListUtil.isEmpty(ingredientItems)) {
            return hight;
        }

        for (MenuIngredientType type : ingredientTypes) {
            hight += ColorUtil.dpToPx(50.0F);
            hight += (rowCount(type.ingredientList) * ColorUtil.dpToPx(170.0F));
        }
        return hight;

    }

    /**
     * Ceiling of the size divided by four, with an empty or null list still counting as one row.
     * For example, 9 items give 9/4 = 2, plus 1 for the remainder, so 3.
     */
    private int rowCount(List<MenuItem> ingredientItems) {
        int count = 0;
        if (ListUtil.isEmpty(ingredientItems)) {
            count = 1;
        } else {
            count = ingredientItems.size() / 4;
            if (ingredientItems.size() % 4 > 0) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Orders units by the length of fsOrderUint only, shortest first. Names of equal length
     * compare as equal.
     */
    private class UnitNameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return compareNames((UnitModel) o1, (UnitModel) o2);
        }

        public int compareNames(UnitModel unit1, UnitModel unit2) {
            int i = unit1.fsOrderUint.length();
            int j = unit2.fsOrderUint.length();
            if (i < j) return -1;
            if (i > j) return 1;
            return 0;
        }
    }

    /**
     * The same length-only ordering applies to practices, by fsAskName.
     */
    private class AskNameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return compareNames((AskDBModel) o1, (AskDBModel) o2);
        }

        public int compareNames(AskDBModel ask1, AskDBModel ask2) {
            int i = ask1.fsAskName.length();
            int j = ask2.fsAskName.length();
            if (i < j) return -1;
            if (i > j) return 1;
            return 0;
        }
    }

}
