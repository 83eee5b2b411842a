/*
 * A bulk-discount dialog for an order: the cashier selects several menu items, then picks one
 * discount plan, a coupon, a gift, or member price to apply to them together. All choices live in
 * a DiscountState that the caller hands over through setDiscountData before the view is built,
 * along with a callback for the result. The view holds a recycler list of menu items, a flexbox of
 * discount-plan chips, and a flexbox of extra chips (gift, member price, other discounts). Click
 * listeners change DiscountState, often only after AuthManager answers. Then refreshOptionStates
 * syncs the chip highlights and the adapter redraws the per-item descriptions. Confirm hands the
 * state to DiscountState.submit, passes the result to the caller and closes the dialog.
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
import com.raldelor.android.pos.base.AppCache;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.util.ColorUtil;
import com.raldelor.android.pos.util.FragmentUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.BackgroundTask;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;
import unnamed.TaskCallback;
import unnamed.TaskRunner;

public class DinnerMultiDiscountFragment extends BaseDialogFragment {


    /**
     * Shared by every option chip. It dispatches on the tags set in fillExtraOptions and
     * fillDiscountItems: id_is_gift "1" is the gift chip, "2" is the member-price chip, and an
     * id_is_discount tag holds the DiscountDBModel of a plan or other-discount chip.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object is_gift = v.getTag(R.id.id_is_gift);
            final Object is_discount = v.getTag(R.id.id_is_discount);
            if (is_gift != null && "1".equals(is_gift)) {
                applyGiftDiscount();
                return;
            }
            if (is_gift != null && "2".equals(is_gift)) {
                // When plain member price is enabled, or the authorized variant is not, the option
                // toggles without any check. It goes through "vVIPPriceAuth" only when just the
                // authorized variant is available. toggleMemberPriceOption and refreshOptionStates
                // test this same condition to pick which flag to flip or show.
                if (discountState.memberPriceEnabled || !discountState.authMemberPriceEnabled) {
                    toggleMemberPriceOption();
                } else {
                    AuthManager.verifyAuth(requireActivity(), AppCache.getInstance().currentUser, "vVIPPriceAuth", new AuthCallback() {
                        @Override
                        public void onAuthResult(int resultCode, String message, UserDBModel user) {
                            toggleMemberPriceOption();
                        }
                    });
                }
                return;
            }
            if (is_discount != null && (is_discount instanceof DiscountDBModel)) {
                // A coupon-style entry (ficouponid 1) acts as a toggle. Clicking the coupon that
                // is already chosen clears it and its auth code with no new authorization. Plan
                // discounts cannot be deselected this way; picking another one replaces them.
                if (((DiscountDBModel) is_discount).ficouponid == 1) {
                    if (discountState.selectedCoupon != null && TextUtils.equals(discountState.selectedCoupon.fsDiscountId, ((DiscountDBModel) is_discount).fsDiscountId)) {
                        discountState.selectedCoupon = null;
                        discountState.couponAuthCode = "";
                        refreshOptionStates();
                        return;
                    }
                }
                // The state changes only inside the callback, so nothing is selected until
                // AuthManager reports back. A coupon is stored next to any plan. A plan replaces
                // the previous plan and switches gift mode off, and the rows are redrawn because
                // their descriptions depend on selectedDiscount.
                AuthManager.requestAuth(requireActivity(), AppCache.getInstance().currentUser, ((DiscountDBModel) is_discount).fsDiscountId, new AuthCallback() {
                    @Override
                    public void onAuthResult(int resultCode, String superUserCode, UserDBModel user) {
                        if (((DiscountDBModel) is_discount).ficouponid == 1) {
                            discountState.selectedCoupon = (DiscountDBModel) is_discount;
                            discountState.couponAuthCode = superUserCode;
                        } else {
                            discountState.discountAuthCode = superUserCode;
                            discountState.selectedDiscount = (DiscountDBModel) is_discount;
                            discountState.giftSelected = false;
                            menuAdapter.notifyDataSetChanged();
                        }
                        refreshOptionStates();
                    }
                });
            }
        }
    };
    /**
     * Handles the bottom buttons. It is also attached to the root view in onCreateView, where a
     * click matches no case and does nothing.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discount_select_all:
                    // The new select-all value is the inverse of the button's current highlight.
                    // The button is updated at once, before the background selection runs.
                    discountState.allSelected = !v.isSelected();
                    updateSelectAllState();
                    applySelectAll(discountState.allSelected);
                    break;
                case R.id.discount_clear_all:
                    clearAllDiscounts();
                    break;
                case R.id.discount_cancel:
                    dismissDialog();
                    break;
                case R.id.discount_confirm:
                    // Submitting needs either a chosen coupon or at least one selected item; a
                    // coupon alone is enough even with no items selected.
                    if (discountState.selectedCoupon != null || discountState.selectedMenus.size() > 0) {
                        submitDiscount();
                    } else {
                        ToastUtil.showRes(R.string.menu_discount_please_choice_menu_item);
                    }
                    break;
            }
        }
    };
    private BaseRecyclerAdapter<MenuItem> menuAdapter;
    /**
     * Mutable state shared by every listener and by the adapter. It is supplied from outside and
     * read on every row bind.
     */
    private DiscountState discountState;
    private DiscountCallback discountCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.multi_discount_layout, container, false);
        // Back press and outside taps cannot close the dialog, so it closes only through cancel, a
        // successful submit, or the missing-state check below.
        setCancelable(false);
        root.findViewById(R.id.rooter).setOnClickListener(buttonClickListener);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without setDiscountData on this instance there is nothing to show, so the dialog closes
        // instead of binding views that would dereference null state.
        if (discountState == null) {
            FragmentUtil.dismiss(requireActivity());
            return;
        }
        bindViews(view);
    }

    private void updateSelectAllState() {
        selectAllView.setSelected(discountState.allSelected);
    }

    /**
     * Selection is keyed by menuBiz.uniq, so a second tap on the same item removes it.
     */
    private void toggleMenuItem(final MenuItem item) {
        if (discountState.selectedMenus.get(item.menuBiz.uniq) == null) {
            discountState.selectedMenus.put(item.menuBiz.uniq, item);
        } else {
            discountState.selectedMenus.remove(item.menuBiz.uniq);
        }

        menuAdapter.notifyDataSetChanged();

        // Select-all follows the counts. For example, with 3 items and 3 selected it becomes true;
        // deselect one and 2 != 3 makes it false.
        discountState.allSelected = discountState.selectedMenus.size() == discountState.menuItems.size();
        updateSelectAllState();
    }


    private TextView selectAllView;
    private RecyclerView menuListView;
    private LinearLayout itemListLayout;
    private FlexboxLayout discountOptionLayout;
    private FlexboxLayout extraOptionLayout;

    /**
     * The adapter must exist before setItems. The option area is stacked in this order: method
     * label, plan chips, divider, "other" label, extra chips, divider. setupDiscountLayout runs
     * only after discountOptionLayout has been created.
     */
    private void bindViews(View root) {
        selectAllView = (TextView) root.findViewById(R.id.discount_select_all);
        root.findViewById(R.id.discount_clear_all).setOnClickListener(buttonClickListener);
        updateSelectAllState();
        selectAllView.setOnClickListener(buttonClickListener);
        root.findViewById(R.id.discount_cancel).setOnClickListener(buttonClickListener);
        root.findViewById(R.id.discount_confirm).setOnClickListener(buttonClickListener);
        menuListView = (RecyclerView) root.findViewById(R.id.discount_menu_list);
        createMenuAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuAdapter.setItems(discountState.menuItems);
        menuListView.setLayoutManager(layoutManager);
        menuListView.setAdapter(menuAdapter);
        itemListLayout = (LinearLayout) root.findViewById(R.id.discount_item_list);
        discountOptionLayout = new FlexboxLayout(getActivity());
        extraOptionLayout = new FlexboxLayout(getContext());

        // 15dp converted to pixels, shared as the top spacing of the chip blocks and dividers.
        final int topMargin = ColorUtil.dpToPx(15.0F);

        LinearLayout.LayoutParams discountOptionParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        discountOptionParam.topMargin = topMargin;

        // Dividers are one pixel high and stretch across the full width.
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineParam.topMargin = topMargin;
        itemListLayout.addView(createLabelView(getContext().getString(R.string.menu_discount_method_label)));
        itemListLayout.addView(discountOptionLayout, discountOptionParam);
        setupDiscountLayout();
        itemListLayout.addView(createDividerView(), lineParam);
        itemListLayout.addView(createLabelView(getContext().getString(R.string.menu_discount_other)), discountOptionParam);
        fillExtraOptions();
        itemListLayout.addView(extraOptionLayout, discountOptionParam);
        itemListLayout.addView(createDividerView(), lineParam);
    }

    private void createMenuAdapter() {
        menuAdapter = new BaseRecyclerAdapter<MenuItem>(getActivity(), R.layout.multi_discount_menu_item) {
            @Override
            public boolean onItemClick(final View view, final MenuItem item, final int position) {
                // Adding an item while gift mode is on needs "vGiftAuth" for that one item, since
                // applyGiftDiscount verified only the items selected at that time. Removing an
                // item needs no check.
                if (discountState.giftSelected && discountState.selectedMenus.get(item.menuBiz.uniq) == null) {
                    List<MenuItem> items = new ArrayList<>();
                    items.add(item);
                    AuthManager.verifyMenuAuth(DinnerMultiDiscountFragment.this.requireActivity(), AppCache.getInstance().currentUser, "vGiftAuth", items, new AuthCallback() {
                        @Override
                        public void onAuthResult(int resultCode, String message, UserDBModel user) {
                            toggleMenuItem(item);
                        }
                    });
                } else {
                    toggleMenuItem(item);
                }
                return false;
            }

            @Override
            public void bindItem(final ItemViewHolder holder, final MenuItem item, final int position) {
                // The current_discount header is shown only on the first row.
                holder.getView(R.id.current_discount).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                holder.getItemView().setSelected(discountState.selectedMenus.containsKey(item.menuBiz.uniq));
                holder.setText(R.id.discount_menu_name, item.name);
                // A selected row previews what the pending choice would do to it. An unselected
                // row shows what the item already carries: a gift, its existing discount, or
                // member price.
                if (holder.getItemView().isSelected()) {
                    boolean valid = true;
                    boolean discountApplied = false;
                    StringBuilder discountDesc = new StringBuilder();
                    if (discountState.giftSelected) {

                        // In gift mode only items with bit 8 of config set read "赠送" (gift). The
                        // rest read "不可赠送" (cannot be gifted) and get a disabled info view.
                        if ((item.config & 8) == 8) {
                            discountDesc.append("赠送");
                        } else {
                            discountDesc.append("不可赠送");
                            valid = false;
                        }
                    } else {
                        if (discountState.selectedDiscount != null) {
                            // A plan name is shown only when bit 16 of config is set and
                            // canApplyDiscount accepts the item. Otherwise the row reads
                            // "不适用当前折扣方案" (plan does not apply) or "不可折扣" (not discountable).
                            if ((item.config & 16) == 16) {
                                if (discountState.canApplyDiscount(item)) {
                                    discountDesc.append(discountState.selectedDiscount.fsDiscountName + "  ");
                                    discountApplied = true;
                                } else {
                                    discountDesc.append("不适用当前折扣方案  ");
                                }
                            } else {
                                discountDesc.append("不可折扣  ");
                            }
                        }
                        // Without either member-price option the row is valid only if the plan
                        // applied. For example, a plan is chosen and the item lacks bit 16: the
                        // row reads "不可折扣  " and is disabled. With member price on it reads "不可折扣
                        // 会员价" and stays enabled.
                        if (discountState.memberPriceSelected || discountState.authMemberPriceSelected) {
                            discountDesc.append("会员价");
                        } else {
                            valid = discountApplied;
                        }
                    }

                    holder.getView(R.id.menu_discount_info).setEnabled(valid);
                    holder.setText(R.id.menu_discount_info, discountDesc.toString());
                } else {
                    holder.getView(R.id.menu_discount_info).setEnabled(true);
                    // A positive gift count takes priority and shows only the gift label, hiding
                    // any discount or member price on the item.
                    if (item.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0) {
                        holder.setText(R.id.menu_discount_info, "赠送");
                    } else {
                        StringBuilder sb = new StringBuilder("");
                        if (item.menuBiz.selectDiscount != null) {
                            sb.append(item.menuBiz.selectDiscount.fsDiscountName + "  ");
                        }
                        if (item.useMemberPrice) {
                            sb.append("会员价");
                        }
                        holder.setText(R.id.menu_discount_info, sb.toString());
                    }
                }
            }
        };
    }

    /**
     * The colour resource is used as the image, giving a plain grey line.
     */
    private View createDividerView() {
        ImageView dividerView = new ImageView(getActivity());
        dividerView.setImageResource(R.color.line_gray2);
        return dividerView;
    }

    private TextView createLabelView(String stringValue) {
        TextView labelView = new TextView(getActivity());
        labelView.setTextAppearance(getActivity(), R.style.text_small_black);
        labelView.setText(stringValue);
        return labelView;
    }


    /**
     * Gift mode is switched off, but selectedDiscount is kept, so a plan and member price can
     * combine; bindItem appends both labels.
     */
    private void toggleMemberPriceOption() {
        discountState.giftSelected = false;
        if (discountState.memberPriceEnabled || !discountState.authMemberPriceEnabled) {
            discountState.memberPriceSelected = !discountState.memberPriceSelected;
        } else {
            discountState.authMemberPriceSelected = !discountState.authMemberPriceSelected;
        }
        refreshOptionStates();
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the extra chips in a fixed order: gift first, member price second, then one chip per
     * other discount. Unusable chips are greyed and get no click listener.
     */
    private void fillExtraOptions() {
        Context context = getActivity();

        extraOptionLayout.setAlignContent(AlignContent.FLEX_START);
        extraOptionLayout.setAlignItems(AlignItems.FLEX_START);
        extraOptionLayout.setFlexWrap(FlexWrap.WRAP);
        View defaultView;
        defaultView = View.inflate(context, R.layout.multi_discount_item, null);
        ((TextView) defaultView).setText("赠送");
        defaultView.setTag(R.id.id_is_gift, "1");
        if (discountState.giftEnabled) {
            defaultView.setOnClickListener(optionClickListener);
        } else {
            ((TextView) defaultView).setTextColor(context.getResources().getColor(R.color.white));
            defaultView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        extraOptionLayout.addView(defaultView, createItemLayoutParams());
        defaultView = View.inflate(context, R.layout.multi_discount_item, null);
        ((TextView) defaultView).setText("会员价");
        defaultView.setTag(R.id.id_is_gift, "2");
        // The member-price chip is usable for a member with memberPriceEnabled, or whenever
        // authMemberPriceEnabled is set. For example, a non-member with authMemberPriceEnabled
        // gets a clickable chip whose click goes through the authorization path.
        if ((!discountState.isMember || !discountState.memberPriceEnabled) && (!discountState.authMemberPriceEnabled)) {
            ((TextView) defaultView).setTextColor(context.getResources().getColor(R.color.white));
            defaultView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        } else {
            defaultView.setOnClickListener(optionClickListener);
        }
        extraOptionLayout.addView(defaultView, createItemLayoutParams());

        for (DiscountDBModel extraDiscount : discountState.otherDiscounts) {
            defaultView = View.inflate(context, R.layout.multi_discount_item, null);
            TextView view = (TextView) defaultView;
            view.setText(extraDiscount.fsDiscountName);
            // A chip is clickable only when isDiscountAvailable passes and the discount is in its
            // effective period. The "[未生效]" (not yet effective) suffix is added only for the date
            // failure, not for a member-level failure.
            if (isDiscountAvailable(extraDiscount) && extraDiscount.dataIsEffectiveDate()) {
                view.setOnClickListener(optionClickListener);
                // Highlights the chip that matches a coupon already chosen in the state.
                defaultView.setSelected(discountState.selectedCoupon != null && TextUtils.equals(discountState.selectedCoupon.fsDiscountId, extraDiscount.fsDiscountId));
            } else {
                view.setTextColor(context.getResources().getColor(R.color.white));
                view.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if (!extraDiscount.dataIsEffectiveDate()) {
                    view.setText(extraDiscount.fsDiscountName + "[未生效]");
                }
            }

            // The tag is set even on greyed chips, so refreshOptionStates can cast every non-gift,
            // non-member chip to DiscountDBModel.
            defaultView.setTag(R.id.id_is_discount, extraDiscount);
            extraOptionLayout.addView(defaultView, createItemLayoutParams());
        }
    }

    /**
     * Fresh params for each chip, with margins given in dp and converted to pixels: 18 right, 10
     * left, 10 bottom.
     */
    private FlexboxLayout.LayoutParams createItemLayoutParams() {
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ColorUtil.dpToPx(18.0F);
        layoutParams.leftMargin = ColorUtil.dpToPx(10.0F);
        layoutParams.bottomMargin = ColorUtil.dpToPx(10.0F);
        return layoutParams;
    }

    private void setupDiscountLayout() {
        discountOptionLayout.setAlignContent(AlignContent.FLEX_START);
        discountOptionLayout.setAlignItems(AlignItems.FLEX_START);
        discountOptionLayout.setFlexWrap(FlexWrap.WRAP);
        fillDiscountItems();
    }

    private void fillDiscountItems() {
        Context context = getActivity();
        // Cleared first so clearAllDiscounts can rebuild the plan chips, taking availability again
        // from the current state.
        discountOptionLayout.removeAllViews();
        for (DiscountDBModel discountModel : discountState.discounts) {
            View view = View.inflate(context, R.layout.multi_discount_item, null);
            TextView tv = ((TextView) view);
            tv.setText(discountModel.fsDiscountName);
            if (isDiscountAvailable(discountModel) && (discountModel.dataIsEffectiveDate())) {
                tv.setOnClickListener(optionClickListener);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if (!discountModel.dataIsEffectiveDate()) {
                    tv.setText(discountModel.fsDiscountName + "[未生效]");
                }
            }

            view.setTag(R.id.id_is_discount, discountModel);
            discountOptionLayout.addView(view, createItemLayoutParams());
        }
    }


    /**
     * fiIsVIPUse 0 means open to all. 1 means members only, where the member's level must be at
     * least fiVIPId. Any other value is unavailable. For example, fiVIPId 2 with memberLevel 3
     * gives true; with level 1 it gives false.
     */
    private boolean isDiscountAvailable(DiscountDBModel discountModel) {
        if (discountModel.fiIsVIPUse == 0) {
            return true;
        } else if (discountModel.fiIsVIPUse == 1) {
            if (discountState.isMember) {
                if (discountModel.fiVIPId <= discountState.memberLevel) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chip highlights are derived only from DiscountState, so this must run after every state
     * change or the chips fall out of step.
     */
    private void refreshOptionStates() {
        for (int i = 0, count = discountOptionLayout.getChildCount(); i < count; i++) {
            final View subItem = discountOptionLayout.getChildAt(i);
            final DiscountDBModel dbModel = (DiscountDBModel) subItem.getTag(R.id.id_is_discount);
            subItem.setSelected(discountState.selectedDiscount != null && TextUtils.equals(discountState.selectedDiscount.fsDiscountId, dbModel.fsDiscountId));
        }
        for (int i = 0, count = extraOptionLayout.getChildCount(); i < count; i++) {
            final View subItem = extraOptionLayout.getChildAt(i);

            final Object is_gift = subItem.getTag(R.id.id_is_gift);
            if (is_gift != null && "1".equals(is_gift)) {
                subItem.setSelected(discountState.giftSelected);
                continue;
            }
            if (is_gift != null && "2".equals(is_gift)) {
                if (discountState.memberPriceEnabled || !discountState.authMemberPriceEnabled) {
                    subItem.setSelected(discountState.memberPriceSelected);
                } else {
                    subItem.setSelected(discountState.authMemberPriceSelected);
                }
                continue;
            }

            subItem.setSelected(false);
            final DiscountDBModel dbModel = (DiscountDBModel) subItem.getTag(R.id.id_is_discount);
            // Other-discount chips are highlighted only when they match selectedCoupon, by
            // discount id.
            subItem.setSelected(discountState.selectedCoupon != null && TextUtils.equals(discountState.selectedCoupon.fsDiscountId, dbModel.fsDiscountId));

        }
    }


    /**
     * 提交折扣方案
     */
    private void submitDiscount() {
        // A progress dialog stays up until submit answers.
        final Progress progress = ProgressDialogs.show(this, "刷新中...");
        discountState.submit(new DiscountCallback() {
            @Override
            public void onSuccess(OrderCache orderCache, List<MenuItem> currentMenus) {
                // The order fields are guarded for null so the tracking call works even without an
                // order.
                Analytics.track("批量优惠折扣成功",orderCache!=null?orderCache.orderID:"",orderCache!=null?orderCache.fsmtableid:"", "5014", orderCache);
                progress.dismiss();
                if (discountCallback != null) {
                    discountCallback.onSuccess(orderCache, currentMenus);
                }
                // The caller's callback runs before the dialog closes.
                dismissDialog();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the dialog stays open and the message is shown, so the cashier can
                // change the selection and retry.
                progress.dismissDialog();
                ToastUtil.show(errorMessage);
            }
        });
    }

    /**
     * 全选操作
     */
    private void applySelectAll(final boolean selectAll) {
        // selectAll runs on a background task; the rows are redrawn in the result callback once it
        // finishes.
        final Progress progress = ProgressDialogs.show(this, "刷新中");
        TaskRunner.<Boolean>execute(new BackgroundTask<Boolean>() {
                                        @Override
                                        public Boolean run() {
                                            discountState.selectAll(selectAll);
                                            return true;
                                        }
                                    },
                new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        progress.dismiss();
                        menuAdapter.notifyDataSetChanged();
                    }
                }
        );
    }

    private void clearAllDiscounts() {
        // The option flags are reset at once and cleared is set before the background work runs.
        // The state's clearDiscounts then does its part off the main thread.
        discountState.giftSelected = false;
        discountState.memberPriceSelected = false;
        discountState.authMemberPriceSelected = false;
        discountState.selectedDiscount = null;
        discountState.cleared = true;

        final Progress progress = ProgressDialogs.show(this, "刷新中");
        TaskRunner.<Boolean>execute(new BackgroundTask<Boolean>() {
                                        @Override
                                        public Boolean run() {
                                            discountState.clearDiscounts();
                                            return true;
                                        }
                                    },
                new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        progress.dismiss();
                        // The plan chips are rebuilt rather than only re-highlighted, then the
                        // highlights and rows are refreshed from the cleared state.
                        fillDiscountItems();
                        refreshOptionStates();
                        menuAdapter.notifyDataSetChanged();
                    }
                }
        );

    }

    /**
     * Must be called before the view is created; otherwise onViewCreated closes the dialog at
     * once.
     */
    public void setDiscountData(DiscountState discountState, DiscountCallback callback) {
        this.discountState = discountState;
        this.discountCallback = callback;
    }

    /**
     * Does nothing if gift mode is already on, so tapping the gift chip again does not switch it
     * off. At least one item must be selected. "vGiftAuth" is checked for all selected items,
     * collected through valueAt. On the result the plan and member price are cleared, since gift
     * excludes them, gift mode is flipped, and the auth code is kept for submit.
     */
    private void applyGiftDiscount() {
        if (discountState.giftSelected) {
            return;
        }
        if (discountState.selectedMenus.size() == 0) {
            ToastUtil.show("请先选择菜品");
            return;
        }
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < discountState.selectedMenus.size(); i++) {
            items.add(discountState.selectedMenus.valueAt(i));
        }
        AuthManager.verifyMenuAuth(requireActivity(), AppCache.getInstance().currentUser, "vGiftAuth", items, new AuthCallback() {
            @Override
            public void onAuthResult(int resultCode, String superUserCode, UserDBModel user) {
                discountState.selectedDiscount = null;
                discountState.memberPriceSelected = false;
                discountState.authMemberPriceSelected = false;
                discountState.giftSelected = !discountState.giftSelected;
                discountState.giftAuthCode = superUserCode;
                refreshOptionStates();
                menuAdapter.notifyDataSetChanged();
            }
        });
    }
}
