/*
 * Screen for choosing a discount: a four-column grid of presets loaded from CashierService,
 * entries for a custom rate and a custom amount off, and a button for no discount. Every choice
 * replaces the single selectedDiscount, and clearDisplay empties the custom-value texts so only
 * the latest choice is shown. The toolbar confirm button, or the no-discount button, hands
 * selectedDiscount to the listener and closes the screen, so a caller must set the listener first.
 * A previously chosen discount and the cut-money value arrive as arguments and are restored once
 * the view is built.
 */
package com.raldelor.android.pos.cashier.business.dishs.discount;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.cashier.business.dishs.DiscountInputDialogs;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.List;

import unnamed.Analytics;
import unnamed.CashierService;

/*
 *优惠设置界面
 */

public class DiscountSetFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = DiscountSetFragment.class.getSimpleName();
    private BigDecimal originalCutMoney;
    private DiscountModel selectedDiscount;
    private DiscountSelectListener listener;
    private TextView discountPriceText;
    private TextView discountText;
    private DiscountAdapter adapter;
    private RecyclerView recyclerView;

    public interface DiscountSelectListener {
        void onDiscountSelected(DiscountModel selectedDiscount);
    }


    /**
     * Both values are stored under their class simple names, which onViewCreated reads back; the
     * discount is optional, while cutMoney is always stored, even when null.
     */
    public static DiscountSetFragment newInstance(BigDecimal cutMoney, DiscountModel discountModel) {
        Bundle bundle = new Bundle();
        DiscountSetFragment fragment = new DiscountSetFragment();
        if (discountModel != null) {
            bundle.putSerializable(DiscountModel.class.getSimpleName(), discountModel);
        }
        bundle.putSerializable(BigDecimal.class.getSimpleName(), cutMoney);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(DiscountSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashier_fragment_discount_set, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Read here rather than in onCreateView because refreshSelection needs the adapter and
            // text views, which initViews has already created by this point.
            selectedDiscount = (DiscountModel) getArguments().getSerializable(DiscountModel.class.getSimpleName());
            originalCutMoney = (BigDecimal) getArguments().getSerializable(BigDecimal.class.getSimpleName());
        }
        refreshSelection();
    }

    /**
     * 初始化 Toolbar
     */
    private void initToolbar(View view) {
        MwToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setTitle("优惠设置");
        toolbar.setRightText("确定");
        toolbar.setOnLeftClickListener(v -> dismissSelf());
        toolbar.setOnRightClickListener(v -> confirmSelection());
    }

    /**
     * 初始化 view
     */
    private void initViews(View view) {
        initToolbar(view);
        discountText = view.findViewById(R.id.tv_discount);
        discountPriceText = view.findViewById(R.id.tv_discount_price);
        view.findViewById(R.id.rl_discount).setOnClickListener(this);
        view.findViewById(R.id.rl_reduce_price).setOnClickListener(this);
        view.findViewById(R.id.tv_not_discount).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new DiscountAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectListener(item -> {
            clearDisplay();
            selectedDiscount = item;
        });
    }

    /**
     * Reloads the presets, then shows the restored choice in its place: a preset rate is
     * highlighted in the grid, a custom rate appears as 折 text (85 divided by 10 shows as 8.5折),
     * and an amount off appears as plain money text. A null or no-discount choice changes no text.
     */
    private void refreshSelection() {
        List<DiscountModel> discountList = CashierService.getInstance().getDiscountList();
        adapter.setData(discountList);
        if (selectedDiscount != null && !selectedDiscount.isNotUse) {
            clearDisplay();
            if (selectedDiscount.discountType == DiscountModel.DISCOUNT) {
                adapter.setSelectedRate(selectedDiscount.discountRate);
            } else if (selectedDiscount.discountType == DiscountModel.DISCOUNT_RATE) {
                String s = new BigDecimal(selectedDiscount.discountRate).divide(new BigDecimal(10))
                        .toString();
                discountText.setText(s + "折");
            } else if (selectedDiscount.discountType == DiscountModel.DISCOUNT_MONEY) {
                discountPriceText.setText(selectedDiscount.cutMoney.toString());
            }
        }
    }

    /**
     * Set by clearDisplay and never reset; the no-discount button does nothing until a discount
     * has been picked, entered or restored.
     */
    private boolean selectionReady = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_discount) {
            Analytics.record("点击自定义优惠", "60200");
            DiscountInputDialogs.showDiscountRateInput(requireActivity(), (original, discount) -> {
                // The dialog returns the rate in 折, kept as an int in tenths, so 8.5 becomes 85;
                // any digit past the first decimal is dropped by intValue.
                selectedDiscount = new DiscountModel(discount.multiply(new BigDecimal(10))
                        .intValue());
                clearDisplay();
                discountText.setText(discount.toString() + "折");
                // Entering a custom value also clears the preset highlight by setting the grid's
                // selected rate to -1.
                adapter.setSelectedRate(-1);
            });
        } else if (id == R.id.rl_reduce_price) {
            Analytics.record("点击自定义减价", "60200");
            // The cut money from the arguments is passed to the dialog as its original value.
            DiscountInputDialogs.showReducePriceInput(requireActivity(), originalCutMoney, (original, money) -> {
                selectedDiscount = new DiscountModel(money);
                clearDisplay();
                discountPriceText.setText(money.toString());
                adapter.setSelectedRate(-1);
            });
        } else if (id == R.id.tv_not_discount) {
            Analytics.record("点击不使用优惠", "60200");
            if (selectionReady) {
                selectedDiscount = new DiscountModel(true);
                confirmSelection();
            }
        }
    }

    /**
     * 确认之前选中的折扣设置
     */
    private void confirmSelection() {
        // With no choice the screen stays open with a prompt; otherwise the choice is logged,
        // delivered and the screen closes.
        if (selectedDiscount == null) {
            ToastUtil.show("请选择优惠");
        } else {
            Analytics.record("确认选中的优惠：" + selectedDiscount.toString(), "60200");
            listener.onDiscountSelected(selectedDiscount);
            dismissSelf();
        }
    }

    private void clearDisplay() {
        discountText.setText("");
        discountPriceText.setText("");
        selectionReady = true;
    }
}
