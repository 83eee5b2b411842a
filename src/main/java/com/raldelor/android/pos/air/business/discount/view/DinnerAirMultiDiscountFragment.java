/*
 * A full-screen dialog that applies one batch action to several menu items of an order: a discount
 * plan, a gift, member pricing or a coupon. The caller must call setParams before the view is
 * created, or onViewCreated pops the fragment at once. All state lives in the shared
 * MultiDiscountModel. Row taps toggle entries in selectedItems, and tile taps set the model's
 * modes after authorization. refreshSelection and notifyDataSetChanged then redraw the tiles and
 * rows from that model. Confirm passes the model to submitDiscount, forwards the result to the
 * caller's DiscountCallback and closes.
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
import com.raldelor.android.pos.base.AppCache;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.order.view.discount.DiscountCallback;
import com.raldelor.android.pos.business.order.view.discount.MultiDiscountModel;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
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
import unnamed.DiscountEditor;
import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.Analytics;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;

/**
 * 功能描述：菜品批量优惠折扣
 */

public class DinnerAirMultiDiscountFragment extends BaseDialogFragment {

    private RecyclerView menuListView;

    private TitleBar titleBar;

    private BaseRecyclerAdapter<MenuItem> menuAdapter;
    private TextView selectAllView;
    private LinearLayout discountItemContainer;
    /**
     * Holds one tile per discount plan, followed by a trailing add tile that carries no discount
     * tag.
     */
    private FlexboxLayout discountLayout;
    /**
     * Holds, in order, the gift tile (id_is_gift "1"), the member-price tile (id_is_gift "2"),
     * then one tile per coupon tagged under id_is_discount.
     */
    private FlexboxLayout giftDiscountLayout;

    /**
     * Created at the end of initViews and handed to every EditDiscountFragment opened from the add
     * tile.
     */
    private DiscountEditor discountEditor;

    /**
     * May be null; confirmDiscount checks it before calling.
     */
    private DiscountCallback resultListener;

