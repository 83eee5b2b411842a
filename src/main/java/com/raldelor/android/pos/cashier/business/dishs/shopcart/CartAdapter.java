/*
 * Binds straight to orderCache.originMenuList, so every count change or deletion edits the order
 * itself. changeCount updates buyNum, recomputes the total, rebinds, and posts a DrivenBus event
 * so the dish menu updates. Weighed items post a full refresh, while other items post the change
 * in count. delete asks cartListener for confirmation and removes the item only on confirm. The
 * cartListener is called without a check, so it is expected to be set before rows are clicked.
 */
package com.raldelor.android.pos.cashier.business.dishs.shopcart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.cashier.business.dishs.fragment.CashierKeyboardFragment;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;

import unnamed.CashierService;

/**
 * 购物车里的菜：菜名、要求或套餐内容、小计与数量。加减与输入数量直接改订单里的菜，
 * 并通知点餐页更新角标与合计；减到零时先确认再删。
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.Holder> {
    private final LayoutInflater inflater;
    /**
     * Stays null until setOrderCache is called, and until then getItemCount reports no rows.
     */
    private OrderCache orderCache;
    private CartListener cartListener;

    public interface CartListener {
        void onItemClick(MenuItem menuItem);

        void onQuantityInput(BigDecimal info, CashierKeyboardFragment.CountConfirmListener countConfirmListener);

        void onQuantityInputWithBack(BigDecimal info, CashierKeyboardFragment.CountConfirmListener countConfirmListener);

        void onDeleteRequest(String id, ConfirmListener confirmListener);
    }

    public CartAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setCartListener(CartListener cartListener) {
        this.cartListener = cartListener;
    }

    public void setOrderCache(OrderCache orderCache) {
        this.orderCache = orderCache;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private void changeCount(MenuItem item, BigDecimal newNum) {
        // The old count is captured before updateBuyNum so the difference can be posted. For
        // example, going from 2 to 5 posts +3, and from 3 to 2 posts -1.
        BigDecimal old = item.menuBiz.buyNum;
        item.updateBuyNum(newNum);
        item.calcTotal(false);
        notifyDataSetChanged();
        // Weighed items post the re-UI event with no count; other items post their itemID and the
        // signed difference.
        if (item.supportWeight()) {
            DrivenBus.post("DishMenuPresenter/dishDataChangedReUI");
        } else {
            DrivenBus.post("DishMenuPresenter/updateDishsList", item.itemID, newNum.subtract(old));
        }
    }

    private void delete(final MenuItem item) {
        // The listener receives the item's name as the id argument.
        cartListener.onDeleteRequest(item.name, new ConfirmListener() {
            @Override
            public void onConfirm() {
                // On confirm the item leaves both the order's list and CashierService's combo map.
                orderCache.originMenuList.remove(item);
                CashierService.getInstance().getComboMap().remove(item);
                notifyDataSetChanged();
                // A weighed item counts as one dish on the menu, while any other item takes off
                // its whole buyNum. So buyNum 3 posts -3, and a weighed 0.75 posts -1.
                BigDecimal count = item.supportWeight() ? BigDecimal.ONE : item.menuBiz.buyNum;
                DrivenBus.post("DishMenuPresenter/updateDishsList", item.itemID, count.negate());
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.cashier_item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position indexes directly into the order's list, so rows follow its order.
        final MenuItem item = orderCache.originMenuList.get(position);
        holder.name.setText(item.name);
        StringBuilder detail = new StringBuilder();
        // Combo children come first and notes second, separated by spaces. The line is hidden when
        // both are absent.
        if (item.menuBiz.selectedPackageItems != null) {
            for (MenuItem child : item.menuBiz.selectedPackageItems) {
                detail.append(child.name).append(' ');
            }
        }
        if (item.menuBiz.selectNote != null) {
            for (NoteItemModel note : item.menuBiz.selectNote) {
                detail.append(note.name).append(' ');
            }
        }
        holder.detail.setText(detail.toString().trim());
        holder.detail.setVisibility(detail.length() == 0 ? View.GONE : View.VISIBLE);
        holder.price.setText("¥" + item.menuBiz.totalPrice.toString());
        holder.count.setText(item.menuBiz.buyNum.stripTrailingZeros().toPlainString());

        holder.itemView.setOnClickListener(v -> cartListener.onItemClick(item));
        holder.plus.setOnClickListener(v -> {
            // Plus on a weighed item opens the keyboard to enter a new weight; any other item
            // simply gains one.
            if (item.supportWeight()) {
                cartListener.onQuantityInputWithBack(item.menuBiz.buyNum, (original, newValue) -> changeCount(item, newValue));
            } else {
                changeCount(item, item.menuBiz.buyNum.add(BigDecimal.ONE));
            }
        });
        holder.minus.setOnClickListener(v -> {
            // Minus asks for deletion on any weighed item, or when the count is 1 or less, so 1 or
            // 0.5 leads to deletion and 2 drops to 1.
            if (item.supportWeight() || item.menuBiz.buyNum.compareTo(BigDecimal.ONE) <= 0) {
                delete(item);
            } else {
                changeCount(item, item.menuBiz.buyNum.subtract(BigDecimal.ONE));
            }
        });
        holder.count.setOnClickListener(v -> {
            // The confirmed value is passed to changeCount and the original value is ignored.
            // Weighed items use the keyboard variant with a back action.
            CashierKeyboardFragment.CountConfirmListener listener = (original, newValue) -> changeCount(item, newValue);
            if (item.supportWeight()) {
                cartListener.onQuantityInputWithBack(item.menuBiz.buyNum, listener);
            } else {
                cartListener.onQuantityInput(item.menuBiz.buyNum, listener);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderCache == null ? 0 : orderCache.originMenuList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;
        final TextView price;
        final TextView count;
        final View plus;
        final View minus;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_cart_name);
            detail = view.findViewById(R.id.tv_cart_detail);
            price = view.findViewById(R.id.tv_cart_price);
            count = view.findViewById(R.id.tv_cart_count);
            plus = view.findViewById(R.id.iv_cart_plus);
            minus = view.findViewById(R.id.iv_cart_minus);
        }
    }
}
