/*
 * Shows the payment methods as a grid of cards, with a text header and a footer button, bound from
 * PaymentManageInfo items. The item whose fsPaymentId is "ForAddPayment" is drawn as an add card
 * instead of a name and paid-type card. One shared click listener routes clicks by view id: a card
 * opens the fragment's edit dialog, the delete icon asks the fragment to confirm deletion, and the
 * footer button shows a QR code only for two fixed user ids. Every click must first pass
 * ClickGuard.canClick.
 */
package com.raldelor.android.pos.air.business.payment.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.air.db.business.payment.PaymentManageInfo;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.business.sync.view.QrCodeDisplayView;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.widget.pull.PullAdapter;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.QrContentSource;

/**
 * 支付方式管理界面 适配类
 */

class PaymentManageAdapter extends PullAdapter<PaymentManageInfo> {
    /**
     * Owning screen: it supplies the context, resources and fragment manager, and the edit and
     * delete actions that clicks call back into.
     */
    final PaymentManageFragment fragment;

    PaymentManageAdapter(PaymentManageFragment fragment, List<PaymentManageInfo> payments) {
        super(payments);
        this.fragment = fragment;
    }

    @Override
    protected PullViewHolder createItemViewHolder(ViewGroup root, int viewType) {
        // Inflated against root with attachToRoot false, so the parent's layout params apply but
        // RecyclerView still does the attaching itself.
        View view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.item_account_manage, root, false);
        return new ItemViewHolder(view);
    }


    class ItemViewHolder extends PullViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(int position) {
            // A null entry skips all binding, so a recycled view keeps whatever it showed before.
            PaymentManageInfo payment = dataList.get(position);
            if (payment != null) {
                RelativeLayout rlytRoot = (RelativeLayout) itemView.findViewById(R.id.rlyt_item_account_manage_root);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_item_account_manage_name);
                TextView tvId = (TextView) itemView.findViewById(R.id.tv_item_account_manage_id);
                TextView tvAdd = (TextView) itemView.findViewById(R.id.tv_item_account_manage_add);
                ImageView ivDel = (ImageView) itemView.findViewById(R.id.iv_item_account_manage_del);

                // Card and delete icon carry the item as their tag so the single shared listener
                // can tell which payment was clicked.
                rlytRoot.setOnClickListener(clickListener);
                rlytRoot.setTag(payment);
                ivDel.setOnClickListener(clickListener);
                ivDel.setTag(payment);

                // The add sentinel comes from the fragment's createAddItem. Visibility is set in
                // both branches because recycled views may have shown the other kind of item.
                if (TextUtils.equals(payment.fsPaymentId, "ForAddPayment")) {//如果是添加项
                    tvName.setVisibility(View.GONE);
                    tvId.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.VISIBLE);
                    tvAdd.setText("+添加");
                    ivDel.setVisibility(View.GONE);
                } else {//如果不是添加项

                    tvName.setVisibility(View.VISIBLE);
                    tvName.setText(payment.fsPaymentName);
                    tvId.setVisibility(View.VISIBLE);
                    // Only fiIsCalcPaid == 1 shows 实收; 0 or any other value shows 非实收.
                    tvId.setText(payment.fiIsCalcPaid == 1 ? "实收" : "非实收");
                    tvAdd.setVisibility(View.GONE);

                    //fiDataKind 为 1 的不能删除
                    if (payment.fiDataKind == 1) {
                        ivDel.setVisibility(View.GONE);
                    } else {
                        ivDel.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected View createHeaderView(ViewGroup root) {
        TextView tvHeader = new TextView(fragment.requireContext());
        tvHeader.setText("现有支付方式");
        // The 15 is in sp, while the margins below are raw pixels, because setMargins takes pixel
        // values.
        tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvHeader.setTextColor(fragment.getResources().getColor(R.color.color_141414));
        tvHeader.setGravity(Gravity.CENTER_HORIZONTAL);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 30, 0, 30);
        tvHeader.setLayoutParams(layoutParams);
        return tvHeader;
    }

    @Override
    protected View createFooterView(ViewGroup root) {
        // Inflated with no parent. Its button reuses clickListener, so the footer goes through the
        // same ClickGuard check.
        View footer = View.inflate(fragment.requireContext(), R.layout.view_payment_manage_footer, null);
        footer.findViewById(R.id.btn_payment_manage_footer_open).setOnClickListener(clickListener);
        return footer;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When the guard rejects a click, it is dropped without feedback.
            if (!ClickGuard.canClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.rlyt_item_account_manage_root:
                    if (v.getTag() instanceof PaymentManageInfo) {
                        PaymentManageInfo payment = (PaymentManageInfo) v.getTag();
                        // fiDataKind 为 1 的不能编辑
                        if (payment.fiDataKind != 1) {
                            fragment.showEditDialog(payment);
                        }
                    }
                    break;
                case R.id.iv_item_account_manage_del:
                    if (v.getTag() instanceof PaymentManageInfo) {
                        PaymentManageInfo payment = (PaymentManageInfo) v.getTag();
                        fragment.confirmDelete(payment);
                    }
                    break;
                case R.id.btn_payment_manage_footer_open:
                    // Only fsUserId "admin" or "99999" may open the QR view; any other user gets
                    // the 当前账号无操作权限 message. currentUser must be non-null here.
                    if (TextUtils.equals(AppContext.getInstance().currentUser.fsUserId, "admin")
                            || TextUtils.equals(AppContext.getInstance().currentUser.fsUserId, "99999")) {
                        QrCodeDisplayView displayView = new QrCodeDisplayView();
                        displayView.setContent(QrContentSource.getContent());
                        // Shown through getFragmentManager under the tag "QrCodeDisplayView".
                        displayView.show(fragment.getFragmentManager(), "QrCodeDisplayView");
                    } else {
                        ConfirmDialog.showMessage(fragment, "当前账号无操作权限");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
