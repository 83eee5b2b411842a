/*
 * Declares the ordering page's view and presenter contract. The presenter holds the menu sections
 * and the current order. It calls back into the view for loading, totals, the cart animation, the
 * combo and weight editors, the pending-payment badge, the meal number dialog and navigation.
 */
package com.raldelor.android.pos.cashier.business.dishs;

import com.raldelor.android.pos.cashier.business.data.model.DishSection;
import com.raldelor.android.pos.cashier.business.dishs.fragment.CashierKeyboardFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.math.BigDecimal;
import java.util.List;

/**
 * 点餐页的视图与逻辑约定。
 */
public interface DishMenuContract {

    interface MenuView {
        void setPresenter(Presenter presenter);

        void showLoading();

        void hideLoading();

        void showOrder(OrderCache order);

        void refreshCount(BigDecimal count, BigDecimal money);

        void animateAddToCart(int mainIndex);

        void showComboEditor(MenuItem menuItem);

        /**
         * The listener receives the value confirmed on the weight keyboard.
         */
        void showWeightKeyboard(CashierKeyboardFragment.CountConfirmListener listener);

        void showWaitPayCount(int count);

        void hideWaitPay();

        void finishActivity();

        void goToPay();

        void showMealNumberDialog();
    }

    interface Presenter {
        void start();

        void stop();

        List<DishSection> getSections();

        OrderCache getOrder();

        void onDishClick(DishSection menuItem, int position);

        void submitOrder();
    }
}
