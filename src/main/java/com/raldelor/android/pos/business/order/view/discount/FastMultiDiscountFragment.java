/*
 * Shows a dialog that lets the cashier pick several fast-food menu items and apply one discount
 * method, a coupon, member price or a gift to all of them at once. Every choice is kept in a
 * FastFoodDiscountState, which setDiscountState must supply before the view is created. The click
 * listeners and the list adapter change that state. refreshSelectedState and notifyDataChanged
 * then repaint the option chips and the rows from it. Gift mode and discount chips pass through
 * AuthManager before they take effect, and confirm submits the state, applies its changes on a
 * background task, reports to the listener and closes.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.util.FragmentUtil;
import com.raldelor.android.pos.util.ColorUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTask;
import unnamed.TaskRunner;
import unnamed.TaskCallback;
import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.Analytics;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;

/**
 * 快餐批量优惠折扣对话框
 */

public class FastMultiDiscountFragment extends BaseDialogFragment {

    private BaseRecyclerAdapter<MenuItem> menuAdapter; // 菜品列表
    private TextView selectAllView; // 全选视图
    private RecyclerView menuListView; // 菜品列表

    private LinearLayout itemListLayout; // 项目列表根布局
    private FlexboxLayout discountMethodLayout; // 折扣方案布局
    private FlexboxLayout optionLayout; // 其他操作布局

    /**
     * Shared by every listener, the adapter and the background tasks; it is null until
     * setDiscountState runs.
     */
    private FastFoodDiscountState discountState; // 折扣状态
    /**
     * May be null; submitDiscount checks it before reporting a successful result.
     */
    private DiscountResultListener resultListener; // 结果监听

