/*
 * Shows the current order's dishes as a cart over the ordering page. The cart list is driven by a
 * CartAdapter fed from the OrderCache passed in through the arguments. The adapter's callbacks
 * come back to the fragment to open other dialogs: a combo editor or a note picker when an item is
 * tapped, a number keyboard for quantity changes, and a confirm dialog before a delete. The
 * adapter must exist before bindCartData runs, so onViewCreated sets up the list first and then
 * binds the data.
 */
package com.raldelor.android.pos.cashier.business.dishs.shopcart;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.cashier.business.dishs.combo.ComboEditorDialogFragment;
import com.raldelor.android.pos.cashier.business.dishs.combo.ComboFactory;
import com.raldelor.android.pos.cashier.business.dishs.combo.ComboSection;
import com.raldelor.android.pos.cashier.business.dishs.fragment.CashierKeyboardFragment;
import com.raldelor.android.pos.cashier.business.dishs.remark.NoteFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.CashierService;

/**
 * 购物车 dialog
 */
public class DishShopCartFragment extends BaseFragment {
    public static final String TAG = DishShopCartFragment.class.getSimpleName();

    /**
     * Created in setupRecyclerView; bindCartData and the note callback both use it, so it is null
     * until onViewCreated has run.
     */
    private CartAdapter cartAdapter;

    /**
     * Read from the arguments in onCreate; it stays null when the fragment was built without
     * arguments.
     */
    public OrderCache orderCache;

    /**
     * The order cache is stored under OrderCache's simple class name; onCreate() reads it back with the
     * same key, so the two must stay in step.
     */
    public static DishShopCartFragment newInstance(OrderCache orderCache) {
        Bundle args = new Bundle();
        args.putSerializable(OrderCache.class.getSimpleName(), orderCache);
        DishShopCartFragment fragment = new DishShopCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast assumes newInstance stored an OrderCache under this key; a missing key
            // yields null.
            orderCache = (OrderCache) getArguments().getSerializable(OrderCache.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_dialog_dish_shop_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built inside setupClickListeners, so this call must come before
        // bindCartData or setOrderCache would hit a null adapter.
        setupClickListeners(view);
        bindCartData();
    }

    private void setupClickListeners(View root) {
        // A tap on the root layout, outside the list, closes the cart the same way closeCart does.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCart();
            }
        });

        setupRecyclerView(root);
    }

    private void setupRecyclerView(View root) {
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rec_dish_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cartAdapter = new CartAdapter(getContext());
        cartAdapter.setCartListener(cartListener);
        recyclerView.setAdapter(cartAdapter);
    }

    /**
     * 弹出数量键盘
     */
    private void showQuantityKeyboard(BigDecimal previousNumber, Boolean supportBack, CashierKeyboardFragment.CountConfirmListener countConfirmListener) {
        CashierKeyboardFragment keyboard = new CashierKeyboardFragment();
        keyboard.setHint("请输入菜品数量");
        keyboard.setTitle("输入菜品数量");
        // The keyboard is set not to allow zero, and the caller's previous count is shown as its
        // starting value.
        keyboard.setAllowZero(false);
        keyboard.setSupportBack(supportBack);
        keyboard.setListener(countConfirmListener);
        keyboard.setDefaultValue(previousNumber);
        ConfirmDialog.show(getHostActivity(), keyboard, CashierKeyboardFragment.TAG);
    }

    /**
     * 弹出备注菜单
     */
    private void showNoteDialog(final MenuItem menuItem) {
        NoteFragment dialogFragment = NoteFragment.newInstanceFromMenuItem(menuItem);
        dialogFragment.setOnNotesSelectedListener(selectNote -> {
            // The chosen note is stored on the shared MenuItem itself, so the cart list is redrawn
            // and a bus event is posted to refresh the menu page's UI too.
            menuItem.menuBiz.selectNote = selectNote;

            cartAdapter.refresh();
            DrivenBus.post("DishMenuPresenter/dishDataChangedReUI");
        });
        FragmentNavigator.show(getBaseActivity().getSupportFragmentManager(), dialogFragment, NoteFragment.TAG);
    }

    private void bindCartData() {
        cartAdapter.setOrderCache(orderCache);
    }

    /**
     * 主动关闭购物车
     */
    public void closeCart() {
        // 购物车由点餐页加在返回栈上，出栈即关闭
        getFragmentManager().popBackStack();
    }

    private CartAdapter.CartListener cartListener = new CartAdapter.CartListener() {
        @Override
        public void onItemClick(MenuItem menuItem) {
            // Combo items open the combo editor with sections cached in CashierService for this
            // item, or with freshly built ones from ComboFactory when the map has none.
            if (menuItem.supportPackage()) {
                List<ComboSection> comboSections = CashierService.getInstance().getComboMap().get(menuItem);
                ComboEditorDialogFragment fragment = ComboEditorDialogFragment.newInstance(menuItem, (ArrayList<ComboSection>) (comboSections == null ? ComboFactory.create(menuItem) : comboSections));

                ConfirmDialog.show(getHostActivity(), fragment, CashierKeyboardFragment.TAG);

                // The cart is popped right after the editor is shown, so the editor appears
                // without the cart beneath it.
                closeCart();
            } else {
                showNoteDialog(menuItem);
            }
        }

        @Override
        public void onQuantityInput(BigDecimal info, CashierKeyboardFragment.CountConfirmListener countConfirmListener) {
            // Plain quantity edits open the keyboard with supportBack false; the variant below
            // passes true.
            showQuantityKeyboard(info, false, countConfirmListener);
        }

        @Override
        public void onQuantityInputWithBack(BigDecimal info, CashierKeyboardFragment.CountConfirmListener countConfirmListener) {
            showQuantityKeyboard(info, true, countConfirmListener);
        }

        @Override
        public void onDeleteRequest(String id, ConfirmListener confirmListener) {
            // The prompt names the id in brackets, and the adapter's confirmListener is passed
            // through unchanged to do the delete.
            ConfirmDialog.show(getHostActivity(), "是否要删除[" + id + "]?", confirmListener);
        }
    };
}
