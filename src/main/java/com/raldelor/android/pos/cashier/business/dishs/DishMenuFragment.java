/*
 * Ordering screen view with four parts: a left list of category headers, a main list of all
 * sections (headers and dishes), a bottom cart summary bar and a cart panel that can be toggled.
 * All data comes from the presenter, which must be set through setPresenter before the view is
 * created, because onViewCreated calls presenter.start() right after building the widgets. The
 * presenter calls back into showOrder, refreshCount, animateAddToCart and the dialog methods,
 * while the fragment forwards taps (dish clicks, confirm, meal number) to it. The two lists are
 * kept in step: tapping a header scrolls the main list, and a scroll that stops highlights the
 * matching header.
 */
package com.raldelor.android.pos.cashier.business.dishs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.cashier.business.data.model.DishSection;
import com.raldelor.android.pos.cashier.business.dishs.combo.ComboEditorDialogFragment;
import com.raldelor.android.pos.cashier.business.dishs.combo.ComboFactory;
import com.raldelor.android.pos.cashier.business.dishs.fragment.CashierKeyboardFragment;
import com.raldelor.android.pos.cashier.business.dishs.fragment.DishMenuBottomFragment;
import com.raldelor.android.pos.cashier.business.dishs.pay.CashierPayActivity;
import com.raldelor.android.pos.cashier.business.dishs.shopcart.DishShopCartFragment;
import com.raldelor.android.pos.cashier.business.dishs.waitpay.WaitPayActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.Analytics;

/**
 * description: 点餐页入口
 * <p>
 */
public class DishMenuFragment extends BaseFragment implements DishMenuContract.MenuView {

    /**
     * Tag under which DishMenuActivity adds this fragment.
     */
    public static final String TAG = DishMenuFragment.class.getSimpleName();
    private MwToolbar toolbar;
    private RecyclerView leftMenuRecycler;
    private RecyclerView mainMenuRecycler;
    private DishMenuBottomFragment bottomFragment;
    /**
     * Set by DishMenuPresenter's constructor and null until then. onViewCreated and the click
     * handlers use it without a check.
     */
    private DishMenuContract.Presenter presenter;
    private TextView waitPayText;

    /**
     * Holds every section, headers and dishes, in display order, so its indices are the positions
     * the click and scroll handlers work with.
     */
    private DishMainMenuAdapter mainMenuAdapter;
    /**
     * Holds only the header sections, so its indices differ from the main list's. The two lists
     * are matched by indexOf on the same section objects.
     */
    private DishLeftMenuAdapter leftMenuAdapter;

    public DishMenuFragment() {
    }

    /**
     * Creates the fragment with an empty argument bundle; nothing is read from it.
     */
    public static DishMenuFragment newInstance() {
        Bundle args = new Bundle();
        DishMenuFragment fragment = new DishMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_dishmenu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Widgets and adapters must exist before start(), because presenter callbacks such as
        // showOrder write into them.
        initViews(view);
        presenter.start();
    }

    @Override
    public void setPresenter(DishMenuContract.Presenter p) {
        this.presenter = p;
    }

    @Override
    public void showLoading() {
        ProgressDialogs.show(getHostActivity());
    }

    @Override
    public void hideLoading() {
        ProgressDialogs.dismiss(getHostActivity());

    }

    @Override
    public void showOrder(OrderCache order) {
        // Appends the order's meal number to the label that initToolbar set without one.
        toolbar.setRightText(getString(R.string.cashier_work_num_) + order.mealNumber);

        // The left menu takes only the header sections from the same list and keeps the same
        // objects, so indexOf works across both lists. For example, sections [A-header, a1, a2,
        // B-header, b1] give the left menu [A-header, B-header].
        ArrayList<DishSection> leftMenus = new ArrayList<>();
        for (DishSection item : presenter.getSections()) {
            if (item.isHeader) {
                leftMenus.add(item);
            }
        }
        leftMenuAdapter.setData(leftMenus);
        mainMenuAdapter.setData(presenter.getSections());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter from the event bus. The null check covers a fragment destroyed
        // before any presenter was attached.
        if (presenter != null) {
            presenter.stop();
        }
    }