    /**
     * Handles the four fixed buttons, which are select all, clear, cancel and confirm.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.discount_select_all: // 选择全部
                    // In gift mode, turning select all on needs gift authorization for the items
                    // not yet chosen. Turning it off, or using it outside gift mode, toggles
                    // directly below.
                    if (discountState.giftSelected && !view.isSelected()) {
                        // 赠送状态下全选需要为新选菜品授权
                        List<MenuItem> newItems = new ArrayList<>();
                        for (MenuItem item : discountState.menuItems) {
                            // selectedItems is keyed by menuBiz.uniq, so an item missing from it
                            // is one that select all would newly add.
                            if (discountState.selectedItems.get(item.menuBiz.uniq) == null) {
                                newItems.add(item);
                            }
                        }
                        // selectAll and the item selection change only inside this callback, so
                        // without a result the view stays as it was.
                        AuthManager.checkMenuAuth(getActivityContext(), AppContext.getInstance().operatorId, "vGiftAuth", newItems, new AuthCallback() {
                            @Override
                            public void onAuthResult(int techId, String authCode, UserDBModel authOperator) {
                                discountState.selectAll = true;
                                updateSelectAllState();
                                selectAllMenuItems(true);
                            }
                        });
                        break;
                    }
                    // The view's selected flag mirrors selectAll through updateSelectAllState, so
                    // inverting it toggles the state.
                    discountState.selectAll = !view.isSelected();
                    updateSelectAllState();
                    selectAllMenuItems(discountState.selectAll);
                    break;
                case R.id.discount_clear_all: // 清除
                    clearAllDiscounts();
                    break;
                case R.id.discount_cancel: // 取消
                    dismissDialog();
                    break;
                case R.id.discount_confirm: // 确定
                    // Confirm is allowed with a coupon alone, even when no items are chosen, or
                    // with at least one selected item; otherwise a toast asks for a menu item.
                    if (discountState.couponId != null
                            || discountState.selectedItems.size() > 0) {
                        submitDiscount();
                    } else {
                        ToastUtil.show(R.string.menu_discount_please_choice_menu_item);
                    }
                    break;
            }
        }
    };

    /**
     * Option chips are told apart by tags: id_is_gift "1" is gift and "2" is member price;
     * otherwise id_is_discount holds the DiscountDBModel of a method or coupon chip.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            Object isGift = view.getTag(R.id.id_is_gift);
            Object isDiscount = view.getTag(R.id.id_is_discount);
            if (isGift != null && "1".equals(isGift)) { // 赠送选项
                authorizeGift();
            } else if (isGift != null && "2".equals(isGift)) { // 会员价
                // Member price and gift are exclusive, so toggling member price always drops gift
                // mode first.
                discountState.giftSelected = false;
                discountState.memberPriceSelected = !discountState.memberPriceSelected;
                refreshSelectedState();
                menuAdapter.notifyDataChanged();
            } else if (isDiscount != null && isDiscount instanceof DiscountDBModel) { // 折扣券和折扣
                DiscountDBModel discount = (DiscountDBModel) isDiscount;
                // A ficouponid of 1 marks a coupon; tapping the coupon that is already chosen
                // clears it without asking for authorization.
                if (discount.ficouponid == 1
                        && discountState.couponId != null
                        && TextUtils.equals(discountState.couponId, discount.fsDiscountId)) { // 取消使用优惠券
                    discountState.couponId = null;
                    discountState.couponText = "";
                    refreshSelectedState();
                } else { // 授权使用优惠券或折扣
                    // Any other method or coupon tap needs discount authorization, and the text
                    // returned by the callback becomes the label stored in the state.
                    AuthManager.checkDiscountAuth(getActivityContext(), AppContext.getInstance().operatorId, discount.fsDiscountId,
                            new AuthCallback() {
                        @Override
                        public void onAuthResult(int colorResId, String text, UserDBModel authOperator) {
                            // A coupon only sets couponId and couponText and leaves the chosen
                            // method and gift mode alone. A method replaces selectedDiscount, ends
                            // gift mode and repaints the rows.
                            if (((DiscountDBModel) isDiscount).ficouponid == 1) { // 指定选中优惠券
                                discountState.couponId = ((DiscountDBModel) isDiscount).fsDiscountId;
                                discountState.couponText = text;
                            }else{// 指定选择了折扣
                                discountState.discountText = text;
                                discountState.selectedDiscount = (DiscountDBModel) isDiscount;
                                discountState.giftSelected = false;
                                menuAdapter.notifyDataChanged();
                            }
                            refreshSelectedState();
                        }
                    });
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.multi_discount_layout, container, false);
        // Not cancelable, so the dialog closes only through the cancel button or a successful
        // submit.
        setCancelable(false);
        // The root's id matches none of the switch cases, so a click on it is consumed with no
        // effect.
        view.findViewById(R.id.rooter).setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a state, for example when setDiscountState was never called on this instance, an
        // error is shown and no views are wired.
        if (discountState == null) {
            FragmentUtil.showError(getActivityContext());
            return;
        }
        initViews(view);
    }

    // 更新全选状态
    private void updateSelectAllState() {
        selectAllView.setSelected(discountState.selectAll);
    }

    // 选择或取消选择菜品
    private void toggleMenuItem(MenuItem menuItem) {
        // Toggle by key: for example, an item whose uniq is absent is added; a second tap finds it
        // and removes it.
        MenuItem oldItem = discountState.selectedItems.get(menuItem.menuBiz.uniq);
        if (oldItem == null) {
            discountState.selectedItems.put(menuItem.menuBiz.uniq, menuItem);
        } else {
            discountState.selectedItems.remove(menuItem.menuBiz.uniq);
        }
        menuAdapter.notifyDataChanged();
        // Select all follows the count: for example, 3 selected of 3 items sets it true, and
        // deselecting one makes it 2 of 3 and false.
        discountState.selectAll = discountState.selectedItems.size() == discountState.menuItems.size();
        updateSelectAllState();
    }

    /**
     * Builds the right-hand column in order: a method label, the method flexbox, a divider, an
     * "other" label, the option flexbox and another divider.
     */
    private void initViews(View view) {
        selectAllView = (TextView) view.findViewById(R.id.discount_select_all);
        view.findViewById(R.id.discount_clear_all).setOnClickListener(clickListener);
        updateSelectAllState();
        selectAllView.setOnClickListener(clickListener);
        view.findViewById(R.id.discount_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.discount_confirm).setOnClickListener(clickListener);
        menuListView = (RecyclerView) view.findViewById(R.id.discount_menu_list);
        initMenuAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is given the state's own menuItems list, so notifyDataChanged repaints from
        // whatever the state now holds.
        menuAdapter.setData(discountState.menuItems);
        menuListView.setLayoutManager(layoutManager);
        menuListView.setAdapter(menuAdapter);
        itemListLayout = (LinearLayout) view.findViewById(R.id.discount_item_list);
        discountMethodLayout = new FlexboxLayout(getContext());
        optionLayout = new FlexboxLayout(getBaseContext());
        int div12 = ColorUtil.dpToPx(15);
        LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sectionParams.topMargin = div12;
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.topMargin = div12;
        itemListLayout.addView(createLabelView(getBaseContext().getString(R.string.menu_discount_method_label)));
        itemListLayout.addView(discountMethodLayout, sectionParams);
        // The method chips are filled after their flexbox is attached; the option chips below are
        // filled before theirs is added.
        buildDiscountMethods();
        itemListLayout.addView(createDividerView(), dividerParams);
        itemListLayout.addView(createLabelView(getBaseContext().getString(R.string.menu_discount_other)), sectionParams);
        buildOptionItems();
        itemListLayout.addView(optionLayout, sectionParams);
        itemListLayout.addView(createDividerView(), dividerParams);
    }

