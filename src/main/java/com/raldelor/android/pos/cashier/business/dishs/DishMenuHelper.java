/*
 * Static helpers for the ordering page: building the flat list of headers and dishes from menu
 * categories, checking whether a dish can be ordered, summing quantities, playing the add-to-cart
 * animation, and opening the meal number and weight keyboards. No state is kept between calls.
 */
package com.raldelor.android.pos.cashier.business.dishs;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.pos.cashier.business.data.model.DishSection;
import com.raldelor.android.pos.cashier.business.dishs.fragment.CashierKeyboardFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.CashierService;

/**
 * 点餐页的小工具：按分类排出菜单、能否点、加菜动画、牌号与称重输入、合计份数。
 */
public class DishMenuHelper {

    /**
     * 每个分类一行表头，其后是该分类的菜品行，菜品行指回所属表头。
     */
    public static List<DishSection> buildSections(List<MenuClsBean> menu) {
        List<DishSection> sections = new ArrayList<>();
        for (MenuClsBean cls : menu) {
            List<MenuItem> items = CashierService.getInstance().getMenuItems(cls);
            // Categories with no items are skipped, so no header ever appears without dishes below
            // it.
            if (items.isEmpty()) {
                continue;
            }
            DishSection header = new DishSection(true, cls.fsMenuClsName);
            sections.add(header);
            for (MenuItem item : items) {
                // Every dish row keeps its header. For example, category A with 2 dishes and B
                // with 1 give header A, 2 rows, header B, 1 row.
                sections.add(new DishSection(item, header));
            }
        }
        return sections;
    }

    /**
     * 表头不能点；已估清或没有规格的菜提示后不能点。
     */
    public static boolean canOrder(MenuItem item) {
        // A null item is refused silently, without a toast.
        if (item == null) {
            return false;
        }
        if (item.isOutOfStock()) {
            ToastUtil.show(item.name + "已估清");
            return false;
        }
        // This is checked after stock, so an out-of-stock dish with no unit only reports being out
        // of stock.
        if (item.currentUnit == null) {
            ToastUtil.show("当前菜品没有配置规格");
            return false;
        }
        return true;
    }

    /**
     * 加入购物车前按当前数量算好小计。
     */
    public static void prepareMenuItem(MenuItem item) {
        item.calcTotal(false);
    }

    public static BigDecimal sumBuyNum(ArrayList<MenuItem> items) {
        BigDecimal sum = BigDecimal.ZERO;
        for (MenuItem item : items) {
            // Adds up each item's buyNum, e.g. 1 + 0.5 + 2 gives 3.5; an empty list gives zero.
            sum = sum.add(item.menuBiz.buyNum);
        }
        return sum;
    }

    /**
     * 从被点的数量角标处飞出一个“+1”落到底部购物车上。
     */
    public static void playAddAnimation(final ViewGroup root, View from, View to) {
        if (root == null || from == null || to == null) {
            return;
        }
        int[] rootAt = new int[2];
        int[] fromAt = new int[2];
        int[] toAt = new int[2];
        root.getLocationInWindow(rootAt);
        from.getLocationInWindow(fromAt);
        // Window coordinates put the start and end points in one frame, whatever their parents
        // are.
        to.getLocationInWindow(toAt);

        // The dot is added to the root view so it can fly over the layouts between the two views.
        // FrameLayout margins place it at the start view's window position.
        final ViewGroup layer = (ViewGroup) root.getRootView();
        final TextView dot = new TextView(root.getContext());
        dot.setText("+1");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = fromAt[0];
        params.topMargin = fromAt[1];
        layer.addView(dot, params);

        // Moves by the gap between the two positions, e.g. from (100, 400) to (600, 900) it moves
        // 500 right and 500 down over 400 ms.
        TranslateAnimation animation = new TranslateAnimation(0, toAt[0] - fromAt[0], 0, toAt[1] - fromAt[1]);
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so the view is not detached from its parent inside the
                // animation callback.
                layer.post(() -> layer.removeView(dot));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dot.startAnimation(animation);
    }

    /**
     * 牌号键盘；带自动编号开关，开关状态即业务中心的取餐号模式。
     */
    public static void showMealNumberInput(FragmentActivity activity, CashierKeyboardFragment.CountConfirmListener listener) {
        CashierKeyboardFragment keyboard = new CashierKeyboardFragment();
        keyboard.setTitle("输入牌号");
        keyboard.setHint("请输入牌号");
        keyboard.setAllowZero(false);
        // The keyboard's auto switch starts from the meal number mode held by CashierService.
        keyboard.setAutoMode(CashierService.getInstance().getMealNumberMode());
        keyboard.setListener(listener);
        ConfirmDialog.show(activity, keyboard, CashierKeyboardFragment.TAG);
    }

    /**
     * 称重菜的重量键盘。
     */
    public static void showWeightKeyboard(FragmentActivity activity, CashierKeyboardFragment.CountConfirmListener listener) {
        CashierKeyboardFragment keyboard = new CashierKeyboardFragment();
        keyboard.setTitle("输入重量");
        keyboard.setHint("请输入重量");
        keyboard.setAllowZero(false);
        // Only this keyboard turns on setSupportBack; the meal number keyboard does not.
        keyboard.setSupportBack(true);
        keyboard.setListener(listener);
        ConfirmDialog.show(activity, keyboard, CashierKeyboardFragment.TAG);
    }
}
