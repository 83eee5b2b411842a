/*
 * Shows pending pay confirmation messages as swipeable pages and resolves each one through
 * RapidPayApi. setData fills payConfirmMessages, and MessagePagerAdapter builds one page per
 * entry, tagging its buttons with the page position. Ignoring or allowing a message removes it
 * after a successful response through removeMessageAt, which rebuilds the pages. Opening the table
 * instead navigates to the dinner order and closes the dialog at once, leaving the list as it is.
 * A dot indicator tracks the current page while more than one message is present.
 */
package com.raldelor.android.pos.business.common.dialog.pay;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.rapid.api.bean.IgnoreRapidOnlyPayOrderResponse;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.message.PayConfirmBean;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.util.DensityUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.DotView;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;

import unnamed.JumpOption;
import unnamed.SocketDataCallback;

/**
 * Pages through pay confirmation messages, one page each. Every page has close, allow and
 * open-table buttons. dismissDialog() runs once the list is empty.
 */
public class RapidPayMessageDialogFragment extends BaseDialogFragment {
    private ViewPager viewPager;
    private DotView dotView;
    private ArrayList<PayConfirmBean> payConfirmMessages =new ArrayList<>();
    private RapidPayApi rapidPayApi;

    /**
     * This is the pager's adapter; removeMessageAt calls notifyDataSetChanged on it after each
     * removal.
     */
    private RapidPayMessageDialogFragment.MessagePagerAdapter pageAdapterListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_rapid_pay_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

    }

    private void initViews(View view){
        dotView = (DotView) view.findViewById(R.id.mDotView);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Sets a 50 dp gap between pages, converted to pixels for the screen density.
        viewPager.setPageMargin(DensityUtil.dpToPx(getContext(), 50.0F));
        // Touches anywhere on the root view are forwarded to the pager, so swipes outside its
        // bounds still turn pages. The pager's return value reports whether the event was
        // consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        pageAdapterListener = new MessagePagerAdapter();
        viewPager.setAdapter(pageAdapterListener);
        rapidPayApi = new RapidPayApi();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dotView.updateDots(position, payConfirmMessages.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This is evaluated once, when the views are built, so the message count at that time
        // decides whether the dots start visible.
        if (payConfirmMessages.size() > 1) {
            dotView.setVisibility(View.VISIBLE);
            dotView.updateDots(0, payConfirmMessages.size());
        } else {
            dotView.setVisibility(View.GONE);
        }
    }

    /**
     * The pay confirmations to page through; call before the view is created.
     */
    public void setData(ArrayList<PayConfirmBean> messages) {
        // Appends rather than replaces, so repeated calls accumulate messages.
        payConfirmMessages.addAll(messages);
    }

    class MessagePagerAdapter extends PagerAdapter implements View.OnClickListener{

        @Override
        public int getCount() {
            return payConfirmMessages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a freshly inflated layout added to the container. The returned view
            // also serves as the page key, which isViewFromObject compares by identity.
            View itemView = LayoutInflater.from(RapidPayMessageDialogFragment.this.getContext()).inflate(R.layout.fragment_message_rapid_pay_dialog_item, container, false);
            TextView titleLabel = (TextView) itemView.findViewById(R.id.mMessageTitleLabel);
            TextView contentLabel = (TextView) itemView.findViewById(R.id.mMessageContentLabel);
            Button closeBtn = (Button) itemView.findViewById(R.id.mMessageCloseBtn);
            Button allowBtn = (Button) itemView.findViewById(R.id.mMessageAllowBtn);
            Button openTableBtn = (Button) itemView.findViewById(R.id.mMessageOpenTableBtn);
            allowBtn.setOnClickListener(this);
            closeBtn.setOnClickListener(this);
            openTableBtn.setOnClickListener(this);
            // The page position is stored on each button so the shared onClick can find its
            // message. Pages built after a removal carry the new positions, because
            // getItemPosition forces a rebuild.
            allowBtn.setTag(position);
            closeBtn.setTag(position);
            openTableBtn.setTag(position);
            PayConfirmBean payConfirmBean = payConfirmMessages.get(position);
            // Title and content both fill their format strings with the table name.
            titleLabel.setText(String.format(RapidPayMessageDialogFragment.this.getString(R.string.rapid_pay_message_title), payConfirmBean.tableName()));
            contentLabel.setText(String.format(RapidPayMessageDialogFragment.this.getString(R.string.rapid_pay_message_content), payConfirmBean.tableName()));
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // always recreate pages so removed messages disappear
        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged destroys and
            // re-creates all pages, renumbering the button tags after a removal.
            return -2;
        }


        @Override
        public void onClick(View view) {
            // position is captured at click time and reused in the asynchronous callbacks below,
            // which remove the message by that index.
            final int position = (int) view.getTag();
            final PayConfirmBean message = payConfirmMessages.get(position);
            switch (view.getId()) {
                case R.id.mMessageCloseBtn: {
                    // Each action shows a loading progress dialog, and its response callback
                    // dismisses it before doing anything else.
                    final Progress bar = ProgressDialogs.show(RapidPayMessageDialogFragment.this, R.string.progress_loading);
                    rapidPayApi.ignoreMessage(message.msgId, new SocketDataCallback<IgnoreRapidOnlyPayOrderResponse>() {
                        @Override
                        public void onResponse(SocketResponse<IgnoreRapidOnlyPayOrderResponse> response) {
                            bar.dismiss();
                            // Only a successful response removes the message. The server's message
                            // is shown as a toast either way, so on failure the page stays in
                            // place.
                            if (response.success()) {
                                removeMessageAt(position);
                            }
                            ToastUtil.showToast(response.message);
                        }
                    });
                    break;
                }
                case R.id.mMessageAllowBtn: {
                    final Progress bar = ProgressDialogs.show(RapidPayMessageDialogFragment.this, R.string.progress_loading);
                    // Same flow as the close button, calling allowPay with the message id instead
                    // of ignoreMessage.
                    rapidPayApi.allowPay(message.msgId, new SocketDataCallback<IgnoreRapidOnlyPayOrderResponse>() {
                        @Override
                        public void onResponse(SocketResponse<IgnoreRapidOnlyPayOrderResponse> response) {
                            bar.dismiss();
                            if (response.success()) {
                                removeMessageAt(position);
                            }
                            ToastUtil.showToast(response.message);
                        }
                    });
                    break;
                }
                case R.id.mMessageOpenTableBtn: {
                    final Progress bar = ProgressDialogs.show(RapidPayMessageDialogFragment.this, R.string.progress_loading);
                    // Opens the table by the message's table id rather than its message id.
                    rapidPayApi.openTable(message.fsmtableid, new ResultCallback<OrderCache>() {
                        @Override
                        public void onSuccess(OrderCache orderCache) {
                            bar.dismissDialog();
                            // The jump option and the message id travel with the order cache into
                            // the dinner order screen, placed in the main menu container. This
                            // dialog then closes with its list untouched.
                            JumpOption jumpOption = new JumpOption();
                            jumpOption.sourceType = 2;
                            jumpOption.jumpType = 1;
                            com.raldelor.android.pos.business.dinner.DinnerNavigator.openDinnerOrder(RapidPayMessageDialogFragment.this, R.id.main_menufragment, orderCache, true, message.msgId, jumpOption);
                            RapidPayMessageDialogFragment.this.dismissDialog();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            bar.dismissDialog();
                            // On failure the dialog stays open and the error text is shown in a
                            // confirm dialog.
                            ConfirmDialog.show(RapidPayMessageDialogFragment.this,msg);

                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void removeMessageAt(int position){
        // Removes by index, then rebuilds the pages through the adapter. With three messages, one
        // removal leaves two and the dots stay. A second removal leaves one and hides them.
        // Removing the last one calls dismissDialog.
        payConfirmMessages.remove(position);
        pageAdapterListener.notifyDataSetChanged();
        if (payConfirmMessages.size() == 0) {
            dismissDialog();
        }
        if (payConfirmMessages.size() == 1) {
            dotView.setVisibility(View.GONE);
        }
    }

}