    private void initMenuAdapter() {
        // Each row shows either the item's existing discount or, once selected, a preview of the
        // pending choice.
        menuAdapter = new BaseRecyclerAdapter<MenuItem>(getContext(), R.layout.multi_discount_menu_item) {
            @Override
            public void bindItem(ItemViewHolder holder, MenuItem menuItem, int pos) {
                // Only the first row shows the current_discount header.
                holder.findView(R.id.current_discount).setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
                holder.getItemView().setSelected(discountState.selectedItems.containsKey(menuItem.menuBiz.uniq));
                holder.setText(R.id.discount_menu_name, menuItem.name);
                // Unselected rows show what the item already carries: gift when giftNum is above
                // zero, otherwise the chosen discount name and/or member price. These rows are
                // always enabled.
                if (!holder.getItemView().isSelected()) {
                    holder.findView(R.id.menu_discount_info).setEnabled(true);
                    if (menuItem.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0) {
                        holder.setText(R.id.menu_discount_info, "赠送");
                    } else {
                        StringBuilder discountInfo = new StringBuilder("");
                        if (menuItem.menuBiz.selectDiscount != null) {
                            discountInfo.append(menuItem.menuBiz.selectDiscount.fsDiscountName + "  ");
                        }
                        if (menuItem.useMemberPrice) {
                            discountInfo.append("会员价");
                        }
                        holder.setText(R.id.menu_discount_info, discountInfo.toString());
                    }
                    return;
                }
                // canEnable sets whether the info text is enabled, dimming selected rows where the
                // pending choice does not apply.
                boolean canEnable = true;
                boolean discountApplied = false;
                StringBuilder discountText = new StringBuilder();
                if (discountState.giftSelected) {
                    // Config bits decide eligibility: for example, config 24 gives 24 & 8 = 8, so
                    // it can be gifted, and 24 & 16 = 16, so it can be discounted. Config 16 can
                    // be discounted but not gifted.
                    if ((menuItem.config & 8) == 8) { // 可赠送
                        discountText.append("赠送");
                    } else {
                        discountText.append("不可赠送");
                        canEnable = false;
                    }
                } else {
                    if (discountState.selectedDiscount != null) { // 选择了折扣
                        if ((menuItem.config & 0x10) == 16) { // 可折扣
                            // The state decides whether this item meets the chosen discount's
                            // conditions; only then is its name shown and discountApplied set.
                            if (discountState.isItemApplicable(menuItem)) { // 符合折扣条件
                                discountText.append(discountState.selectedDiscount.fsDiscountName + "  ");
                                discountApplied = true;
                            } else { // 不符合折扣要求
                                discountText.append("不适用当前折扣方案  ");
                            }
                        }else{
                            discountText.append("不可折扣  ");
                        }
                    }
                    // Member price keeps the row enabled even if the discount does not apply.
                    // Without it the row is enabled only when the discount applied, so with no
                    // method chosen the text is empty and the row is disabled.
                    if (discountState.memberPriceSelected) { // 选择会员价
                        discountText.append("会员价");
                    } else {
                        canEnable = discountApplied;
                    }
                }
                holder.findView(R.id.menu_discount_info).setEnabled(canEnable);
                holder.setText(R.id.menu_discount_info, discountText.toString());
            }

            @Override
            public boolean onItemClick(View view, MenuItem menuItem, int pos) {
                // In gift mode, picking a new item needs gift authorization for that item alone,
                // while deselecting an already chosen item does not.
                if (discountState.giftSelected
                        && discountState.selectedItems.get(menuItem.menuBiz.uniq) == null) {
                    // 赠送状态下新选菜品需要授权
                    List<MenuItem> menuItems = new ArrayList<>();
                    menuItems.add(menuItem);
                    AuthManager.checkMenuAuth(getActivityContext(), AppContext.getInstance().operatorId, "vGiftAuth", menuItems, new AuthCallback() {
                        @Override
                        public void onAuthResult(int techId, String authCode, UserDBModel authOperator) {
                            toggleMenuItem(menuItem);
                        }
                    });
                } else {
                    toggleMenuItem(menuItem);
                }
                return false;
            }
        };
    }

