/*
 * Bottom bar of the dish menu showing the cart's dish count and total price, with a cart icon and
 * a confirm button whose clicks go to the listener. Callers push new totals through
 * updateCartSummary at any time; the values are kept in fields and drawn once the view exists, and
 * the icon and confirm button are enabled only while the count is above zero.
 */
package com.raldelor.android.pos.cashier.business.dishs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;

import unnamed.Analytics;

/*
 *点菜菜单底部确定栏
 */

public class DishMenuBottomFragment extends BaseFragment {

    public static final String TAG = DishMenuBottomFragment.class.getSimpleName();
    private DishMenuListener listener;

    protected TextView moneyText;
    protected TextView okText;
    protected TextView dishCountText;
    private ImageView shopIcon;
    protected RelativeLayout dishCountLayout;
    protected RelativeLayout bottomIconLayout;
    /**
     * Both start at zero, so a bar built before any update shows an empty, disabled cart.
     */
    protected BigDecimal dishCount = BigDecimal.ZERO;
    protected BigDecimal totalPrice = BigDecimal.ZERO;

    /** 菜单项被点击
     * */
    public interface DishMenuListener {
        //点击底部购物车回调
        void onBottomIconClick();
        //点击底部确定按钮
        void onConfirm();
     }

    public static DishMenuBottomFragment newInstance() {
        DishMenuBottomFragment fragment = new DishMenuBottomFragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_layout_dish_menu_bottom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        moneyText = (TextView) view.findViewById(R.id.main_menu_money_tv);
        okText = (TextView) view.findViewById(R.id.main_menu_ok_tv);
        dishCountText = (TextView) view.findViewById(R.id.tv_dish_count);
        shopIcon = (ImageView) view.findViewById(R.id.iv_shop_icon);
        bottomIconLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom_icon);
        dishCountLayout = (RelativeLayout) view.findViewById(R.id.rl_dish_count);
        bottomIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is set; the field is read at click time, so
                // setting it later still works.
                if (listener != null) {
                    listener.onBottomIconClick();
                }
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.record("点击(选好了)", "60200");
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        updateCartSummary(dishCount,totalPrice);
    }

    /**
     * Returns null until onViewCreated has run.
     */
    public View getBottomIconLayout() {
        return bottomIconLayout;
    }

    /**
     * 更新底部购物车信息
     */
    public void updateCartSummary(BigDecimal dishCount, BigDecimal totalPrice) {
        // Values are always stored so a newly created view can apply them. Once the view exists
        // they are also rendered directly.
        this.dishCount = dishCount;
        this.totalPrice = totalPrice;
        // bottomIconLayout stands for the whole view here, since every view field is assigned
        // together in onViewCreated.
        if (bottomIconLayout != null) {
            Analytics.record("购物车数据变更：count=" + dishCount + "  price=" + totalPrice, "60200");
            boolean isEnable = true;
            // BigDecimal.compareTo yields only -1, 0 or 1, so a count of 0 or below disables the
            // bar; e.g. count 0 and price 0 show ¥0 with the confirm button greyed out and the
            // badge hidden.
            if (dishCount.compareTo(BigDecimal.ZERO) != 1) {
                isEnable = false;
            }
            bottomIconLayout.setClickable(isEnable);
            okText.setEnabled(isEnable);
            shopIcon.setEnabled(isEnable);
            moneyText.setText("¥" + totalPrice.toString());
            dishCountText.setText(dishCount.toString());
            // INVISIBLE rather than GONE keeps the badge's space, so the bar layout does not shift
            // as the count changes.
            dishCountLayout.setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setListener(DishMenuListener listener) {
        this.listener = listener;
    }
}
