/*
 * Shows a dialog that cannot be cancelled, for one menuItem. The user picks at most one discount,
 * or a gift, or a price option, then applies the choice to the order through
 * DiscountOrderApi.applyDiscount and returns the resulting OrderCache. setOrderAndItem and
 * setDiscountState must run before the view is created, and the order in orderContext must be set
 * before confirm. The single price cell stands for either member price or VIP price: the same
 * condition picks the flag in setupAdapters, in the cell's click handler and in toggleMemberPrice,
 * and the VIP branch first needs the vVIPPriceAuth permission. Selection state lives in
 * selectedIndex and the shared discountState, and every change redraws both grids.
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

public class SingleDiscountDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private UnScollerGridView discountGrid;
    private UnScollerGridView othersGrid;
    private TextView cancelButton;
    private TextView confirmButton;
    private BaseListAdapter<DiscountDBModel> discountAdapter;
    private BaseListAdapter<SingleDiscountOption> othersAdapter;

    private SingleDiscountCallback callback;
    /**
     * The caller passes this object through setDiscountState, so it is the same one. The gift,
     * member-price, VIP-price and discount flags and reasons written here are visible to whoever
     * holds it.
     */
    private DiscountState discountState;
    /**
     * Supplies the member-enabled check and the order used both for member levels and for the
     * table and order ids sent on submit.
     */
    private PosSession orderContext;
    private MenuItem menuItem;
    private ArrayList<SingleDiscountOption> options;
    private UserDBModel authUser;

    //选择的优惠
    private DiscountDBModel selectedDiscount = null;
    //-1 表示未选中任何折扣
    public int selectedIndex = -1;

    /**
     * Must run before the view is created: setupAdapters and the bind callbacks use both values
     * with no null checks.
     */
    public void setOrderAndItem(PosSession orderContext, MenuItem menuItem) {
        this.orderContext = orderContext;
        this.menuItem = menuItem;
    }

    public void setCallback(SingleDiscountCallback callback) {
        this.callback = callback;
    }

    public void setDiscountState(DiscountState discountState) {
        this.discountState = discountState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside touches do not close the dialog. It closes only through the
        // cancel button or a successful submit.
        setCancelable(false);
        return inflater.inflate(R.layout.multi_single_discount_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A click listener, even an empty one, makes the root view consume taps on blank areas of
        // the layout.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消费根布局的点击事件
            }
        });
        // bindViews must come first, because setupAdapters attaches the adapters to the grids it
        // finds.
        bindViews(view);
        setupAdapters();
    }

    private void bindViews(View view) {
        discountGrid = view.findViewById(R.id.mDiscountGV);
        othersGrid = view.findViewById(R.id.mDiscountOthersGV);
        cancelButton = view.findViewById(R.id.discount_cancel);
        confirmButton = view.findViewById(R.id.discount_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void setupAdapters() {
        discountState.giftSelected = menuItem.isGift();
        // The item's useMemberPrice maps to VIP price only when VIP price is enabled and member
        // price isn't usable on this order; otherwise it maps to member price. toggleMemberPrice
        // uses the same rule.
        if ((orderContext.isMemberEnabled() && discountState.memberPriceEnabled) || !discountState.vipPriceEnabled) {
            discountState.memberPriceSelected = menuItem.useMemberPrice;
        } else {
            discountState.vipPriceSelected = menuItem.useMemberPrice;
        }

        // Preselects the row whose fsDiscountId matches the item's current discount. For example,
        // ids A, B, C with current B give selectedIndex 1; otherwise it stays -1.
        if (menuItem.menuBiz.selectDiscount != null) {
            for (int i = 0; i < discountState.discounts.size(); i++) {
                if (discountState.discounts.get(i).fsDiscountId.equals(menuItem.menuBiz.selectDiscount.fsDiscountId)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // Builds a fresh two-entry list, gift (type 0) then the price option (type 1), one grid
        // cell each.
        options = SingleDiscountOption.createOptions();

        discountAdapter = new BaseListAdapter<DiscountDBModel>(getActivity(), discountState.discounts, R.layout.multi_single_discount_item) {
            @Override
            public void bindView(TableViewHolder holder, final DiscountDBModel obj, final int position) {
                TextView nameLabel = (TextView) holder.findView(R.id.mDiscountItemNameLabel);
                nameLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DiscountDBModel selectedDiscount = discountState.discounts.get(position);
                        // Nothing changes until authorization for this discount id succeeds.
                        AuthManager.authenticate(SingleDiscountDialogFragment.this,
                                AppContext.getInstance().context,
                                selectedDiscount.fsDiscountId, new AuthCallback() {
                                    @Override
                                    public void onAuthorized(int authResult,
                                                             String extra,
                                                             UserDBModel user) {
                                        // An authorized discount tap turns the gift off. The price
                                        // flags are left as they are.
                                        if (discountState.giftSelected) {
                                            discountState.giftSelected = false;
                                        }
                                        discountState.discountReason = extra;
                                        // Tapping the selected row again sets selectedIndex to -1;
                                        // tapping another row selects it and records it as
                                        // pendingDiscount. For example, with selectedIndex 2,
                                        // tapping row 2 gives -1 and tapping row 0 gives 0.
                                        if (selectedIndex == position) {
                                            selectedIndex = -1;
                                        } else {
                                            selectedIndex = position;
                                            discountState.pendingDiscount = selectedDiscount;
                                        }
                                        discountAdapter.notifyDataSetChanged();
                                        othersAdapter.notifyDataSetChanged();
                                    }
                                });
                    }
                });

                nameLabel.setText(obj.fsDiscountName);
                // A row is enabled only when the discount is available for this item and member
                // level, the item is discountable, and the discount is in effect by date. Only the
                // date check adds the prefix to the label.
                if (SingleDiscountDialogFragment.this.isDiscountAvailable(obj)
                        && isDiscountable(menuItem)
                        && obj.dataIsEffectiveDate()) {
                    nameLabel.setEnabled(true);
                    if (position == selectedIndex) {
                        nameLabel.setSelected(true);
                    } else {
                        nameLabel.setSelected(false);
                    }
                } else {
                    nameLabel.setEnabled(false);
                    if (!obj.dataIsEffectiveDate()) {
                        nameLabel.setText("[未生效]" + obj.fsDiscountName);
                    }
                }
            }
        };

        othersAdapter = new BaseListAdapter<SingleDiscountOption>(getActivity(), options, R.layout.multi_single_discount_item) {
            @Override
            public void bindView(TableViewHolder holder, final SingleDiscountOption obj, final int position) {
                TextView nameLabel = (TextView) holder.findView(R.id.mDiscountItemNameLabel);
                nameLabel.setText(obj.label);
                // Each bind starts the cell as enabled and unselected; the switch below then
                // disables it or sets its highlight.
                nameLabel.setEnabled(true);
                nameLabel.setSelected(false);
                nameLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (options.get(position).type == 0) {
                            requestGift();
                        } else {
                            // This is the VIP branch of the shared rule: VIP price is enabled and
                            // member price is not usable on this order. Only this branch asks for
                            // the VIP permission before toggling; the member branch toggles at
                            // once.
                            if (!(orderContext.isMemberEnabled() && discountState.memberPriceEnabled) && discountState.vipPriceEnabled) {
                                AuthManager.authenticateByPermission(SingleDiscountDialogFragment.this.requireActivity(), AppContext.getInstance().context, "vVIPPriceAuth", (code, reason, user) -> {
                                    toggleMemberPrice();
                                });
                            } else {
                                toggleMemberPrice();
                            }
                        }
                    }
                });

                switch (obj.type) {
                    case 0://赠送
                        if (discountState.giftEnabled) {
                            nameLabel.setEnabled(true);
                            nameLabel.setSelected(discountState.giftSelected);
                        } else {
                            nameLabel.setEnabled(false);
                        }
                        break;
                    case 1://会员价
                        // The cell shows the member flag when member price is usable, otherwise
                        // the VIP flag when VIP price is enabled. It is disabled only when neither
                        // price applies.
                        if (orderContext.isMemberEnabled() && discountState.memberPriceEnabled) {
                            nameLabel.setSelected(discountState.memberPriceSelected);
                        } else if (discountState.vipPriceEnabled) {
                            nameLabel.setSelected(discountState.vipPriceSelected);
                        } else {
                            nameLabel.setEnabled(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        discountGrid.setAdapter(discountAdapter);
        othersGrid.setAdapter(othersAdapter);
    }

    /**
     * Turns the gift off and flips exactly one price flag, chosen by the same rule as
     * setupAdapters. For example, with members enabled and member price allowed,
     * memberPriceSelected flips even if VIP price is enabled.
     */
    private void toggleMemberPrice() {
        discountState.giftSelected = false;
        if ((orderContext.isMemberEnabled() && discountState.memberPriceEnabled) || !discountState.vipPriceEnabled) {
            discountState.memberPriceSelected = !discountState.memberPriceSelected;
        } else {
            discountState.vipPriceSelected = !discountState.vipPriceSelected;
        }

        // Both grids redraw, because the gift cell and the price cell may both have changed.
        othersAdapter.notifyDataSetChanged();
        discountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discount_cancel:
                dismissDialog();
                break;
            case R.id.discount_confirm:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * A discount is taken only when one is selected, the item is discountable and the state still
     * accepts it. Otherwise selectedDiscount is null.
     */
    private void submit() {
        // Reset on every submit, so a discount resolved by an earlier failed submit does not carry
        // into this one.
        selectedDiscount = null;
        if (selectedIndex != -1) {
            if (isDiscountable(menuItem)) {
                selectedDiscount = discountState.discounts.get(selectedIndex);
                if (!discountState.isApplicable(menuItem, selectedDiscount)) {
                    selectedDiscount = null;
                }
            }
        }

        ArrayList<String> uniqIds = new ArrayList<String>();
        // The request targets this single item, identified by its menuBiz.uniq.
        uniqIds.add(menuItem.menuBiz.uniq);

        // A gift sends the reason given at gift authorization; anything else sends the reason from
        // the last discount authorization.
        String discountReason = discountState.giftSelected ? discountState.giftReason : discountState.discountReason;
        // Read from discountState.selectedDiscount, not from this fragment's selectedDiscount
        // field, and sent as an empty string when that is null.
        String discountId = discountState.selectedDiscount != null ? discountState.selectedDiscount.fsDiscountId : "";
        final Progress progress = ProgressDialogs.showProgress(this, "处理中...");
        List<MenuItem> items = new ArrayList<>();
        items.add(menuItem);
        // orderContext.order is dereferenced here without a null check, unlike
        // isDiscountAvailable, so an order must be present before confirm. The selected discount
        // id is sent as an empty string when none was resolved.
        DiscountOrderApi.applyDiscount(items,
                orderContext.order.fsmtableid,
                orderContext.order.orderID,
                uniqIds,
                discountState.memberPriceSelected,
                discountState.vipPriceSelected,
                discountState.giftSelected,
                false,
                selectedDiscount == null ? "" : selectedDiscount.fsDiscountId,
                discountId,
                discountReason,
                new DiscountCallback() {
                    @Override
                    public void onSuccess(OrderCache orderCache, List<MenuItem> menuItems) {
                        // On success, the progress closes first, then the caller gets the updated
                        // OrderCache, then this dialog closes.
                        progress.dismissDialog();
                        callback.onResult(orderCache);
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure, the dialog stays open with the selection kept, so the user
                        // can confirm again.
                        progress.dismissDialog();
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * 判断菜品是否可打折：未全部退菜且配置位 0x10 已开启
     */
    public boolean isDiscountable(MenuItem item) {
        // The mask keeps only bit 0x10. Config 0x13 masks to 0x10, which is 16, and passes; 0x0F
        // masks to 0 and fails.
        return !item.hasAllVoid() && ((item.config & 0x10) == 16);
    }

    /**
     * 判断某个折扣对当前菜品及会员等级是否可用
     */
    private boolean isDiscountAvailable(DiscountDBModel discount) {
        // fiIsVIPUse 0 admits every customer, and 1 needs members enabled with fiVIPId at or below
        // the member level. Any other value returns false. A missing order or missing member info
        // counts as level 0, so fiVIPId 2 fails then and passes at level 3.
        if (discountState.isApplicable(menuItem, discount)) {
            if (discount.fiIsVIPUse == 0) {
                return true;
            } else {
                int memberLevel = orderContext.order != null && orderContext.order.memberInfoS != null
                        ? orderContext.order.memberInfoS.level : 0;
                if (discount.fiIsVIPUse == 1) {
                    if (orderContext.isMemberEnabled() && discount.fiVIPId <= memberLevel) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //region gift
    private void requestGift() {
        // Stops before authorization when the item cannot be given away, and names the item in the
        // toast.
        if (!menuItem.supportGift()) {
            ToastUtil.show("[" + menuItem.name + "]不支持赠送");
            return;
        }

        List<MenuItem> selectedItems = new ArrayList<MenuItem>();
        selectedItems.add(menuItem);

        // Authorization is asked under the gift permission, with this item as the only entry in
        // the list.
        AuthManager.authenticateWithItems(requireActivity(), AppContext.getInstance().context, "vGiftAuth", selectedItems, new AuthCallback() {
            @Override
            public void onAuthorized(int authResult,
                                     String extra,
                                     UserDBModel user) {
                // The reason is written both on the item and in discountState; submit later reads
                // it from discountState when the gift is selected.
                menuItem.menuBiz.giftReason = extra;
                discountState.giftReason = extra;
                authUser = user;

                //取消已选折扣
                selectedIndex = -1;

                //赠送取消其他折扣方式
                discountState.giftSelected = !discountState.giftSelected;
                // Both price flags are cleared, so whichever one the price cell was showing drops
                // its highlight.
                discountState.memberPriceSelected = false;
                discountState.vipPriceSelected = false;
                othersAdapter.notifyDataSetChanged();
                discountAdapter.notifyDataSetChanged();
            }
        });
    }
    //endregion

    //region types

    public interface SingleDiscountCallback {
        /**
         * Called only after a successful apply, with the order cache returned by the request.
         */
        void onResult(OrderCache cache);
    }

    public static class SingleDiscountOption {
        public String label;
        public int type;

        /**
         * Returns a new list on every call, so each dialog gets its own option objects.
         */
        public static ArrayList<SingleDiscountOption> createOptions() {
            ArrayList<SingleDiscountOption> list = new ArrayList<SingleDiscountOption>();

            SingleDiscountOption gift = new SingleDiscountOption();
            gift.label = "赠送";
            gift.type = 0;
            list.add(gift);

            SingleDiscountOption memberPrice = new SingleDiscountOption();
            memberPrice.label = "会员价";
            memberPrice.type = 1;
            list.add(memberPrice);

            return list;
        }
    }

    //endregion
}