    /**
     * The divider gets its 1-pixel height from the dividerParams that initViews passes when adding
     * it.
     */
    private View createDividerView() {
        ImageView divider = new ImageView(getContext());
        divider.setImageResource(R.color.line_gray2);
        return divider;
    }

    private TextView createLabelView(String text) {
        TextView labelView = new TextView(getContext());
        labelView.setTextAppearance(getContext(), R.style.text_small_black);
        labelView.setText(text);
        return labelView;
    }

    /**
     * Adds the gift chip, then the member price chip, then one chip per coupon in discountList;
     * refreshSelectedState reads their tags to repaint them.
     */
    private void buildOptionItems() {
        Context context = getContext();
        optionLayout.setAlignContent(AlignContent.FLEX_START);
        optionLayout.setAlignItems(AlignItems.FLEX_START);
        optionLayout.setFlexWrap(FlexWrap.WRAP);
        TextView giftView = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
        giftView.setText("赠送");
        giftView.setTag(R.id.id_is_gift, "1");
        // Disabled chips get no click listener and a gray look, so they cannot change the state.
        if (discountState.giftEnabled) { // 允许赠送
            giftView.setOnClickListener(optionClickListener);
        } else {
            giftView.setTextColor(context.getResources().getColor(R.color.white));
            giftView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        optionLayout.addView(giftView, createItemLayoutParams());
        TextView memberPriceView = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
        memberPriceView.setText("会员价");
        memberPriceView.setTag(R.id.id_is_gift, "2");
        // Member price needs both a VIP member and memberPriceEnabled.
        if (discountState.vipMember && discountState.memberPriceEnabled) { // 会员价
            memberPriceView.setOnClickListener(optionClickListener);
        } else {
            memberPriceView.setTextColor(context.getResources().getColor(R.color.white));
            memberPriceView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        optionLayout.addView(memberPriceView, createItemLayoutParams());
        for (DiscountDBModel discount : discountState.discountList) { // 折扣券
            TextView itemView = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
            itemView.setText(discount.fsDiscountName);
            // A discount that is not usable for this member, or not yet in effect, is grayed out;
            // one not yet in effect also gets a "[未生效]" suffix.
            if (!isDiscountUsable(discount) || !discount.dataIsEffectiveDate()) { // 不可选
                itemView.setTextColor(context.getResources().getColor(R.color.white));
                itemView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if(!discount.dataIsEffectiveDate()) {
                    itemView.setText(discount.fsDiscountName + "[未生效]");
                }
            } else {
                itemView.setOnClickListener(optionClickListener);
                // The chip starts selected when it is the coupon already held in the state.
                itemView.setSelected(discountState.couponId != null
                        && TextUtils.equals(discountState.couponId, discount.fsDiscountId));
            }
            // The tag is set even on disabled chips, because refreshSelectedState casts every
            // non-gift, non-member-price chip's tag to DiscountDBModel.
            itemView.setTag(R.id.id_is_discount, discount);
            optionLayout.addView(itemView, createItemLayoutParams());
        }
    }

    private FlexboxLayout.LayoutParams createItemLayoutParams() {
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ColorUtil.dpToPx(18);
        params.leftMargin = ColorUtil.dpToPx(10);
        params.bottomMargin = ColorUtil.dpToPx(10);
        return params;
    }

    private void buildDiscountMethods() {
        discountMethodLayout.setAlignContent(AlignContent.FLEX_START);
        discountMethodLayout.setAlignItems(AlignItems.FLEX_START);
        discountMethodLayout.setFlexWrap(FlexWrap.WRAP);
        refreshDiscountItems();
    }

    /**
     * Rebuilds the method chips from methodList, so it runs at start-up and again after reset.
     * Their selected look is set separately by refreshSelectedState.
     */
    private void refreshDiscountItems() {
        Context baseContext = getContext();
        discountMethodLayout.removeAllViews();
        for (DiscountDBModel item : discountState.methodList) {
            TextView methodItem = (TextView) View.inflate(baseContext, R.layout.multi_discount_item, null);
            methodItem.setText(item.fsDiscountName);
            if (!isDiscountUsable(item) || !item.dataIsEffectiveDate()) { // 不可选
                methodItem.setTextColor(baseContext.getResources().getColor(R.color.white));
                methodItem.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if(!item.dataIsEffectiveDate()) {
                    methodItem.setText(item.fsDiscountName + "[未生效]");
                }
            } else {
                methodItem.setOnClickListener(optionClickListener);
            }
            methodItem.setTag(R.id.id_is_discount, item);
            discountMethodLayout.addView(methodItem, createItemLayoutParams());
        }
    }

    // 折扣方案是否可用
    private boolean isDiscountUsable(DiscountDBModel discountDBModel) {
        // && binds tighter than ||, so a discount is usable when fiIsVIPUse is 0, or when it is 1
        // for a VIP member whose level reaches fiVIPId. For example, fiVIPId 2 with vipLevel 3 is
        // usable, but fiVIPId 4 is not.
        return discountDBModel.fiIsVIPUse == 0 || discountDBModel.fiIsVIPUse == 1
                && discountState.vipMember
                && discountDBModel.fiVIPId <= discountState.vipLevel;
    }

    /**
     * Repaints the selected look of every chip from the state alone, so it must run after any
     * state change made outside the chip builders.
     */
    private void refreshSelectedState() {
        View methodChild;
        DiscountDBModel methodData;
        // A method chip is selected when its fsDiscountId equals that of selectedDiscount.
        for (int i = 0; i < discountMethodLayout.getChildCount(); i++) { // selectedDiscount
            methodChild = discountMethodLayout.getChildAt(i);
            methodData = ((DiscountDBModel) methodChild.getTag(R.id.id_is_discount));
            methodChild.setSelected(discountState.selectedDiscount != null
                    && TextUtils.equals(discountState.selectedDiscount.fsDiscountId, methodData.fsDiscountId));
        }
        View optionChild;
        Object optionData;
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            optionChild = optionLayout.getChildAt(i);
            optionData = optionChild.getTag(R.id.id_is_gift);
            if (optionData != null && "1".equals(optionData)) {
                optionChild.setSelected(discountState.giftSelected);
            } else if (optionData != null && "2".equals(optionData)) {
                optionChild.setSelected(discountState.memberPriceSelected);
            } else {
                // A coupon chip is first cleared, then selected only when its fsDiscountId equals
                // couponId.
                optionChild.setSelected(false);
                optionData = ((DiscountDBModel) optionChild.getTag(R.id.id_is_discount));
                optionChild.setSelected(discountState.couponId != null
                        && TextUtils.equals(discountState.couponId, ((DiscountDBModel) optionData).fsDiscountId));
            }
        }
    }

    // 提交折扣
    private void submitDiscount() {
        // The state submits itself; on success an analytics event is logged with the order number
        // and meal number before the local changes are applied.
        final Progress progress = ProgressDialogs.showProgress(this, "刷新中...");
        discountState.submit(new ResultCallback<FastFoodDoDiscountResponse>() {
            @Override
            public void onSuccess(final FastFoodDoDiscountResponse result) {
                Analytics.logEvent("批量优惠折扣成功", discountState.orderInfo.getOrderNo(), discountState.orderInfo.order.mealNumber,
                        "5014", result);

                    // applyChanges runs off the main thread. The progress is dismissed, the
                    // listener is told and the dialog is closed only after it finishes.
                    TaskRunner.execute(new BackgroundTask<Boolean>() {
                        @Override
                        public Boolean doInBackground() {
                            discountState.applyChanges();
                            return true;
                        }
                    }, new TaskCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            progress.dismiss();
                            if (resultListener != null) {
                                resultListener.onDiscountSubmitted(result);
                            }
                            dismissDialog();
                        }
                    });
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the dialog stays open with all choices intact, and the server message
                // is shown as a toast.
                progress.dismissDialog();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Selecting or clearing every item goes through the state on a background task, and the list
     * is repainted once it returns.
     */
    private void selectAllMenuItems(final boolean selectAll) {
        final Progress progress = ProgressDialogs.showProgress(this, "刷新中");
        TaskRunner.execute(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                discountState.selectAllItems(selectAll);
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                progress.dismiss();
                menuAdapter.notifyDataChanged();
            }
        });
    }

    // 清除全部折扣
    private void clearAllDiscounts() {
        // The flags are reset on the calling thread before the background reset, so the state's
        // reset runs after gift, member price and the chosen method are already off. dirty is set
        // to true here.
        discountState.dirty = true;
        discountState.giftSelected = false;
        discountState.memberPriceSelected = false;
        discountState.selectedDiscount = null;
        final Progress progress = ProgressDialogs.showProgress(this, "刷新中");
        TaskRunner.execute(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                discountState.reset();
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                progress.dismiss();
                // The method chips are rebuilt and then repainted, so they reflect the reset
                // state.
                refreshDiscountItems();
                refreshSelectedState();
                menuAdapter.notifyDataChanged();
            }
        });
    }

    /**
     * Must be called before the dialog's view is created; otherwise onViewCreated shows an error
     * instead of the content.
     */
    public void setDiscountState(FastFoodDiscountState discountState, DiscountResultListener resultListener) {
        this.discountState = discountState;
        this.resultListener = resultListener;
    }

    /**
     * Acts only while gift mode is off, and needs at least one selected item; it then asks for
     * gift authorization covering every selected item.
     */
    private void authorizeGift() {
        if (!discountState.giftSelected) {
            if (discountState.selectedItems.size() == 0) {
                ToastUtil.show("请先选择菜品");
            } else {
                List<MenuItem> menuItems = new ArrayList<>();
                MenuItem item;
                // Copies the selected items out of the keyed collection by index, giving the list
                // that the authorization check needs.
                for (int i = 0; i < discountState.selectedItems.size(); i++) {
                    item = discountState.selectedItems.valueAt(i);
                    menuItems.add(item);
                }
                AuthManager.checkMenuAuth(getActivityContext(), AppContext.getInstance().operatorId, "vGiftAuth", menuItems, new AuthCallback() {
                    @Override
                    public void onAuthResult(int colorResId, String authCode, UserDBModel authOperator) {
                        // Gift mode excludes both the chosen method and member price, so they are
                        // cleared before the flag flips. The flag was false when authorization
                        // began, and authCode is kept in the state.
                        discountState.selectedDiscount = null;
                        discountState.memberPriceSelected = false;
                        discountState.giftSelected = !discountState.giftSelected;
                        discountState.authCode = authCode;
                        refreshSelectedState();
                        menuAdapter.notifyDataChanged();
                    }
                });
            }
        }
    }
}
