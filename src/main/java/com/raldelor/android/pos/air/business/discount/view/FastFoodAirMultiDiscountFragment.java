/*
 * Shows a dialog where staff pick menu items from an order and apply a discount scheme, gift mode,
 * member price or a coupon to them, then submit the result. All selection state lives in the
 * FastFoodDiscountState passed through setDiscountSession. The menu list and the two option groups
 * only read that state and redraw from it, via notifyDataSetChanged and refreshOptionStates.
 * Choosing gift mode, a coupon or a discount first passes an AuthManager check, and its auth
 * result string is stored on the session. Confirming calls submitDiscount on the session,
 * refreshes the menu items on a background task, hands the response to the result listener and
 * closes the dialog.
 */
package com.raldelor.android.pos.air.business.discount.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.raldelor.android.air.db.business.discount.DiscountManagerInfo;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.order.view.discount.FastFoodDiscountState;
import com.raldelor.android.pos.business.order.view.discount.DiscountResultListener;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.util.FragmentUtil;
import com.raldelor.android.pos.util.ColorUtil;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTask;
import unnamed.TaskRunner;
import unnamed.TaskCallback;
import unnamed.EditDiscountParams;
import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.Analytics;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;

public class FastFoodAirMultiDiscountFragment extends BaseDialogFragment {
    /**
     * Holds the menu items, the selection map, the mode flags and the discount lists; it must be
     * set before the view is created, or onViewCreated closes the dialog.
     */
    private FastFoodDiscountState discountSession;
    private BaseRecyclerAdapter<MenuItem> menuAdapter;
    private RecyclerView menuList;
    private DiscountResultListener resultCallback;
    private TitleBar titleBar;
    private TextView selectAllView;
    private LinearLayout optionContainer;
    /**
     * Holds the discount-scheme buttons plus a trailing add button; it is cleared and rebuilt by
     * populateDiscountOptions.
     */
    private FlexboxLayout discountOptions;
    /**
     * Holds the gift button (tag "1"), the member-price button (tag "2") and one button per entry
     * of otherDiscounts, tagged with its DiscountDBModel.
     */
    private FlexboxLayout giftAndMemberOptions;
    /**
     * Passed to every EditDiscountFragment opened from the add button; it is created at the end of
     * initViews, before any click can reach openEditDiscount.
     */
    private EditDiscountParams editParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_air_menuitems_discount, container, false);
        // The dialog can be dismissed with back or an outside touch as well as the cancel button.
        setCancelable(true);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null session means setDiscountSession was not called before showing, so the dialog
        // closes instead of building views that would dereference it.
        if (discountSession == null) {
            FragmentUtil.closeDialog(requireActivity());
        } else {
            initViews(view);
        }
    }

    private void updateSelectAllState() {
        // Mirrors the session flag onto the view, because the select-all click handler reads the
        // view's selected state to decide the next value.
        selectAllView.setSelected(discountSession.allSelected);
    }

    private void toggleMenuItem(MenuItem item) {
        // Entries are keyed by menuBiz.uniq, so a second tap on the same item removes it instead
        // of adding a duplicate.
        MenuItem temp = discountSession.selectedMenuItems.get(item.menuBiz.uniq);

        if (temp == null) {
            discountSession.selectedMenuItems.put(item.menuBiz.uniq, item);
        } else {
            discountSession.selectedMenuItems.remove(item.menuBiz.uniq);
        }
        menuAdapter.notifyDataSetChanged();
        // Select-all is recomputed by comparing counts: with 3 menu items and 2 selected it is
        // false, and selecting the third makes it true.
        discountSession.allSelected = discountSession.selectedMenuItems.size() == discountSession.menuItems.size();
        updateSelectAllState();
    }

    private void initViews(View view) {
        // The empty listener makes the root view clickable, so taps on blank areas are consumed by
        // it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        titleBar = view.findViewById(R.id.mTitleBar);
        selectAllView = view.findViewById(R.id.discount_select_all);
        titleBar.setTitle("优惠折扣");

        view.findViewById(R.id.discount_clear_all).setOnClickListener(menuClickListener);
        updateSelectAllState();
        selectAllView.setOnClickListener(menuClickListener);
        view.findViewById(R.id.discount_cancel).setOnClickListener(menuClickListener);
        view.findViewById(R.id.discount_confirm).setOnClickListener(menuClickListener);

        menuList = view.findViewById(R.id.discount_menu_list);
        initMenuAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter shows the session's own menuItems list, so background changes to that list
        // appear after notifyDataSetChanged.
        menuAdapter.setDataList(discountSession.menuItems);
        menuList.setLayoutManager(manager);
        menuList.setAdapter(menuAdapter);


        optionContainer = view.findViewById(R.id.discount_item_list);

        discountOptions = new FlexboxLayout(getActivity());
        giftAndMemberOptions = new FlexboxLayout(getContext());

        int paddingInDp15 = ColorUtil.dpToPx(15.0F);
        LinearLayout.LayoutParams groupLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        groupLp.topMargin = paddingInDp15;

        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerLp.topMargin = paddingInDp15;

        // The first label is added with default layout params; the later groups use groupLp for a
        // 15dp top margin.
        optionContainer.addView(createLabelView(getContext().getString(R.string.menu_discount_method_label)));
        optionContainer.addView(discountOptions, groupLp);
        // This runs after discountOptions is attached, and it fills the layout with scheme buttons
        // and the add button.
        initDiscountOptions();

        optionContainer.addView(createLabelView(getContext().getString(R.string.menu_discount_other)), groupLp);
        populateGiftAndMemberOptions();
        optionContainer.addView(giftAndMemberOptions, groupLp);


        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                dismissDialog();
            }
        });

        // Created last; only the add button's click uses it, and that cannot happen while
        // initViews is still running.
        editParams = new EditDiscountParams();
    }

    private void initMenuAdapter() {
        menuAdapter = new BaseRecyclerAdapter<MenuItem>(getActivity(), R.layout.air_discount_menu_item) {
            @Override
            public boolean onItemClick(View parent, final MenuItem data, int position) {
                // Only adding an unselected item in gift mode needs gift permission; deselecting,
                // or selecting outside gift mode, toggles straight away.
                if (discountSession.giftMode && discountSession.selectedMenuItems.get(data.menuBiz.uniq) == null) {
                    List<MenuItem> list = new ArrayList<>();
                    list.add(data);
                    AuthManager.checkMenuItemAuth(requireActivity(), AppContext.getInstance().currentUser, "vGiftAuth", list, new AuthCallback() {
                        @Override
                        public void onAuthSuccess(int resultCode, String resultSell, UserDBModel userOrganization) {
                            toggleMenuItem(data);
                        }
                    });
                } else {
                    toggleMenuItem(data);
                }

                // Returning false leaves any further click handling in BaseRecyclerAdapter to
                // proceed.
                return false;
            }

            @Override
            public void onBindItem(ItemViewHolder holder, MenuItem data, int position) {
                boolean usableState;

                // Row selection is derived from the session map on every bind, so the rows never
                // keep their own copy of the selection.
                holder.A().setSelected(discountSession.selectedMenuItems.containsKey(data.menuBiz.uniq));
                holder.setText(R.id.discount_menu_name, data.name);

                // Selected rows preview what submitting would apply; unselected rows show what the
                // item already carries in menuBiz.
                if (holder.A().isSelected()) {
                    StringBuilder sb = new StringBuilder();
                    if (discountSession.giftMode) {
                        // In gift mode the preview is usable only when bit 0x08 of config is set;
                        // otherwise the row says it cannot be gifted.
                        usableState = (data.config & 0x08) == 0x08;
                        if (usableState) {
                            sb.append("赠送");
                        } else {
                            sb.append("不可赠送");
                        }
                    } else {
                        usableState = false;
                        if (discountSession.selectedDiscount != null) {
                            // A discount preview needs bit 0x10 of config and a yes from
                            // canApplyDiscount; failing either leaves usableState false and adds
                            // an explanatory text.
                            if ((data.config & 0x10) == 0x10) {
                                if (discountSession.canApplyDiscount(data)) {
                                    sb.append(discountSession.selectedDiscount.fsDiscountName).append("  ");
                                    usableState = true;
                                } else {
                                    sb.append("不适用当前折扣方案  ");
                                }
                            } else {
                                sb.append("不可折扣  ");
                            }
                        }

                        // Member price is added after the discount text and turns usableState back
                        // on. With a scheme that does not apply plus member price on, the row
                        // shows both texts and stays enabled.
                        if (discountSession.memberPriceMode) {
                            sb.append("会员价");
                            usableState = true;
                        }
                    }

                    // The enabled state of the info view reflects whether the previewed action
                    // applies to this item.
                    holder.getView(R.id.menu_discount_info).setEnabled(usableState);
                    holder.setText(R.id.menu_discount_info, sb.toString());
                } else {
                    holder.getView(R.id.menu_discount_info).setEnabled(true);
                    // A positive giftNum takes priority, so an already gifted item shows only the
                    // gift label and not its discount or member price.
                    if (data.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0) {
                        holder.setText(R.id.menu_discount_info, "赠送");
                    } else {
                        StringBuilder priceInfo = new StringBuilder("");

                        if (data.menuBiz.selectDiscount != null) {
                            priceInfo.append(data.menuBiz.selectDiscount.fsDiscountName + "  ");
                        }
                        if (data.useMemberPrice) {
                            priceInfo.append("会员价");
                        }
                        holder.setText(R.id.menu_discount_info, priceInfo.toString());
                    }
                }
            }
        };
    }

    private TextView createLabelView(String text) {
        TextView label = new TextView(getActivity());
        label.setTextAppearance(getActivity(), R.style.text_small_black);
        // Two leading spaces indent the label text; no padding is set on it.
        label.setText("  " + text);

        return label;
    }

    private void populateGiftAndMemberOptions() {
        final Context context = getActivity();

        giftAndMemberOptions.setAlignContent(0);
        giftAndMemberOptions.setAlignItems(0);
        giftAndMemberOptions.setFlexWrap(1);

        TextView giftView = (TextView) View.inflate(context, R.layout.air_menu_discount_item, null);
        giftView.setText("赠送");
        giftView.setTag(R.id.id_is_gift, "1");
        // Disabled options get no click listener and are greyed out, so optionClickListener never
        // sees them.
        if (discountSession.giftEnabled) {
            giftView.setOnClickListener(optionClickListener);
        } else {
            giftView.setTextColor(context.getResources().getColor(R.color.white));
            giftView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        giftAndMemberOptions.addView(giftView, createOptionLayoutParams());

        TextView memberView = (TextView) View.inflate(context, R.layout.air_menu_discount_item, null);
        memberView.setText("会员价");
        memberView.setTag(R.id.id_is_gift, "2");
        // Member price is offered only when the session is both for a member and has member price
        // enabled.
        if (discountSession.isMember && discountSession.memberPriceEnabled) {
            memberView.setOnClickListener(optionClickListener);
        } else {
            memberView.setTextColor(context.getResources().getColor(R.color.white));
            memberView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        giftAndMemberOptions.addView(memberView, createOptionLayoutParams());

        for (DiscountDBModel discount : discountSession.otherDiscounts) {
            TextView discountView = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
            discountView.setText(discount.fsDiscountName);


            // An entry is clickable only when its VIP rule passes and dataIsEffectiveDate holds; a
            // not-yet-effective entry also gets a suffix on its name.
            if (isDiscountUsable(discount) && discount.dataIsEffectiveDate()) {//判断折扣此时是否可用
                discountView.setOnClickListener(optionClickListener);
                //判断折扣此时是否选中
                discountView.setSelected(discountSession.selectedCouponId != null && TextUtils.equals(discountSession.selectedCouponId, discount.fsDiscountId));
            } else {
                discountView.setTextColor(context.getResources().getColor(R.color.white));
                discountView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);

                //未生效
                if (!discount.dataIsEffectiveDate()) {
                    discountView.setText(discount.fsDiscountName + "[未生效]");
                }
            }

            // The model is tagged on disabled entries too, because refreshOptionStates reads this
            // tag from every child that lacks an id_is_gift tag.
            discountView.setTag(R.id.id_is_discount, discount);

            giftAndMemberOptions.addView(discountView, createOptionLayoutParams());
        }
    }

    private FlexboxLayout.LayoutParams createOptionLayoutParams() {
        // A new params object is built for each child, with margins of 10dp left, 18dp right and
        // 10dp bottom converted through ColorUtil.dpToPx.
        FlexboxLayout.LayoutParams layoutParams =
                new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ColorUtil.dpToPx(18.0F);
        layoutParams.leftMargin = ColorUtil.dpToPx(10.0F);
        layoutParams.bottomMargin = ColorUtil.dpToPx(10.0F);
        return layoutParams;
    }

    private void initDiscountOptions() {
        discountOptions.setAlignContent(0);
        discountOptions.setAlignItems(0);
        discountOptions.setFlexWrap(1);

        populateDiscountOptions();
    }

    /**
     * 构建or刷新方案
     */
    private void populateDiscountOptions() {
        final Context context = getActivity();
        // Clearing first lets this run again after an edit save or a clear-all without adding
        // duplicate buttons.
        discountOptions.removeAllViews();
        for (DiscountDBModel item : discountSession.discounts) {
            TextView label = (TextView) View.inflate(
                    context, R.layout.air_menu_discount_item, null);
            // The second line shows 100 minus fiDiscountRate, so a rate of 20 is displayed as
            // "80%".
            label.setText(
                    item.fsDiscountName + "\n" +
                            (100 - item.fiDiscountRate) + "%");

            if (isDiscountUsable(item) && item.dataIsEffectiveDate()) {
                label.setOnClickListener(optionClickListener);
            } else {
                label.setTextColor(context.getResources().getColor(R.color.white));
                label.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);

                //未生效
                if (!item.dataIsEffectiveDate()) {
                    label.setText(item.fsDiscountName + "[未生效]");
                }
            }
            label.setTag(R.id.id_is_discount, item);

            discountOptions.addView(label, createOptionLayoutParams());
        }

        // The add button must stay the last child, because refreshOptionStates skips the final
        // child of discountOptions.
        View addBtn = View.inflate(context, R.layout.air_menu_discount_add, null);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null opens the editor to create a new scheme rather than edit an
                // existing one.
                openEditDiscount((DiscountManagerInfo) null);
            }
        });
        discountOptions.addView(addBtn, createOptionLayoutParams());
    }

    private void openEditDiscount(DiscountManagerInfo item) {
        EditDiscountFragment dialog = new EditDiscountFragment();
        dialog.setData(editParams, item);
        dialog.setOnSaveListener(new EditDiscountFragment.OnSaveListener() {
            @Override
            public void onSaved() {
                // After a save the schemes are reloaded for the current order id, then the buttons
                // are rebuilt and selection is reapplied; only success is handled here.
                discountSession.loadDiscounts(discountSession.orderCache.getOrderId(), discountSession.discountLoadParam, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        populateDiscountOptions();
                        refreshOptionStates();
                    }
                });
            }
        });
        ConfirmDialog.show(this, dialog, "EditDicountDialog");
    }

    private boolean isDiscountUsable(DiscountDBModel item) {
        // Non-VIP entries (fiIsVIPUse 0) are always usable. VIP entries need a member whose level
        // is at least fiVIPId: fiVIPId 2 with memberLevel 3 passes, while fiVIPId 4 with
        // memberLevel 3 fails.
        return item.fiIsVIPUse == 0 ||
                (item.fiIsVIPUse == 1 &&
                        discountSession.isMember &&
                        item.fiVIPId <= discountSession.memberLevel);
    }

    private void refreshOptionStates() {
        // 最后一个子视图是添加按钮，不参与选中
        for (int i = 0; i < discountOptions.getChildCount() - 1; i++) {
            View optionView = discountOptions.getChildAt(i);
            DiscountDBModel optionData = (DiscountDBModel) optionView.getTag(R.id.id_is_discount);
            // A scheme button is selected only when its id equals the session's selectedDiscount
            // id, so at most one button matching that id is highlighted.
            optionView.setSelected(
                    discountSession.selectedDiscount != null
                            && TextUtils.equals(discountSession.selectedDiscount.fsDiscountId, optionData.fsDiscountId));
        }


        for (int i = 0; i < giftAndMemberOptions.getChildCount(); i++) {
            View optionView = giftAndMemberOptions.getChildAt(i);
            Object isGift = optionView.getTag(R.id.id_is_gift);

            // Gift and member-price buttons are matched by their id_is_gift tag before the
            // discount tag is read, since they carry no id_is_discount tag.
            if (isGift != null && "1".equals(isGift)) {
                optionView.setSelected(discountSession.giftMode);
            } else if (isGift != null && "2".equals(isGift)) {
                optionView.setSelected(discountSession.memberPriceMode);
            } else {
                optionView.setSelected(false);
                // Every other child carries a DiscountDBModel tag, which is compared with
                // selectedCouponId.
                DiscountDBModel optionData = (DiscountDBModel) optionView.getTag(R.id.id_is_discount);
                optionView.setSelected(
                        discountSession.selectedCouponId != null
                                && TextUtils.equals(discountSession.selectedCouponId, optionData.fsDiscountId));
            }
        }
    }

    private void submitDiscounts() {
        // The progress dialog blocks input until the request and the follow-up menu refresh
        // finish.
        final Progress progress = ProgressDialogs.show(this, "刷新中...");
        discountSession.submitDiscount(new ResultCallback<FastFoodDoDiscountResponse>() {
            @Override
            public void onSuccess(final FastFoodDoDiscountResponse response) {
                //优惠折扣成功
                Analytics.log("批量优惠折扣成功",
                        discountSession.orderCache.getOrderId(),
                        discountSession.orderCache.order.mealNumber, "5014", response);
                // refreshMenuItems runs off the main thread. The listener is notified and the
                // dialog closed only after it returns, so the caller sees refreshed items.
                TaskRunner.run(new BackgroundTask<Boolean>() {
                    @Override
                    public Boolean doInBackground() {
                        discountSession.refreshMenuItems();
                        return true;
                    }
                }, new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean data) {
                        progress.dismissSelf();

                        if (resultCallback != null) {
                            resultCallback.onResult(response);
                        }
                        dismissDialog();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                progress.dismissDialog();
                ToastUtil.show(errorInfo);
            }
        });
    }

    /**
     * @param allowSelectAll 是否全选
     */
    private void selectAllMenuItems(final boolean allowSelectAll) {
        final Progress progress = ProgressDialogs.show(this, "刷新中");
        // selectAll receives the new allSelected value and runs in the background; the list is
        // redrawn after it completes.
        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                discountSession.selectAll(allowSelectAll);
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                progress.dismissSelf();
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    private void clearAllDiscounts() {
        // The mode flags are reset and clearAll is set on the main thread before clearDiscounts
        // runs in the background.
        discountSession.giftMode = false;
        discountSession.memberPriceMode = false;
        discountSession.selectedDiscount = null;
        discountSession.clearAll = true;
        final Progress progress = ProgressDialogs.show(this, "刷新中");

        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                discountSession.clearDiscounts();
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                progress.dismissSelf();
                // The option buttons are rebuilt and re-highlighted after clearing, so none stays
                // shown as selected.
                populateDiscountOptions();
                refreshOptionStates();
                menuAdapter.notifyDataSetChanged();
            }
        });
    }


    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discount_select_all:
                    // The new value is the inverse of the view's current selected state, which
                    // updateSelectAllState keeps in sync with the session.
                    discountSession.allSelected = !v.isSelected();
                    updateSelectAllState();
                    selectAllMenuItems(discountSession.allSelected);
                    break;
                case R.id.discount_clear_all:
                    clearAllDiscounts();
                    break;
                case R.id.discount_cancel:
                    dismissDialog();
                    break;
                case R.id.discount_confirm:
                    // Confirm needs either a selected coupon or at least one selected menu item;
                    // otherwise a toast asks for a menu item.
                    if (discountSession.selectedCouponId == null && discountSession.selectedMenuItems.size() <= 0) {
                        ToastUtil.show(R.string.menu_discount_please_choice_menu_item);
                        return;
                    }
                    submitDiscounts();
            }
        }
    };

    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final Object isGift = v.getTag(R.id.id_is_gift);
            final Object discountTag = v.getTag(R.id.id_is_discount);

            // The gift tag "1" goes through toggleGift, which checks permission; member price
            // ("2") needs no check.
            if (isGift!=null&&"1".equals(isGift)) {//赠送
                toggleGift();
            } else if (isGift!=null&&"2".equals(isGift)) {//会员价
                // Member price switches gift mode off but keeps any selected scheme, so a scheme
                // and member price can be previewed together.
                discountSession.giftMode = false;
                discountSession.memberPriceMode = !discountSession.memberPriceMode;
                refreshOptionStates();
                menuAdapter.notifyDataSetChanged();
            } else if (discountTag != null && discountTag instanceof DiscountDBModel) {//优惠券和有权限的折扣

                // Tapping the coupon that is already selected (ficouponid 1 with a matching id)
                // deselects it with no permission check and clears its auth result.
                if (((DiscountDBModel) discountTag).ficouponid == 1//优惠券
                        && discountSession.selectedCouponId != null
                        && TextUtils.equals(discountSession.selectedCouponId, ((DiscountDBModel) discountTag).fsDiscountId)) {
                    //取消，下面步骤省略
                    discountSession.selectedCouponId = null;
                    discountSession.couponAuthResult = "";
                    refreshOptionStates();
                } else {
                    // Every other tap on a coupon or scheme must pass checkDiscountAuth for that
                    // discount id before the session changes.
                    AuthManager.checkDiscountAuth(requireActivity(),
                            AppContext.getInstance().currentUser,
                            ((DiscountDBModel) discountTag).fsDiscountId,
                            new AuthCallback() {
                                @Override
                                public void onAuthSuccess(int resultCode, String resultSell, UserDBModel
                                        userOrganization) {
                                    // A coupon only records its id and auth result. A scheme
                                    // replaces selectedDiscount and turns gift mode off, then
                                    // redraws the rows so the previews change.
                                    if (((DiscountDBModel) discountTag).ficouponid == 1) {//优惠券
                                        discountSession.selectedCouponId = ((DiscountDBModel) discountTag).fsDiscountId;
                                        discountSession.couponAuthResult = resultSell;
                                    } else {//有权限的折扣
                                        discountSession.discountAuthResult = resultSell;
                                        discountSession.selectedDiscount = (DiscountDBModel) discountTag;
                                        discountSession.giftMode = false;
                                        menuAdapter.notifyDataSetChanged();
                                    }
                                    refreshOptionStates();
                                }
                            });
                }


            }
        }
    };

    /**
     * This must be called before the dialog's view is created; the listener may be null, and then
     * submit success only closes the dialog.
     */
    public void setDiscountSession(FastFoodDiscountState discountSession, DiscountResultListener callback) {
        this.discountSession = discountSession;
        this.resultCallback = callback;
    }


    private void toggleGift() {
        // Only turning gift mode on goes through here; when it is already on, the tap does
        // nothing.
        if (discountSession.giftMode) {
            return;
        }

        // Gift permission is checked against specific items, so at least one menu item must be
        // selected first.
        if (discountSession.selectedMenuItems.size() == 0) {
            ToastUtil.show("请先选择菜品");
            return;
        }

        List<MenuItem> list = new ArrayList<>();
        // The selected items are copied by index with valueAt, to build the list passed to the
        // permission check.
        for (int i = 0; i < discountSession.selectedMenuItems.size(); i++) {
            list.add(discountSession.selectedMenuItems.valueAt(i));
        }

        AuthManager.checkMenuItemAuth(
                requireActivity(), AppContext.getInstance().currentUser, "vGiftAuth", list, new AuthCallback() {
                    @Override
                    public void onAuthSuccess(int resultCode, String resultSell, UserDBModel userOrganization) {
                        // On success the discount and member price are cleared. The flip then
                        // always turns gift mode on, because it was false when this method
                        // started.
                        discountSession.selectedDiscount = null;
                        discountSession.memberPriceMode = false;

                        discountSession.giftMode = !discountSession.giftMode;
                        discountSession.giftAuthResult = resultSell;
                        refreshOptionStates();
                        menuAdapter.notifyDataSetChanged();
                    }
                });
    }
}