    /**
     * Shared with the caller through setParams; every selection, mode and auth string is read from
     * and written to this object.
     */
    private MultiDiscountModel discountModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_air_menuitems_discount, container, false);
        this.setFullScreen(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews and the adapter dereference discountModel everywhere, so without it the
        // fragment removes itself and stops here.
        if (discountModel == null) {
            FragmentUtil.popFragment(activity());
            return;
        }
        initViews(view);
    }


    private void updateSelectAll() {
        selectAllView.setSelected(discountModel.selectAll);
    }

    private void toggleMenuItem(MenuItem item) {
        // Whether the item's menuBiz.uniq key is present decides the toggle direction, so two rows
        // with the same uniq would select and deselect together.
        if (discountModel.selectedItems.get(item.menuBiz.uniq) == null) {
            discountModel.selectedItems.put(item.menuBiz.uniq, item);
        } else {
            discountModel.selectedItems.remove(item.menuBiz.uniq);
        }
        // Every row is redrawn, because the info text of a row depends on the current mode as well
        // as on its own selection.
        menuAdapter.notifyDataSetChanged();
        // The flag is derived from counts: with 3 menu items, selecting the third sets it true,
        // and removing any one sets it back to false.
        discountModel.selectAll = (discountModel.selectedItems.size() == discountModel.menuItems.size());
        updateSelectAll();
    }

    private void initViews(View view) {
        //防止界面穿透
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        titleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        selectAllView = (TextView) view.findViewById(R.id.discount_select_all);
        titleBar.setTitle("优惠折扣");
        view.findViewById(R.id.discount_clear_all).setOnClickListener(clickListener);
        // Shows the model's initial selectAll state before the user can tap the toggle.
        this.updateSelectAll();
        selectAllView.setOnClickListener(clickListener);
        view.findViewById(R.id.discount_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.discount_confirm).setOnClickListener(clickListener);
        menuListView = (RecyclerView) view.findViewById(R.id.discount_menu_list);
        createMenuAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuAdapter.setData(discountModel.menuItems);
        menuListView.setLayoutManager(layoutManager);
        menuListView.setAdapter(menuAdapter);
        discountItemContainer = (LinearLayout) view.findViewById(R.id.discount_item_list);
        discountLayout = new FlexboxLayout(context());
        giftDiscountLayout = new FlexboxLayout(appContext());
        int margin = ColorUtil.dp2px(15.0F);
        LinearLayout.LayoutParams flexParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flexParams.topMargin = margin;
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        spaceParams.topMargin = margin;
        // Children are added in display order: method label, discount tiles, other label,
        // gift/member/coupon tiles. discountLayout is filled after it is attached, and
        // giftDiscountLayout before.
        discountItemContainer.addView(createLabel(appContext().getString(R.string.menu_discount_method_label)));
        discountItemContainer.addView(discountLayout, flexParams);
        initDiscountLayout();
        discountItemContainer.addView(createLabel(appContext().getString(R.string.menu_discount_other)), flexParams);
        fillGiftDiscounts();
        discountItemContainer.addView(giftDiscountLayout, flexParams);
        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                close();
            }
        });
        discountEditor = new DiscountEditor();
    }


    private void createMenuAdapter() {
        menuAdapter = new BaseRecyclerAdapter<MenuItem>(context(), R.layout.air_discount_menu_item) {
            @Override
            public boolean onItemClick(View view, final MenuItem item, int position) {
                // Only adding an item while gift mode is on needs gift authorization, and only for
                // that single item. Removing an item, or any tap outside gift mode, toggles at
                // once.
                if (discountModel.giftMode && discountModel.selectedItems.get(item.menuBiz.uniq) == null) {
                    List<MenuItem> menuItemList = new ArrayList<>();
                    menuItemList.add(item);
                    AuthManager.authorizeList(activity(), AppCache.getInstance().currentStaffId, "vGiftAuth", menuItemList, new AuthCallback() {
                        @Override
                        public void onAuthResult(int authCode, String authInfo, UserDBModel authorizer) {
                            // The toggle happens only inside the authorization callback, so the
                            // row stays unchanged until the authorizer responds.
                            toggleMenuItem(item);
                        }
                    });
                } else {
                    toggleMenuItem(item);
                }
                return false;
            }

            @Override
            public void onBindViewHolder(ItemViewHolder holder, MenuItem item, int position) {
                holder.getItemView().setSelected(discountModel.selectedItems.containsKey(item.menuBiz.uniq));
                holder.setText(R.id.discount_menu_name, item.name);
                // A selected row describes the pending batch action. couldSelect false disables
                // the info view to show that the action will not apply to this item.
                if (holder.getItemView().isSelected()) {
                    boolean couldSelect = true;
                    boolean discountApplied = false;
                    StringBuilder infoBuilder = new StringBuilder();
                    if (discountModel.giftMode) {
                        // 配置位 8：可赠送
                        if ((item.config & 8) == 8) {
                            infoBuilder.append("赠送");
                        } else {
                            infoBuilder.append("不可赠送");
                            couldSelect = false;
                        }
                    } else {
                        if (discountModel.selectedDiscount != null) {
                            // 配置位 16：可折扣
                            if ((item.config & 16) == 16) {
                                // Even for a discountable item, the model may still reject the
                                // chosen plan, which produces the not-applicable text instead of
                                // the plan name.
                                if (discountModel.isDiscountApplicable(item)) {
                                    infoBuilder.append(discountModel.selectedDiscount.fsDiscountName + "  ");
                                    discountApplied = true;
                                } else {
                                    infoBuilder.append("不适用当前折扣方案" + "  ");
                                }
                            } else {
                                infoBuilder.append("不可折扣" + "  ");
                            }
                        }
                        if (discountModel.memberPriceMode) {
                            infoBuilder.append("会员价");
                        } else {
                            // Outside member-price mode, a selected row is enabled only when the
                            // discount really applies. With no plan chosen, the text is empty and
                            // the row is disabled. With a plan chosen on an item lacking bit 16,
                            // it reads "不可折扣" and is disabled.
                            couldSelect = discountApplied;
                        }
                    }

                    View discountInfoView = holder.getView(R.id.menu_discount_info);
                    discountInfoView.setEnabled(couldSelect);
                    holder.setText(R.id.menu_discount_info, infoBuilder.toString());

                } else {
                    // An unselected row shows the item's current state instead: "赠送" when giftNum
                    // is above zero, otherwise any existing discount name plus "会员价" when the item
                    // uses member price.
                    holder.getView(R.id.menu_discount_info).setEnabled(true);
                    if (item.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0) {
                        holder.setText(R.id.menu_discount_info, "赠送");
                    } else {
                        StringBuilder infoBuilder = new StringBuilder("");
                        if (item.menuBiz.selectDiscount != null) {
                            infoBuilder.append(item.menuBiz.selectDiscount.fsDiscountName + "  ");
                        }
                        if (item.useMemberPrice) {
                            infoBuilder.append("会员价");
                        }
                        holder.setText(R.id.menu_discount_info, infoBuilder.toString());

                    }
                }
            }
        };
    }

    private TextView createLabel(String text) {
        TextView label = new TextView(context());
        label.setTextAppearance(context(), R.style.text_small_black);
        // The two leading spaces indent the label text.
        label.setText("  " + text);
        return label;
    }

    private void fillGiftDiscounts() {

        Context context = context();
        // flex_start
        giftDiscountLayout.setAlignContent(0);
        // flex_start
        giftDiscountLayout.setAlignItems(0);
        // wrap
        giftDiscountLayout.setFlexWrap(1);
        TextView giveAway = (TextView) View.inflate(context, R.layout.air_menu_discount_item, null);
        giveAway.setText("赠送");
        giveAway.setTag(R.id.id_is_gift, "1");
        // Without gift permission, the tile gets no listener and is drawn gray, so it can never
        // enter gift mode.
        if (discountModel.giftEnabled) {
            giveAway.setOnClickListener(itemClickListener);
        } else {
            giveAway.setTextColor(context.getResources().getColor(R.color.white));
            giveAway.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        giftDiscountLayout.addView(giveAway, createItemParams());
        TextView memberPrice = (TextView) View.inflate(context, R.layout.air_menu_discount_item, null);
        memberPrice.setText("会员价");
        memberPrice.setTag(R.id.id_is_gift, "2");
        // Member pricing is offered only when the order has a member and the model allows member
        // prices; both must hold.
        if (discountModel.isMember && discountModel.memberPriceEnabled) {
            memberPrice.setOnClickListener(itemClickListener);
        } else {
            memberPrice.setTextColor(context.getResources().getColor(R.color.white));
            memberPrice.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        giftDiscountLayout.addView(memberPrice, createItemParams());

        //优惠券列表
        for (DiscountDBModel model : discountModel.couponList) {
            TextView textView = (TextView) View.inflate(context, R.layout.air_menu_discount_item, null);
            textView.setText(model.fsDiscountName);
            // A coupon is clickable only if it passes the VIP rule and is in its effective period.
            // Its initial selected state comes from matching fsDiscountId against selectedCoupon.
            if (isDiscountAvailable(model) && model.dataIsEffectiveDate()) {
                textView.setOnClickListener(itemClickListener);
                textView.setSelected(discountModel.selectedCoupon != null
                        && TextUtils.equals(discountModel.selectedCoupon.fsDiscountId, model.fsDiscountId));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                // Coupons that are ineligible but in effect keep their plain name; only those not
                // yet in effect get the "[未生效]" suffix.
                if (!model.dataIsEffectiveDate()) {
                    textView.setText(model.fsDiscountName + "[未生效]");
                }
            }
            // The tag is set on disabled tiles too, because refreshSelection casts this tag for
            // every gift-layout child other than the gift and member tiles.
            textView.setTag(R.id.id_is_discount, model);
            giftDiscountLayout.addView(textView, createItemParams());
        }
    }

    private FlexboxLayout.LayoutParams createItemParams() {
        // Builds a new params object on each call, so no two tiles share one.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ColorUtil.dp2px(18.0F);
        params.leftMargin = ColorUtil.dp2px(10.0F);
        params.bottomMargin = ColorUtil.dp2px(10.0F);
        return params;
    }


    private void initDiscountLayout() {
        // flex_start
        discountLayout.setAlignContent(0);
        // flex_start
        discountLayout.setAlignItems(0);
        // wrap
        discountLayout.setFlexWrap(1);
        // The flex properties are set once here, while fillDiscountItems can be called again later
        // to rebuild only the children.
        fillDiscountItems();
    }

    private void fillDiscountItems() {
        Context context = context();
        // Clearing first keeps a reload after an edit or a clear-all from duplicating tiles.
        discountLayout.removeAllViews();
        for (DiscountDBModel item : discountModel.discountList) {
            TextView textView = (TextView) View.inflate(context, R.layout.air_menu_discount_item, null);
            // The label shows 100 minus fiDiscountRate. For example, fiDiscountRate 20 renders as
            // "name" on one line and "80%" on the next.
            textView.setText(item.fsDiscountName + "\n" + (100 - item.fiDiscountRate) + "%");
            if (isDiscountAvailable(item) && item.dataIsEffectiveDate()) {
                textView.setOnClickListener(itemClickListener);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if (!item.dataIsEffectiveDate()) {
                    textView.setText(item.fsDiscountName + "[未生效]");
                }
            }
            textView.setTag(R.id.id_is_discount, item);
            discountLayout.addView(textView, createItemParams());
        }
        // The add tile is always appended last. refreshSelection relies on this by skipping the
        // final child, which has no DiscountDBModel tag.
        View addDiscont = View.inflate(context, R.layout.air_menu_discount_add, null);
        addDiscont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDiscount(null);
            }
        });
        discountLayout.addView(addDiscont, createItemParams());
    }

    /**
     * Called with null from the add tile. After a save, the discounts are reloaded for the same
     * order and source, and the tiles are rebuilt only once the load callback returns.
     */
    private void showEditDiscount(DiscountManagerInfo discount) {
        EditDiscountFragment fragment = new EditDiscountFragment();
        fragment.setParams(discountEditor, discount);
        fragment.setSaveListener(new EditDiscountFragment.SaveListener() {
            @Override
            public void onSave() {
                discountModel.loadDiscounts(discountModel.orderCache.orderID, discountModel.discountSource, new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        fillDiscountItems();
                    }
                });
            }
        });
        ConfirmDialog.show(this, fragment, "EditDicountDialog");
    }

    /**
     * A fiIsVIPUse of 0 means the plan is open to everyone. A value of 1 needs a member whose
     * level is at least fiVIPId: fiVIPId 2 passes at memberLevel 3 and fails at memberLevel 1. Any
     * other fiIsVIPUse value is unavailable.
     */
    private boolean isDiscountAvailable(DiscountDBModel item) {
        return item.fiIsVIPUse == 0 ||
                (item.fiIsVIPUse == 1 && discountModel.isMember && item.fiVIPId <= discountModel.memberLevel);
    }

    private void refreshSelection() {
        // The bound stops one short of the child count so that the untagged add tile at the end is
        // skipped.
        for (int i = 0; i < discountLayout.getChildCount() - 1; i++) {
            View child = discountLayout.getChildAt(i);
            DiscountDBModel dbModel = (DiscountDBModel) child.getTag(R.id.id_is_discount);
            child.setSelected(discountModel.selectedDiscount != null && TextUtils.equals(discountModel.selectedDiscount.fsDiscountId, dbModel.fsDiscountId));
        }
        for (int i = 0; i < giftDiscountLayout.getChildCount(); i++) {
            View child = giftDiscountLayout.getChildAt(i);
            Object giftTag = child.getTag(R.id.id_is_gift);
            // The gift and member tiles mirror the model's mode flags. Every other child is a
            // coupon and is selected only when its id equals selectedCoupon's id.
            if (giftTag != null && "1".equals(giftTag)) {
                child.setSelected(discountModel.giftMode);
            } else if (giftTag != null && "2".equals(giftTag)) {
                child.setSelected(discountModel.memberPriceMode);
            } else {
                child.setSelected(false);
                DiscountDBModel dbModel = (DiscountDBModel) child.getTag(R.id.id_is_discount);
                child.setSelected(discountModel.selectedCoupon != null && TextUtils.equals(discountModel.selectedCoupon.fsDiscountId, dbModel.fsDiscountId));
            }
        }
    }

    //调用具体事件
    private TextView.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discount_select_all:
                    // The new value is the inverse of the view's current state, and the view is
                    // updated before the slower background selection runs.
                    discountModel.selectAll = !v.isSelected();
                    updateSelectAll();
                    selectAll(discountModel.selectAll);
                    break;
                case R.id.discount_clear_all:
                    clearAllDiscounts();
                    break;
                case R.id.discount_cancel:
                    close();
                    break;
                case R.id.discount_confirm:
                    // Confirm proceeds when either a coupon is chosen or at least one item is
                    // selected, so a coupon can be submitted with no items.
                    if (discountModel.selectedCoupon != null || discountModel.selectedItems.size() > 0) {
                        confirmDiscount();
                    } else {
                        ToastUtil.showToast(R.string.menu_discount_please_choice_menu_item);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //赠送、会员价和优惠券的点击监听
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object giftTag = v.getTag(R.id.id_is_gift);
            final Object discountTag = v.getTag(R.id.id_is_discount);
            // Gift tiles carry id_is_gift, while discount and coupon tiles carry only
            // id_is_discount, so the gift tag is checked first.
            if (giftTag != null && "1".equals(giftTag)) {
                requestGiftAuth();
            } else if (giftTag != null && "2".equals(giftTag)) {
                // Toggling member price always leaves gift mode but keeps selectedDiscount, so a
                // plan and member price can show together on a row.
                discountModel.giftMode = false;
                discountModel.memberPriceMode = !discountModel.memberPriceMode;
                refreshSelection();
                menuAdapter.notifyDataSetChanged();
            } else {
                if (discountTag != null && discountTag instanceof DiscountDBModel) {
                    // For a coupon (ficouponid 1), tapping the one already selected deselects it
                    // without authorization. Every other tap asks for authorization against the
                    // tile's fsDiscountId.
                    if (((DiscountDBModel) discountTag).ficouponid == 1
                            && discountModel.selectedCoupon != null
                            && TextUtils.equals(discountModel.selectedCoupon.fsDiscountId, ((DiscountDBModel) discountTag).fsDiscountId)) {
                        discountModel.selectedCoupon = null;
                        discountModel.couponAuthInfo = "";
                        refreshSelection();
                    } else {
                        AuthManager.authorize(activity(), AppCache.getInstance().currentStaffId, ((DiscountDBModel) discountTag).fsDiscountId, new AuthCallback() {
                            @Override
                            public void onAuthResult(int authCode, String authInfo, UserDBModel authorizer) {
                                // A coupon updates only the coupon fields. A discount plan
                                // replaces selectedDiscount, leaves gift mode and redraws the
                                // rows, because their info text depends on the plan.
                                if (((DiscountDBModel) discountTag).ficouponid == 1) {
                                    discountModel.selectedCoupon = (DiscountDBModel) discountTag;
                                    discountModel.couponAuthInfo = authInfo;
                                } else {
                                    discountModel.discountAuthInfo = authInfo;
                                    discountModel.selectedDiscount = (DiscountDBModel) discountTag;
                                    discountModel.giftMode = false;
                                    menuAdapter.notifyDataSetChanged();
                                }
                                refreshSelection();
                            }
                        });
                    }
                }
            }
        }
    };

    //提交优惠，成功后关闭页面
    private void confirmDiscount() {

        // On success the progress is dismissed and the dialog closes. On error only the progress
        // closes, so the user can adjust the choices and retry.
        final Progress progress = ProgressDialogs.show(this, "刷新中...");
        discountModel.submitDiscount(new DiscountCallback() {
            @Override
            public void onSuccess(OrderCache orderCache, List<MenuItem> items) {
                // A null orderCache is logged with empty order and table ids instead of failing.
                Analytics.trackEvent("批量优惠折扣成功",
                        orderCache != null ? orderCache.orderID : "",
                        orderCache != null ? orderCache.fsmtableid : "",
                        "5014", orderCache);
                progress.dismissSelf();
                if (resultListener != null) {
                    // The caller receives the updated order and items before this fragment closes
                    // itself.
                    resultListener.onSuccess(orderCache, items);
                }
                close();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                progress.close();
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    private void selectAll(final boolean selectAll) {
        final Progress progress = ProgressDialogs.show(this, "刷新中");
        // setSelectAll runs in the background task, and the rows are redrawn only in the
        // completion callback.
        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                discountModel.setSelectAll(selectAll);
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onPostExecute(Boolean result) {
                progress.dismissSelf();
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    private void clearAllDiscounts() {
        // These modes and the plan are reset before the background clear starts; selectedCoupon is
        // not touched here. discountCleared is set on the model alongside them.
        discountModel.giftMode = false;
        discountModel.memberPriceMode = false;
        discountModel.selectedDiscount = null;
        discountModel.discountCleared = true;

        final Progress progress = ProgressDialogs.show(this, "刷新中");
        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                discountModel.clearDiscounts();
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onPostExecute(Boolean result) {
                progress.dismissSelf();
                // The plan tiles are rebuilt and the selection is reapplied after clearDiscounts
                // finishes, then the rows are redrawn.
                fillDiscountItems();
                refreshSelection();
                menuAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Must be called before the view is created, since onViewCreated pops the fragment when
     * discountModel is still null.
     */
    public void setParams(MultiDiscountModel discountModel, DiscountCallback resultListener) {
        this.discountModel = discountModel;
        this.resultListener = resultListener;
    }

    private void requestGiftAuth() {
        // This only acts while gift mode is off. Gift mode is left through member price, a
        // discount plan or clear-all, not by tapping this tile again.
        if (!discountModel.giftMode) {
            if (discountModel.selectedItems.size() == 0) {
                ToastUtil.showToast("请先选择菜品");
            } else {
                List<MenuItem> menuItemList = new ArrayList<>();
                // Collects every selected item by index, so one authorization covers the whole
                // batch.
                for (int i = 0; i < discountModel.selectedItems.size(); i++) {
                    menuItemList.add(discountModel.selectedItems.valueAt(i));
                }
                AuthManager.authorizeList(activity(), AppCache.getInstance().currentStaffId, "vGiftAuth", menuItemList, new AuthCallback() {
                    @Override
                    public void onAuthResult(int authCode, String authInfo, UserDBModel authorizer) {
                        // Gift mode excludes a discount plan and member pricing, so both are
                        // cleared. giftMode flips from the off state it had when the request
                        // began.
                        discountModel.selectedDiscount = null;
                        discountModel.memberPriceMode = false;
                        discountModel.giftMode = !discountModel.giftMode;
                        discountModel.giftAuthInfo = authInfo;
                        refreshSelection();
                        menuAdapter.notifyDataSetChanged();
                    }
                });

            }

        }
    }
}
