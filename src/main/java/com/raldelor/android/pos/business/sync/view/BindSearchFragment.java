/*
 * Finds a station and its hosts for the standard build, driving a tip text, an animated image and
 * a search button, and hands a non-empty host list to BindHostFragment. beginSearch connects
 * directly when resource key 801 holds a value and queries for a station otherwise. Replies to the
 * station query come back through handler messages 0 and 1. An empty host list schedules retryTask
 * after 10000 ms; that task either syncs from the center and searches again, or shows a no-station
 * message. retryPending, together with onStart and onStop, ties that delayed run to the fragment
 * being started.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppMode;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.component.title.TitleCallBack;
import com.raldelor.android.pos.component.title.TitleView;
import com.raldelor.android.pos.db.business.HostDBModel;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import com.raldelor.myd.cashier.R;
import unnamed.HostRepository;
import unnamed.Logger;
import unnamed.ResourceStrings;
import unnamed.SyncCallback;
import unnamed.SyncManager;

/**
 * 数据查询页面--端对接逻辑
 */
public class BindSearchFragment extends BaseFragment implements View.OnClickListener {

    private GifImageView searchAnim;
    private TextView bindTipText;
    private TextView tipsText;
    private Button searchButton;
    private HostRepository hostRepository;
    /**
     * Set after the first successful connectStation and never cleared, so later searches go
     * straight to loadHostList.
     */
    private boolean hasLocalHost;
    /**
     * True from the moment retryTask is scheduled until it runs. onStart uses it to post again a
     * task that onStop removed, so a stop during the wait does not lose the retry.
     */
    private boolean retryPending;

