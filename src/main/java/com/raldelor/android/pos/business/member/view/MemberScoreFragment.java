/*
 * Shows a member card's score history as a paged pull-to-refresh list. newInstance stores the card
 * in the arguments, and afterViewBound reads it back, sets up the list and starts the first load.
 * onRefresh and onLoadMore set the lastId cursor, then loadScore queries MemberApi with the card
 * number and that cursor. The response fills the shared items list, sets the footer state and
 * toggles the empty view. A top button scrolls back to the first record and fades in and out when
 * the fragment is shown or hidden.
 */
package com.raldelor.android.pos.business.member.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.BaseListFragment;
import com.raldelor.android.pos.business.member.api.MemberApi;
import com.raldelor.android.pos.component.member.net.MemberHistoryScoreSearchResponse;
import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.component.member.net.model.MemberHistoryScoreModel;
import com.raldelor.android.pos.util.AnimationEndListener;
import com.raldelor.android.pos.util.EmptyCheckUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.pull.PullDividerDecoration;
import com.raldelor.android.pos.widget.pull.PullRecyclerView;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import unnamed.NetCallback;

public class MemberScoreFragment extends BaseListFragment<MemberHistoryScoreModel> {

    /**
     * 查询时传上次查询最后一条记录的ID，第一次传0
     */
    private int lastId = 0;

    /**
     * Read in afterViewBound before the first load; every query uses its card_info.card_no, so it
     * must be present in the arguments.
     */
    private MemberCardModel memberCard;

