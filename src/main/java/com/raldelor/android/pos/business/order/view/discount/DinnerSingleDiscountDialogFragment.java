/*
 * Runs a non-cancelable dialog for one order line where staff pick a catalog discount, or toggle
 * gift or member price, then send the choice to the server. The caller must call setOrderAndItem
 * and setDiscountState before the view is created, because setupAdapters reads both, and
 * setCallback before confirm is pressed. Two grid adapters draw from the shared DiscountState and
 * selectedIndex. Each tap that changes that state, either after authorization or directly, then
 * refreshes both grids. Confirm builds the request in submitDiscount, shows a progress dialog, and
 * closes the dialog only on success.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.UnScollerGridView;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.BaseListAdapter;
import unnamed.DiscountOrderApi;
import unnamed.PosSession;
import unnamed.TableViewHolder;

/** 单品折扣 */
public class DinnerSingleDiscountDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private UnScollerGridView discountGrid;

    private UnScollerGridView othersGrid;

    private TextView cancelButton;

    private TextView confirmButton;

    private PosSession posSession;

    private BaseListAdapter<DiscountOption> othersAdapter;

    private BaseListAdapter<DiscountDBModel> discountAdapter;

    private MenuItem menuItem;

    private DiscountState discountState;

    /**
     * Position in discountState.discountList of the chosen discount, or -1 for none; tapping the
     * same entry again clears it back to -1.
     */
    public int selectedIndex = -1;

    /**
     * Recomputed on each confirm; stays null when nothing passes the checks, which sends an empty
     * discount ID.
     */
    private DiscountDBModel selectedDiscount = null;
    /**
     * 折扣添加回调类
     */
    private DiscountCallback callback;

    private UserDBModel authUser;

    /**
     * Fixed two-entry list from createDefaultOptions: index 0 is gift (type 0) and index 1 is
     * member price (type 1).
     */
    private ArrayList<DiscountOption> giftOptions;

    /**
     * Must be called before the view is created, since setupAdapters dereferences both values.
     */
    public void setOrderAndItem(PosSession posSession, MenuItem menuItem) {
        this.posSession = posSession;
        this.menuItem = menuItem;
    }

    /**
     * The state object is mutated in place by every tap, so the caller sees changed flags even
     * when the dialog is cancelled.
     */
    public void setDiscountState(DiscountState discountState) {
        this.discountState = discountState;
    }

    public void setCallback(DiscountCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The back key and outside taps do not dismiss; only the cancel button or a successful
        // submit closes the dialog.
        setCancelable(false);
        View view = inflater.inflate(R.layout.multi_single_discount_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 拦截根布局点击
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bindViews(view);
        setupAdapters();
    }

    private void bindViews(View view) {
        discountGrid = (UnScollerGridView) view.findViewById(R.id.mDiscountGV);
        othersGrid = (UnScollerGridView) view.findViewById(R.id.mDiscountOthersGV);
        cancelButton = (TextView) view.findViewById(R.id.discount_cancel);
        confirmButton = (TextView) view.findViewById(R.id.discount_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void setupAdapters() {
        // Start from the item's current gift and member-price flags so the grids reflect what is
        // already applied.
        discountState.gift = menuItem.isGift();
        discountState.memberPrice = menuItem.useMemberPrice;

        // Preselect the item's existing discount by matching fsDiscountId; with no match
        // selectedIndex keeps its prior value, which is -1 on a fresh dialog.
        if (menuItem.menuBiz.selectDiscount != null) {
            for (int i = 0; i < discountState.discountList.size(); i++) {
                if (discountState.discountList.get(i).fsDiscountId.equals(menuItem.menuBiz.selectDiscount.fsDiscountId)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        giftOptions = DiscountOption.createDefaultOptions();

        discountAdapter = new BaseListAdapter<DiscountDBModel>(getContext(), discountState.discountList, R.layout.multi_single_discount_item) {
            @Override
            public void bindView(TableViewHolder holder, final DiscountDBModel entity, final int position) {
                TextView textView = (TextView) holder.findViewById(R.id.mDiscountItemNameLabel);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DiscountDBModel discountDBModel = discountState.discountList.get(position);
                        // The selection changes only after authorization succeeds; if it is
                        // refused, nothing here runs and the grid is unchanged.
                        AuthManager.requestDiscountAuth(DinnerSingleDiscountDialogFragment.this, AppContext.getInstance().context, discountDBModel.fsDiscountId, new AuthCallback() {
                            @Override
                            public void onAuthorized(int type, String reason, UserDBModel pstRole) {
                                //已经赠送时重置赠送状态
                                if (discountState.gift) {
                                    discountState.gift = false;
                                }
                                discountState.discountReason = reason;

                                // A second authorized tap on the chosen entry deselects it: with
                                // selectedIndex 2, a tap at position 2 sets it to -1.
                                if (selectedIndex == position) {
                                    selectedIndex = -1;
                                } else {
                                    selectedIndex = position;
                                    discountState.selectedDiscount = discountDBModel;
                                }
                                // Both grids refresh because clearing gift changes the gift cell's
                                // selected state.
                                discountAdapter.notifyDataSetChanged();
                                othersAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });

                textView.setText(entity.fsDiscountName);
                // A cell is tappable only when the discount fits the item and member level, the
                // item itself takes discounts, and the discount is in its effective period. A
                // disabled view does not deliver clicks, so the listener above cannot fire for it.
                if (isDiscountApplicable(entity) && isItemDiscountable(menuItem) && entity.dataIsEffectiveDate()) {
                    textView.setEnabled(true);
                    if (position == selectedIndex) {
                        textView.setSelected(true);
                    } else {
                        textView.setSelected(false);
                    }
                } else {
                    textView.setEnabled(false);
                    // Out-of-period discounts get a prefix so staff can see why they are greyed
                    // out.
                    if (!entity.dataIsEffectiveDate()) {
                        textView.setText("[未生效]" + entity.fsDiscountName);
                    }
                }
            }
        };

        othersAdapter = new BaseListAdapter<DiscountOption>(getContext(), giftOptions, R.layout.multi_single_discount_item) {
            @Override
            public void bindView(TableViewHolder holder, final DiscountOption entity, final int position) {
                TextView textView = (TextView) holder.findViewById(R.id.mDiscountItemNameLabel);
                textView.setText(entity.label);
                // Reset to enabled and unselected first; the switch below then sets the real state
                // for the gift and member-price cells.
                textView.setEnabled(true);
                textView.setSelected(false);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gift needs authorization through requestGift, while member price toggles
                        // at once and clears gift.
                        if (giftOptions.get(position).type == 0) {
                            requestGift();
                        } else {
                            //会员价与赠送互斥
                            discountState.gift = false;
                            discountState.memberPrice = !discountState.memberPrice;
                            othersAdapter.notifyDataSetChanged();
                            discountAdapter.notifyDataSetChanged();
                        }
                    }
                });
                switch (entity.type) {
                    case 0:
                        if (discountState.giftEnabled) {
                            textView.setEnabled(true);
                            textView.setSelected(discountState.gift);
                        } else {
                            textView.setEnabled(false);
                        }
                        break;
                    case 1:
                        // Member price is offered only while a member is logged into the session
                        // and the state allows it.
                        if (posSession.isMemberLogin() && discountState.memberPriceEnabled) {
                            textView.setSelected(discountState.memberPrice);
                        } else {
                            textView.setEnabled(false);
                        }
                        break;
                }
            }
        };
        discountGrid.setAdapter(discountAdapter);
        othersGrid.setAdapter(othersAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discount_cancel:
                dismissSelf();
                break;
            case R.id.discount_confirm:
                submitDiscount();
                break;

        }
    }

    /**
     * 确定折扣
     */
    private void submitDiscount() {
        // Reset first so a choice from an earlier confirm is never resent.
        selectedDiscount = null;
        // A selected discount is dropped when the item cannot take discounts, and again below if
        // the item-discount relation rejects it.
        if (selectedIndex != -1 && isItemDiscountable(menuItem)) {
            selectedDiscount = discountState.discountList.get(selectedIndex);
            //校验商品折扣关系
            if (!discountState.isDiscountAllowed(menuItem, selectedDiscount)) {
                selectedDiscount = null;
            }

        }

        ArrayList<String> uniqIds = new ArrayList<>();
        uniqIds.add(menuItem.menuBiz.uniq);

        // Only one reason is sent: the gift reason when gifting, otherwise the reason captured
        // during discount authorization.
        String giftReason = discountState.gift ? discountState.giftReason : discountState.discountReason;
        // Empty string when the state has no current discount.
        String authName = discountState.currentDiscount != null ? discountState.currentDiscount.fsDiscountId : "";

        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(menuItem);

        final Progress progress = ProgressDialogs.show(this, "处理中...");
        // Only this line's uniq ID is sent. An empty discount ID means no catalog discount, while
        // the gift and member-price flags are passed separately.
        DiscountOrderApi.applyDiscount(menuItems, posSession.table.fsmtableid, posSession.order.orderID, uniqIds, discountState.memberPrice, discountState.orderFlag, discountState.gift, false, selectedDiscount == null ? "" : selectedDiscount.fsDiscountId, authName, giftReason, new com.raldelor.android.pos.business.order.view.discount.DiscountResultCallback() {
            @Override
            public void onOrderUpdated(OrderCache order, List<MenuItem> skipMenuItems) {
                progress.dismissSelf();
                // The caller is notified before the dialog closes, so callback must be set. On
                // failure the dialog stays open for another try.
                callback.onOrderUpdated(order);
                dismissSelf();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                progress.dismissSelf();
                ToastUtil.show(errorMsg);
            }
        });

    }

    /**
     * Both checks must pass: the item is not fully voided, and bit 0x10 is set in config. For
     * example, config 0x13 passes and 0x0F fails.
     */
    public boolean isItemDiscountable(MenuItem menuItem) {
        if (menuItem.hasAllVoid()) {
            return false;
        }
        // 0x10: 允许打折标记
        if ((menuItem.config & 0x10) != 0x10) {
            return false;
        }

        return true;
    }

    /**
     * Passes when the state allows the discount for this item and either fiIsVIPUse is 0, or it is
     * 1 with a logged-in member whose level is at least fiVIPId. For example, fiVIPId 2 passes
     * with level 3 and fails with level 1. With no member info on the order the level is 0, and
     * any other fiIsVIPUse value fails.
     */
    private boolean isDiscountApplicable(DiscountDBModel discountDBModel) {
        boolean result = discountState.isDiscountAllowed(menuItem, discountDBModel);
        if (!result) {
            return false;
        }
        //判断会员等级
        if (discountDBModel.fiIsVIPUse == 0) {
            return true;
        } else {
            //会员等级
            int memberLevel = 0;
            if (posSession.order != null && posSession.order.memberInfoS != null) {
                memberLevel = posSession.order.memberInfoS.level;
            }

            if (discountDBModel.fiIsVIPUse == 1 && posSession.isMemberLogin()) {
                if (discountDBModel.fiVIPId <= memberLevel) {
                    return true;
                }
            }

        }
        return false;
    }

    private void requestGift() {

        // Items that cannot be gifted are refused with a toast before any authorization is
        // requested.
        if (!menuItem.supportGift()) {
            ToastUtil.show("[" + menuItem.name + "]不支持赠送");
            return;
        }

        //赠送授权
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(menuItem);
        AuthManager.requestGiftAuth(getActivityContext(), AppContext.getInstance().context, "vGiftAuth", menuItems, new AuthCallback() {
            @Override
            public void onAuthorized(int type, String authName, UserDBModel pstRole) {
                // The reason is written onto the menu item at once, so it stays there even if the
                // dialog is later cancelled.
                menuItem.menuBiz.giftReason = authName;
                discountState.giftReason = authName;
                authUser = pstRole;
                // Gifting and a catalog discount are exclusive, so the discount selection is
                // cleared on each toggle.
                selectedIndex = -1;
                discountState.gift = !discountState.gift;

                //赠送与会员价互斥
                discountState.memberPrice = false;
                othersAdapter.notifyDataSetChanged();
                discountAdapter.notifyDataSetChanged();
            }
        });
    }

    public static class DiscountOption {
        public String label;

        public int type;

        /**
         * Builds a new list on each call; the order matters because the click handler looks
         * options up by position.
         */
        public static ArrayList<DiscountOption> createDefaultOptions() {
            ArrayList<DiscountOption> options = new ArrayList<>();
            DiscountOption giftOption = new DiscountOption();
            giftOption.label = "赠送";
            giftOption.type = 0;
            options.add(giftOption);

            DiscountOption memberOption = new DiscountOption();
            memberOption.label = "会员价";
            memberOption.type = 1;
            options.add(memberOption);
            return options;
        }
    }

    /**
     * Called only after the server accepts the change, and receives the updated order.
     */
    public interface DiscountCallback {
        /**
         * 折扣更新完成之后，回调
         */
        void onOrderUpdated(OrderCache order);
    }

}
