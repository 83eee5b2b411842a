/*
 * Shows the current shop's system messages as a list beside a detail pane that is hidden until a
 * row is tapped. After the views are bound, the fragment registers on DrivenBus, fetches messages
 * for AppContext's shopId behind a progress dialog and refills the shared items list. Tapping a
 * row stores its msgId, shows its body in the detail pane and rebinds every row so the highlight
 * follows the selection. A "messageSystem/refrehMessageData" event reloads the list, and a retry
 * button asks LocalPushHelper to retry login.
 */
package com.raldelor.android.pos.business.message;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseListFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.business.localpush.LocalPushHelper;
import com.raldelor.android.pos.db.business.message.MessageSystemBean;
import com.raldelor.android.pos.util.ColorUtil;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.EventSubscribe;
import unnamed.NetworkRequests;
import unnamed.CompletionCallback;

/**
 * 系统消息
 *
 */
public class MessageSystemFragment extends BaseListFragment<MessageSystemBean> implements View.OnClickListener,DrivenModule
{

    private TextView detailLabel;
    private View detailLayout;
    private Button retryButton;
    /**
     * msgId of the last tapped row; bind compares every row against it to choose the highlight. It
     * starts at 0 and is never reset, so a reload keeps the highlight on a row with the same id.
     */
    private  int selectedMessageId;
    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_message_system;
    }

    @Override
    protected void initRecyclerView(View rootView)
    {
        super.initRecyclerView(rootView);
        detailLabel = (TextView) rootView.findViewById(R.id.mMessageDetailLabel);
        detailLayout = rootView.findViewById(R.id.mMessageDetailLayout);
        retryButton = (Button) rootView.findViewById(R.id.mMessagePDLoginRetryBtn);
        retryButton.setOnClickListener(this);
        // The new style recolours the root and the list background, and sets the text colour of
        // the root's direct TextView children.
        if (AppContext.getInstance().isNewStyle()) {
            ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.lyt_root);
            viewGroup.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
            recyclerView.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
            setTextColorRecursive(viewGroup, getResources().getColor(R.color.color_656565));
        }
    }

    /**
     * 设置直接子 TextView 的字体颜色
     */
    private void setTextColorRecursive(ViewGroup viewGroup, int color) {
        // Only direct children are checked, and children that are not TextViews are skipped, so
        // TextViews nested inside child groups keep their colour.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    @Override
    protected void afterViewBound()
    {
        super.afterViewBound();
        // Registration is what lets refreshMessages receive bus events; getModuleName returns
        // "messageSystem", the same prefix its uri uses.
        DrivenBus.register(this);
        detailLayout.setVisibility(View.INVISIBLE);
        // With pull-to-start off, the list reloads only from this first load and from refresh
        // events.
        recyclerView.setEnablePullToStart(false);
        loadMessages();
    }

    @Override
    public void onClick(View v)
    {
        // Only the retry button uses this listener; row clicks go to each view holder's own
        // onClick.
        LocalPushHelper.retryLogin();
    }

    private void loadMessages()
    {
        final Progress dialog = ProgressDialogs.show(this, R.string.progress_loading);

        NetworkRequests.loadSystemMessages(AppContext.getInstance().shopId, new CompletionCallback<List<MessageSystemBean>>()
        {
            @Override
            public void onResult(boolean success, int code, String message, List<MessageSystemBean> messageSystemBeens)
            {
                // The dialog is dismissed before branching, so it closes on both success and
                // failure.
                dialog.dismissDialog();
                if (success) {
                    // On success the old rows are always dropped; a null or empty result also
                    // hides the detail pane, leaving an empty list.
                    items.clear();
                    if (ListUtil.isEmpty(messageSystemBeens)) {
                        detailLayout.setVisibility(View.INVISIBLE);
                    } else {
                        items.addAll(messageSystemBeens);
                    }
                    // This runs even when nothing was added, so the cleared list is redrawn empty.
                    adapter.notifyDataSetChanged();

                } else {
                    // On failure the previous rows stay on screen and only the returned message is
                    // shown.
                    ToastUtil.show(message);
                }
            }
        });
    }

    @EventSubscribe(uri = "messageSystem/refrehMessageData", mainThread = true)
    public void refreshMessages()
    {
        // An event that arrives while the fragment is not resumed is ignored, not queued, so the
        // list is not reloaded when the fragment resumes.
        if (isResumed()) {
            loadMessages();
        }
    }

    @Override
    protected PullViewHolder createViewHolder(ViewGroup parent, int viewType)
    {
        return new MessageItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.message_system_item, parent, false));
    }

    @Override
    public String getModuleName()
    {
        return "messageSystem";
    }

    class MessageItemViewHolder extends PullViewHolder implements View.OnClickListener
    {
        TextView timeView;
        TextView sourceView;
        TextView statusView;

        MessageSystemBean bean;

        public MessageItemViewHolder(View itemView)
        {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.msg_system_item_time);
            sourceView = (TextView) itemView.findViewById(R.id.msg_system_item_source);
            statusView = (TextView) itemView.findViewById(R.id.msg_system_item_status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position)
        {
            // The bound bean is kept on the holder so a click opens whichever message the recycled
            // view currently shows.
            bean = items.get(position);
            timeView.setText(bean.createTime);
            sourceView.setText(bean.getSourse());
            statusView.setText(bean.msgBody);
            if (AppContext.getInstance().isNewStyle()) {
                if (bean.msgId == selectedMessageId)
                {
                    ColorUtil.setBackground(itemView, R.color.system_red);
                    setTextColorRecursive((ViewGroup) itemView, Color.WHITE);
                } else
                {
                    ColorUtil.setBackground(itemView, R.color.color_f9f9f9);
                    setTextColorRecursive((ViewGroup) itemView, MessageSystemFragment.this.getResources().getColor(R.color.color_404040));
                }
            } else {
                // The old style colours text by message state (system_red for unhandled messages,
                // font1 otherwise) and marks the selection only by background.
                int textColor = MessageSystemFragment.this.requireContext().getResources().getColor(R.color.font1);
                if (bean.isUnDeal()) {
                    textColor = MessageSystemFragment.this.requireContext().getResources().getColor(R.color.system_red);
                }
                timeView.setTextColor(textColor);
                sourceView.setTextColor(textColor);
                statusView.setTextColor(textColor);
                if(bean.msgId == selectedMessageId)
                {
                    ColorUtil.setBackground(itemView,R.color.item_selected_bg);
                }else
                {
                    ColorUtil.setBackground(itemView,R.color.menu_bg);
                }
            }
        }

        @Override
        public void onClick(View v)
        {
            showDetail(bean);
        }
    }

    private void showDetail(MessageSystemBean bean)
    {
        // The id is stored before the rebind below so each row's bind sees the new selection.
        selectedMessageId=bean.msgId;
        detailLayout.setVisibility(View.VISIBLE);
        detailLabel.setText(bean.msgBody);
        // Rebinding every row removes the highlight from the previously selected row and adds it
        // to this one.
        adapter.notifyDataSetChanged();
    }

}