    private ImageView topImg;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_score_layout;
    }

    @Override
    protected PullViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because the recycler attaches each row itself.
        return new ScoreViewHolder(LayoutInflater.from(getHostContext()).inflate(R.layout.fragment_member_score_item, parent, false));
    }

    @Override
    protected void initRecyclerView(View rootView) {
        super.initRecyclerView(rootView);
        // The button must exist in the fragment layout; tapping it jumps straight to the first
        // record, without scrolling through the ones between.
        topImg = (ImageView) rootView.findViewById(R.id.mBalanceChangesTopImg);
        topImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    protected void afterViewBound() {
        super.afterViewBound();
        // The card is read before startLoad so that the first query already has a card number.
        memberCard = (MemberCardModel) getArguments().getSerializable("key_score_member_info");
        recyclerView.setEmptyView(LayoutInflater.from(getAttachedContext()).inflate(R.layout.view_data_empty, null));
        // Pull-to-end is what lets the list request further pages through onLoadMore.
        recyclerView.setEnablePullToEnd(true);
        recyclerView.addItemDecoration(new PullDividerDecoration(getActivity(), 1));
        recyclerView.startLoad();
    }

    /**
     * 加载数据
     *
     * @param mode
     */
    private void loadScore(final int mode) {
        // The mode is final so the callback can tell a refresh from a page append after the
        // request returns.
        MemberApi.queryScoreHistory(memberCard.card_info.card_no, lastId, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // Responses of any other shape, including null data, leave the list untouched.
                if (response != null && response.data != null && response.data instanceof MemberHistoryScoreSearchResponse) {
                    MemberHistoryScoreSearchResponse historyScoreSearchResponse = (MemberHistoryScoreSearchResponse) response.data;
                    // Mode 0 is a refresh: old records are dropped before the new batch is
                    // appended, so nothing is listed twice.
                    if (mode == PullRecyclerView.MODE_REFRESH) {
                        items.clear();
                    }
                    //是否后续存在数据
                    if (historyScoreSearchResponse.data.havenext == 0) {
                        recyclerView.finishLoadWithStatus(mode, PullRecyclerView.STATE_NO_MORE);
                    } else {
                        recyclerView.finishLoad(mode);
                    }

                    // The empty view appears only for an empty first page. For example, a page
                    // requested after id 1520 that comes back empty keeps the rows already listed.
                    if (lastId == 0 && !EmptyCheckUtil.isNotEmpty(historyScoreSearchResponse.data.list)) {
                        recyclerView.showEmptyView();
                    } else {
                        recyclerView.hideEmptyView();
                        items.addAll(historyScoreSearchResponse.data.list);
                        // The whole list is redrawn, since a refresh may have cleared it first.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean onFail(NetResponse response) {
                if (response != null && response.errorMsg != null) {
                    ToastUtil.showToast(response.errorMsg);
                }
                // A failed refresh keeps the rows already listed and shows the empty view only
                // when there are none. A failed page load instead puts the footer in its error
                // state.
                if (mode == PullRecyclerView.MODE_REFRESH) {
                    if (items.size() == 0) {
                        recyclerView.showEmptyView();
                    }
                    recyclerView.finishLoad(mode);
                } else {
                    recyclerView.finishLoadWithStatus(mode, PullRecyclerView.STATE_ERROR);
                }
                return false;
            }
        });
    }

    @Override
    public void onLoadMore(int mode) {
        // Mode 0 resets the cursor. Later pages continue after the last shown record, e.g. a last
        // id of 1520 makes the next request send 1520. With an empty list, the previous lastId is
        // kept.
        if (mode == PullRecyclerView.MODE_REFRESH) {
            lastId = 0;
        } else if (!items.isEmpty()) {
            lastId = items.get(items.size() - 1).id;
        }
        loadScore(mode);
    }

    @Override
    public void onRefresh() {
        // After the base refresh runs, the cursor is reset and the list reloads from the first
        // page.
        super.onRefresh();
        // A refresh reloads from the start: the cursor is reset and mode 0 clears the items.
        lastId = 0;
        loadScore(PullRecyclerView.MODE_REFRESH);
    }

    @Override
    public void onShow() {
        super.onShow();
        // With the global no-animation flag set, the button's visibility is left as it is.
        // Otherwise the button fades in only from GONE, over 800 ms, and is made visible first so
        // the fade can be seen.
        if (!AnimationEndListener.cfNoAnimation && topImg.getVisibility() == View.GONE) {
            topImg.setVisibility(View.VISIBLE);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(topImg, "alpha", 0f, 1f);
            alpha.setDuration(800);
            alpha.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    topImg.setVisibility(View.VISIBLE);
                }
            });
            alpha.start();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // The fade-out runs only while the button is visible, and GONE is set at the end of the
        // animation so the fade stays visible.
        if (!AnimationEndListener.cfNoAnimation && topImg.getVisibility() == View.VISIBLE) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(topImg, "alpha", 1f, 0f);
            alpha.setDuration(800);
            alpha.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    topImg.setVisibility(View.GONE);

                }
            });
            alpha.start();
        }
    }

    /**
     * 传值进来
     *
     * @param info
     * @return
     */
    public static MemberScoreFragment newInstance(MemberCardModel info) {

        MemberScoreFragment fragment = new MemberScoreFragment();
        Bundle args = new Bundle();
        // This key must match the one read in afterViewBound, or memberCard ends up null.
        args.putSerializable("key_score_member_info", info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 积分记录列表项
     */
    private class ScoreViewHolder extends PullViewHolder {

        private MemberHistoryScoreModel item;

        //标题
        public TextView titleText;
        //积分变更数量
        public TextView scoreText;
        //说明
        public TextView directionsText;
        //时间
        public TextView timeText;

        public ScoreViewHolder(View root) {
            super(root);
            titleText = (TextView) root.findViewById(R.id.tv_member_score_title);
            scoreText = (TextView) root.findViewById(R.id.tv_member_score_num);
            directionsText = (TextView) root.findViewById(R.id.tv_member_score_directions);
            timeText = (TextView) root.findViewById(R.id.tv_member_score_time);
        }

        @Override
        public void onBindItem(int index) {
            // Rows read from the fragment's shared items list. A positive score uses one colour
            // and zero or less uses the other; for example, 20 gets color_ffa800, while 0 or -5
            // gets color_424242.
            item = items.get(index);
            titleText.setText(item.title);
            if (item.score > 0) {
                scoreText.setTextColor(getResources().getColor(R.color.color_ffa800));
            } else {
                scoreText.setTextColor(getResources().getColor(R.color.color_424242));
            }
            // Appending "" turns the score into a string, so it is shown as text.
            scoreText.setText(item.score + "");
            directionsText.setText(item.description);
            timeText.setText(item.add_time);
        }


    }
}
