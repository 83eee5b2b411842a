/*
 * Shows the data sync step after binding and switches its single action button between starting a
 * sync and entering the business. setupActionButton reads resource key 2: an empty value offers a
 * sync, a non-empty value offers start, and the button's tag records the choice. A sync click
 * shows the animation, disables the button and asks DrivenBus to run login/sync_data_from_center.
 * The callback restores the idle look and, when no message comes back, rebuilds the button, which
 * reads key 2 again.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.AppMode;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.component.title.TitleCallBack;
import com.raldelor.android.pos.component.title.TitleView;
import com.raldelor.android.pos.util.ToastUtil;

import com.raldelor.myd.cashier.R;
import unnamed.ResourceStrings;
import unnamed.SyncCallback;

/**
 * 绑定同步数据
 */
public class BindSyncFragment extends BaseFragment {

    private TextView resultTips;
    private Button actionButton;
    private View syncAnim;
    private ImageView syncImage;
    private LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        // Air builds are detected by the same package name check as in BindHostFragment and get
        // their own layout. Both layouts need every id looked up in onViewCreated.
        if (TextUtils.equals(getContext().getPackageName(),"com.raldelor.myd.xiaosan")) {
            root = inflater.inflate(R.layout.air_bind_sync_layout, container, false);
        } else {
            root = inflater.inflate(R.layout.bind_sync_layout, container, false);
        }

        if (!AppMode.isRelease()) {
            TitleView titleView = (TitleView) root.findViewById(R.id.title_bind_sync);
            titleView.setRightAction("开发者", true, 0);
            titleView.setTitleCallBack(new TitleCallBack() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    try {
                        Intent devSetting = new Intent();
                        devSetting.setAction("com.raldelor.android.pos.dev");
                        devSetting.setPackage(getActivity().getPackageName());
                        startActivity(devSetting);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        resultTips = (TextView) view.findViewById(R.id.sync_result_tips);
        actionButton = (Button) view.findViewById(R.id.sync_action);
        syncAnim = view.findViewById(R.id.sync_anim);
        container = (LinearLayout) view.findViewById(R.id.sync_container);
        syncImage = (ImageView) view.findViewById(R.id.syncImg);

        // The idle look comes first because it makes the tips and image visible. setupActionButton
        // then overrides their visibility according to key 2, so reversing the two calls would
        // undo that choice.
        setSyncing(false);

        setupActionButton();
    }

    /**
     * While syncing, the tips and image are hidden, the animation is shown, and the button is
     * disabled so a second sync cannot start. The idle branch re-enables the button but does not
     * restore the container background cleared here.
     */
    private void setSyncing(boolean syncing) {
        if (syncing) {
            resultTips.setVisibility(View.GONE);
            syncAnim.setVisibility(View.VISIBLE);
            syncAnim.setBackgroundResource(R.drawable.bg_bind_sync);
            container.setBackgroundResource(0);

            actionButton.setEnabled(false);
            syncImage.setVisibility(View.GONE);
        } else {
            actionButton.setEnabled(true);
            syncImage.setVisibility(View.VISIBLE);
            resultTips.setVisibility(View.VISIBLE);
            syncAnim.setVisibility(View.GONE);
        }
    }

    private void setupActionButton() {

        // An empty key 2 offers a sync tagged sync with the image shown. Any other value offers
        // start tagged start and clears the container background. The listener is set again on
        // each call.
        if (TextUtils.isEmpty(ResourceStrings.get(2))) {//没有同步数据
            actionButton.setText("同步数据");
            actionButton.setTag("sync");

            resultTips.setVisibility(View.GONE);

            syncImage.setVisibility(View.VISIBLE);
        } else {
            actionButton.setText("开始使用");
            actionButton.setTag("start");

            resultTips.setVisibility(View.VISIBLE);
            container.setBackgroundResource(0);

            syncImage.setVisibility(View.GONE);
        }

        actionButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.sync_action) {
                // Only the start tag enters the business through DrivenBus. Any other tag,
                // including sync, runs a sync.
                if ("start".equals(v.getTag())) {
                    DrivenBus.call("login/startbusiness", BindSyncFragment.this);
                } else {
                    setSyncing(true);
                    DrivenBus.call("login/sync_data_from_center", BindSyncFragment.this, new SyncCallback() {
                        @Override
                        public void onResult(boolean success, String message) {
                            // The idle look returns first whatever the outcome. A non-empty
                            // message counts as failure: the tips and animation are hidden, the
                            // message is toasted, and the button stays on sync. An empty message
                            // rebuilds the button, which switches to start only if key 2 is now
                            // non-empty.
                            setSyncing(false);
                            if (TextUtils.isEmpty(message)) {
                                setupActionButton();
                            } else {
                                syncAnim.setVisibility(View.GONE);
                                resultTips.setVisibility(View.GONE);
                                ToastUtil.showToast(message);
                            }
                        }
                    });
                }
            }
        }
    };
}