    private void initViews(View view) {
        waitPayText = (TextView) view.findViewById(R.id.tv_waitPay);
        initToolbar(view);
        initBottomMenu(view);
        initLeftMenu(view);
        initMainMenu(view);
    }

    private void initToolbar(View view) {
        toolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setTitle(R.string.cashier_open_order);
        // Shows the label alone until showOrder appends the meal number.
        toolbar.setRightText(getString(R.string.cashier_work_num_));
        toolbar.setRightBackground(R.drawable.cashier_shape_stroke_white_rec);
        // Tapping the meal-number area opens the same input dialog the presenter may open on
        // start.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMealNumberDialog();
            }
        });
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    private void initLeftMenu(View view) {
        leftMenuRecycler = (RecyclerView) view.findViewById(R.id.rec_dish_left_menu);
        leftMenuRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        leftMenuAdapter = new DishLeftMenuAdapter(getContext());
        leftMenuRecycler.setAdapter(leftMenuAdapter);
        leftMenuAdapter.setOnItemClickListener(new DishLeftMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DishSection data, int position) {
                // Highlights the tapped header, then scrolls the main list so that header's row
                // sits at the top (offset 0).
                leftMenuAdapter.setSelected(position);

                // data is a header object shared with the main list, so indexOf finds its row. For
                // example, header B in [A, a1, a2, B, b1] is at index 3.
                int index = mainMenuAdapter.getData().indexOf(data);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mainMenuRecycler.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(index, 0);
            }
        });
    }

    private void initMainMenu(View view) {
        mainMenuRecycler = (RecyclerView) view.findViewById(R.id.rec_dish_main_menu);
        mainMenuRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mainMenuAdapter = new DishMainMenuAdapter(getContext());
        mainMenuRecycler.setAdapter(mainMenuAdapter);

        mainMenuAdapter.setOnItemClickListener(new DishMainMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DishSection data, int position) {
                // Header rows are passed on too; the presenter ignores them.
                presenter.onDishClick(data, position);
            }
        });

        // Syncs the left menu only when scrolling comes to rest, not on every scroll step.
        mainMenuRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // The top visible row decides which header gets selected.
                        int position = layoutManager.findFirstVisibleItemPosition();

                        DishSection section = mainMenuAdapter.getData().get(position);
                        // A dish row is mapped to its headerSection, because only headers appear
                        // in the left list. For example, a top row a2 selects A.
                        if (!section.isHeader) {
                            section = section.headerSection;
                        }
                        int leftIndex = leftMenuAdapter.getData().indexOf(section);
                        leftMenuAdapter.setSelected(leftIndex);

                        LinearLayoutManager leftLayoutManager = (LinearLayoutManager) leftMenuRecycler.getLayoutManager();
                        // Offsets by half the left list's height so the selected header lands near
                        // the middle rather than at the top.
                        leftLayoutManager.scrollToPositionWithOffset(leftIndex, leftLayoutManager.getHeight() / 2);

                        break;
                    default:
                        break;
                }
            }
        });
    }

    protected void initBottomMenu(View view) {
        bottomFragment = DishMenuBottomFragment.newInstance();
        // Commits with state loss allowed, then executePendingTransactions runs the add at once.
        // This way the bottom fragment is attached before its listener is set and before the
        // presenter can reach updateCartSummary or getBottomIconLayout.
        getChildFragmentManager().beginTransaction().add(R.id.container_menu_bottom, bottomFragment, DishMenuBottomFragment.TAG).commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();

        bottomFragment.setListener(new DishMenuBottomFragment.DishMenuListener() {

            @Override
            public void onConfirm() {
                // Logs the whole order as text before submitting, so presenter.getOrder() must be
                // non-null here.
                Analytics.record("OrderCache=" + presenter.getOrder().toString(), "60200");
                // On success the presenter saves the reply and calls goToPay.
                presenter.submitOrder();
            }

            @Override
            public void onBottomIconClick() {
                showShopCart();
            }
        });
    }

    private void showShopCart() {
        // Works as a toggle. The cart is looked up in its container and, if absent, created with
        // the presenter's current order. It is then added with a back stack entry, or, if it is
        // already shown, removed by popping that entry.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container_shop_cart);
        DishShopCartFragment shopCartFragment = null;
        if (fragment == null) {
            shopCartFragment = DishShopCartFragment.newInstance(presenter.getOrder());
        } else {
            shopCartFragment = (DishShopCartFragment) fragment;
        }

        if (!shopCartFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.container_shop_cart, shopCartFragment, DishShopCartFragment.TAG).addToBackStack(DishShopCartFragment.TAG).commit();
        } else {
            // Pops synchronously, so the cart is gone before the click handler returns; the system
            // Back key pops the same entry.
            getChildFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void refreshCount(BigDecimal count, BigDecimal money) {
        //更新点菜数量
        leftMenuAdapter.notifyDataSetChanged();
        // Both lists are redrawn in full because the presenter changed addCount on a dish and on
        // its header.
        mainMenuAdapter.notifyDataSetChanged();

        // count and money are the order's totals after recalculation, passed on to the bottom bar.
        bottomFragment.updateCartSummary(count, money);
    }

    @Override
    public void animateAddToCart(int mainIndex) {
        ViewGroup root = (ViewGroup) getView();
        // A row is found only while it is laid out on screen. An off-screen position returns null
        // and the animation is skipped.
        View addView = mainMenuRecycler.getLayoutManager().findViewByPosition(mainIndex);
        if (addView == null)
            return;

        // The animation starts from the row's count view and ends at the bottom bar's cart icon.
        addView = addView.findViewById(R.id.tv_menu_count);
        DishMenuHelper.playAddAnimation(root, addView, bottomFragment.getBottomIconLayout());
    }

    @Override
    public void showComboEditor(MenuItem menuItem) {
        // Builds the combo's selection groups from the item and shows them in an editor dialog.
        ArrayList comboList = (ArrayList) ComboFactory.createGroups(menuItem);
        ComboEditorDialogFragment fragment = ComboEditorDialogFragment.newInstance(menuItem, comboList);
        ConfirmDialog.show(getHostActivity(), fragment, CashierKeyboardFragment.TAG);
    }

    @Override
    public void showWeightKeyboard(CashierKeyboardFragment.CountConfirmListener listener) {
        DishMenuHelper.showWeightKeyboard(getHostActivity(), listener);
    }

    @Override
    public void showWaitPayCount(int count) {
        // The text is the count followed by a fixed label, for example 3 gives "3个未结账订单". Each
        // call sets the click listener again; it opens WaitPayActivity.
        waitPayText.setText(String.valueOf(count) + "个未结账订单");
        rootView.findViewById(R.id.rl_waitPay).setVisibility(View.VISIBLE);
        waitPayText.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WaitPayActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void hideWaitPay() {
        // Used both when there are no unpaid orders and when loading their count fails.
        rootView.findViewById(R.id.rl_waitPay).setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        getHostActivity().finish();
    }

    @Override
    public void goToPay() {
        // The presenter calls this only after saving the server's updated order reply to
        // CashierService.
        Intent intent = new Intent(getContext(), CashierPayActivity.class);
        startActivity(intent);
    }

    /**
     * 显示牌号输入框
     */
    @Override
    public void showMealNumberDialog() {
        // The callback updates the order's meal number and the toolbar label together. It needs
        // the order to be loaded already, because it writes into presenter.getOrder().
        DishMenuHelper.showMealNumberInput(getHostActivity(), (amount, number) -> {
            Analytics.record("更新牌号：" + number.toString(), "60200");
            presenter.getOrder().mealNumber = number.toString();
            toolbar.setRightText(getString(R.string.cashier_work_num_) + number.toString());
        });
    }
}