    /**
     * 没有主机时的延时重试
     */
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before running, so a later onStart does not schedule a retry that has
            // already fired.
            retryPending = false;
            retryAfterDelay();
        }
    };

    /**
     * 解决子线程操作UI的问题
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 follows a successful station query and connects to it. Message 1 follows a
            // failed query and shows the not-found state. onStop removes both while they are
            // pending.
            switch (msg.what) {
                case 0:
                    searchLocal();
                    break;
                case 1:
                    showNotFound();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bind_search_layout, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        startSearch();
    }

    private void initViews(View root) {
        bindTipText = (TextView) root.findViewById(R.id.bind_tips);
        searchButton = (Button) root.findViewById(R.id.search_host);
        tipsText = (TextView) root.findViewById(R.id.search_tips);
        searchAnim = (GifImageView) root.findViewById(R.id.search_anim);
        searchButton.setOnClickListener(this);

        if (!AppMode.isRelease()) {
            TitleView titleView = (TitleView) root.findViewById(R.id.title_bind_search);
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
    }

    private void startSearch() {
        hostRepository = new HostRepository();
        beginSearch();
    }

    private void beginSearch() {
        // Each search resets the screen to its searching look, hiding the button and tips left by
        // an earlier failure.
        searchAnim.setVisibility(View.VISIBLE);
        searchAnim.setImageResource(R.drawable.bg_bind_search);
        bindTipText.setText("正在连接门店主机，可能需要十几秒钟");
        setButtonsVisible(false);

        String defaultIp = ResourceStrings.get(801);
        Logger.log("触发查询,站点IP为[" + defaultIp + "] BindSearchFragment");
        if (!TextUtils.isEmpty(defaultIp)) {
            searchLocal();
        } else {
            searchRemote();
        }
    }

    private void searchRemote() {
        hostRepository.queryStation(new ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(int errcode, String msg) {
                handler.sendEmptyMessage(1);
            }

        });
    }

    private void searchLocal() {
        if (hasLocalHost) {
            loadHostList();
        } else {
            hostRepository.connectStation(new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    //加载站点
                    hasLocalHost = true;
                    loadHostList();
                }

                @Override
                public void onFailure(int errcode, String msg) {
                    ToastUtil.showToast(msg);
                    // If SyncState reports that the station came from the center, a failed connect
                    // ends in the not-found state. Otherwise the 801 value and stationIp are
                    // cleared and searchRemote starts over. searchRemote can come back here
                    // through message 0.
                    if (SyncState.isStationFromCenter()) {
                        showNotFound();
                    } else {
                        //清除已保存的站点IP，重新查询站点
                        ResourceStrings.set(801, "");
                        SyncState.stationIp = "";
                        searchRemote();
                    }
                }

            });
        }
    }

    /**
     * 查询主机列表
     */
    private void loadHostList() {
        hostRepository.queryHostList(new ResultCallback<List<HostDBModel>>() {

            @Override
            public void onSuccess(List<HostDBModel> hostList) {
                // An empty list is re-checked after 10000 ms on the field handler. onStop()
                // cancels this delayed run and onStart() posts it again.
                if (ListUtil.isEmpty(hostList)) {
                    //没有主机,10秒后再处理
                    retryPending = true;
                    // Removing before posting keeps at most one retryTask pending when several
                    // empty replies arrive.
                    handler.removeCallbacks(retryTask);
                    handler.postDelayed(retryTask, 10000);
                } else {
                    showHostList(hostList);
                }
            }

            @Override
            public void onFailure(int errcode, String msg) {
                ToastUtil.showToast(msg);
                showNotFound();
            }
        });
    }

    /**
     * 查询主机成功，显示主机页面
     */
    private void showHostList(List<HostDBModel> list) {
        // setHostList runs before the swap, so the first host is already selected when
        // BindHostFragment builds its view.
        BindHostFragment fragment = new BindHostFragment();
        fragment.setHostList(list);
        FragmentNavigator.replace(getFragmentManager(), fragment, fragment.fragmentTag);
    }

    private void retryAfterDelay() {
        // Runs 10000 ms after an empty host list. For a station from the center it syncs and
        // searches again. Otherwise it shows the no-station tips with the search button and hides
        // the animation.
        if (SyncState.isStationFromCenter()) {
            //请求中心站点
            updateFromCenter();
        } else {
            tipsText.setText("没有匹配到可用站点");
            bindTipText.setText("请到后台新增站点,并在主收银机的进行同步数据。");
            setButtonsVisible(true);
            searchAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the button and tips together, and clears the button tag on every call. Any
     * tag set before this call is therefore lost, which is why updateFromCenter sets its tag after
     * showNotFound.
     */
    private void setButtonsVisible(boolean visible) {
        if (visible) {
            searchButton.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
        }

        searchButton.setTag("");
    }

    private void updateFromCenter() {
        bindTipText.setText("未获取到站点,正尝试更新站点数据");
        // Runs the biz/loadDataFromCenter sync. An empty message counts as success whatever the
        // flag says and restarts the whole search. Otherwise not-found is shown first and then the
        // tag is set, because setButtonsVisible inside showNotFound would clear a tag set earlier.
        SyncManager.getInstance().sync(new SyncCallback() {
            @Override
            public void onResult(boolean success, String message) {
                if (TextUtils.isEmpty(message)) {
                    beginSearch();
                } else {
                    showNotFound();
                    ToastUtil.showToast(message);
                    searchButton.setTag("needupdate");
                }
            }
        }, "biz/loadDataFromCenter");
    }

    /**
     * 查询主机失败，显示错误状态
     */
    private void showNotFound() {
        tipsText.setText("没有查询到门店主机");
        searchAnim.setVisibility(View.GONE);
        bindTipText.setText("请确认主机已开机联网后再次查询");
        setButtonsVisible(true);
        // Clears SyncState.stationIp but leaves the 801 value as it is, so the next search still
        // tries that stored value directly.
        SyncState.stationIp = "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_host) {
            // A button press always restarts from beginSearch, which reads the 801 value again.
            beginSearch();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posts again a retry that onStop removed. The full 10000 ms wait starts over instead of
        // only the time that was left.
        if (retryPending) {
            handler.removeCallbacks(retryTask);
            handler.postDelayed(retryTask, 10000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the delayed retry and any pending station-query messages so no view updates run
        // while stopped. retryPending survives for onStart, but removed messages 0 and 1 are not
        // posted again.
        handler.removeCallbacks(retryTask);

        handler.removeMessages(0);
        handler.removeMessages(1);
    }
}
