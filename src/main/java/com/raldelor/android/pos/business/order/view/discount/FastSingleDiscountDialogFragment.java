/*
 * Shows a dialog that cannot be cancelled, for one menuItem. The user picks at most one discount
 * from discountState.discounts, or turns on a gift or member-price option, and the choice is sent
 * through discountState.applyDiscount. setOrderAndItem and setDiscountState must run before the
 * view is created, because onViewCreated reads menuItem, discountState and orderContext at once.
 * Two grid adapters draw from shared state: selectedIndex marks the chosen discount row, and
 * discountState holds the gift, member-price and pending-discount flags, so every change redraws
 * both grids. Discount and gift taps change state only inside AuthManager's authorized callback;
 * the member-price toggle needs no authorization.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.UnScollerGridView;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.BaseListAdapter;
import unnamed.OrderContext;
import unnamed.TableViewHolder;

public class FastSingleDiscountDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private UnScollerGridView discountGrid;
    private UnScollerGridView othersGrid;
    private TextView cancelButton;
    private TextView confirmButton;
    private BaseListAdapter<DiscountDBModel> discountAdapter;
    private BaseListAdapter<FastDiscountOption> othersAdapter;

    private FastDiscountCallback callback;
    /**
     * The caller passes this object through setDiscountState, so it is the same one. The flags,
     * reasons and pendingDiscount written here are therefore visible to whoever holds it.
     */
    private FastDiscountState discountState;
    private OrderContext orderContext;
    private MenuItem menuItem;
    private ArrayList<FastDiscountOption> options;
    private UserDBModel authUser;

    //选择的优惠
    private DiscountDBModel selectedDiscount = null;
    //-1 表示未选中任何折扣
    public int selectedIndex = -1;

    /**
     * Must run before the view is created: setupAdapters and the bind callbacks use both values
     * with no null checks.
     */
    public void setOrderAndItem(OrderContext orderContext, MenuItem menuItem) {
        this.orderContext = orderContext;
        this.menuItem = menuItem;
    }

    public void setCallback(FastDiscountCallback callback) {
        this.callback = callback;
    }

    public void setDiscountState(FastDiscountState discountState) {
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
        // Seeds the selection flags from the item's current state, so the dialog opens showing
        // what the item already has.
        discountState.giftSelected = menuItem.isGift();
        discountState.memberPriceSelected = menuItem.useMemberPrice;

        // Preselects the row whose fsDiscountId matches the item's current discount. For example,
        // ids A, B, C with current B give selectedIndex 1. If nothing matches, or the item has no
        // discount, it stays -1.
        if (menuItem.menuBiz.selectDiscount != null) {
            for (int i = 0; i < discountState.discounts.size(); i++) {
                if (discountState.discounts.get(i).fsDiscountId.equals(menuItem.menuBiz.selectDiscount.fsDiscountId)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // Builds a fresh two-entry list, gift (type 0) then member price (type 1), one grid cell
        // each.
        options = FastDiscountOption.createOptions();

        discountAdapter = new BaseListAdapter<DiscountDBModel>(getActivity(), discountState.discounts, R.layout.multi_single_discount_item) {
            @Override
            public void bindView(TableViewHolder holder, final DiscountDBModel obj, final int position) {
                TextView nameLabel = (TextView) holder.findView(R.id.mDiscountItemNameLabel);
                nameLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DiscountDBModel selectedDiscount = discountState.discounts.get(position);
                        // Nothing changes until authorization succeeds for this discount id. A tap
                        // that fails authorization leaves the selection as it was.
                        AuthManager.authenticate(FastSingleDiscountDialogFragment.this,
                                AppContext.getInstance().context,
                                selectedDiscount.fsDiscountId, new AuthCallback() {
                                    @Override
                                    public void onAuthorized(int authResult,
                                                             String extra,
                                                             UserDBModel user) {
                                        // A discount and a gift exclude each other, so an
                                        // authorized discount tap turns the gift off. The
                                        // member-price flag is left as it is.
                                        if (discountState.giftSelected) {
                                            discountState.giftSelected = false;
                                        }
                                        discountState.discountReason = extra;
                                        // Tapping the selected row again clears both selectedIndex
                                        // and pendingDiscount; tapping another row moves the
                                        // selection there. For example, with selectedIndex 2,
                                        // tapping row 2 gives -1 and tapping row 0 gives 0.
                                        if (selectedIndex == position) {
                                            selectedIndex = -1;
                                            discountState.pendingDiscount = null;
                                        } else {
                                            selectedIndex = position;
                                            discountState.pendingDiscount = selectedDiscount;
                                        }
                                        // Both grids redraw, because the gift flag shown in the
                                        // others grid may have just changed.
                                        discountAdapter.notifyDataSetChanged();
                                        othersAdapter.notifyDataSetChanged();
                                    }
                                });
                    }
                });

                nameLabel.setText(obj.fsDiscountName);
                // A row is enabled only when the discount is available for this item and member
                // level, the item is discountable, and the discount is in effect by date. The
                // highlight follows selectedIndex.
                if (FastSingleDiscountDialogFragment.this.isDiscountAvailable(obj)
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
                    // Only the date check changes the text. Rows disabled for other reasons keep
                    // their plain name.
                    if (!obj.dataIsEffectiveDate()) {
                        nameLabel.setText("[未生效]" + obj.fsDiscountName);
                    }
                }
            }
        };

        othersAdapter = new BaseListAdapter<FastDiscountOption>(getActivity(), options, R.layout.multi_single_discount_item) {
            @Override
            public void bindView(TableViewHolder holder, final FastDiscountOption obj, final int position) {
                TextView nameLabel = (TextView) holder.findView(R.id.mDiscountItemNameLabel);
                nameLabel.setText(obj.label);
                // Each bind starts the cell as enabled and unselected; the switch below then
                // disables it or sets its highlight.
                nameLabel.setEnabled(true);
                nameLabel.setSelected(false);
                nameLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 goes through gift authorization. Any other type flips member
                        // price at once, without authorization, and turns the gift off;
                        // selectedIndex is not touched.
                        if (options.get(position).type == 0) {
                            requestGift();
                        } else {
                            discountState.giftSelected = false;
                            discountState.memberPriceSelected = !discountState.memberPriceSelected;

                            othersAdapter.notifyDataSetChanged();
                            discountAdapter.notifyDataSetChanged();
                        }
                    }
                });

                switch (obj.type) {
                    case 0://赠送
                        // The gift cell is usable only when discountState allows gifts. Its
                        // highlight then mirrors giftSelected.
                        if (discountState.giftEnabled) {
                            nameLabel.setEnabled(true);
                            nameLabel.setSelected(discountState.giftSelected);
                        } else {
                            nameLabel.setEnabled(false);
                        }
                        break;
                    case 1://会员价
                        // The member-price highlight is shown only when the order has members
                        // enabled and discountState allows member price; otherwise the cell is
                        // drawn disabled.
                        if (orderContext.isMemberEnabled() && discountState.memberPriceEnabled) {
                            nameLabel.setSelected(discountState.memberPriceSelected);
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

    private void submit() {
        // Turns selectedIndex into selectedDiscount only when the item is discountable and
        // discountState.isApplicable still accepts that discount at submit time.
        if (selectedIndex != -1) {
            if (isDiscountable(menuItem)) {
                selectedDiscount = discountState.discounts.get(selectedIndex);
                if (!discountState.isApplicable(menuItem, selectedDiscount)) {
                    selectedDiscount = null;
                }
            }
        }

        ArrayList<String> ids = new ArrayList<String>();
        // The request targets this single item, identified by its menuBiz.uniq.
        ids.add(menuItem.menuBiz.uniq);
        // The progress dialog opens before the async call, and each outcome closes it.
        final Progress progress = ProgressDialogs.showProgress(this, "处理中...");
        discountState.applyDiscount(ids, new ResultCallback<FastFoodDoDiscountResponse>() {
            @Override
            public void onSuccess(FastFoodDoDiscountResponse result) {
                // On success, the progress closes first, then the caller gets the response, then
                // this dialog closes.
                progress.dismissDialog();
                callback.onResult(result);
                dismissDialog();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure, the dialog stays open with the selection kept, so the user can
                // confirm again.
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
                // The reason is written both on the item and in discountState, so either holder
                // can read it.
                menuItem.menuBiz.giftReason = extra;
                discountState.giftReason = extra;
                authUser = user;

                //取消已选折扣
                selectedIndex = -1;

                //赠送取消其他折扣方式
                discountState.giftSelected = !discountState.giftSelected;
                discountState.memberPriceSelected = false;
                othersAdapter.notifyDataSetChanged();
                discountAdapter.notifyDataSetChanged();
            }
        });
    }
    //endregion

    //region types

    public interface FastDiscountCallback {
        /**
         * Called only after a successful apply, with the response for this item.
         */
        void onResult(FastFoodDoDiscountResponse result);
    }

    public static class FastDiscountOption {
        public String label;
        public int type;

        /**
         * Returns a new list on every call, so each dialog gets its own option objects.
         */
        public static ArrayList<FastDiscountOption> createOptions() {
            ArrayList<FastDiscountOption> list = new ArrayList<FastDiscountOption>();

            FastDiscountOption gift = new FastDiscountOption();
            gift.label = "赠送";
            gift.type = 0;
            list.add(gift);

            FastDiscountOption memberPrice = new FastDiscountOption();
            memberPrice.label = "会员价";
            memberPrice.type = 1;
            list.add(memberPrice);

            return list;
        }
    }

    //endregion
}
