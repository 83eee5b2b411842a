/*
 * Finds a station and its hosts for air builds while a RefreshView shows loading, error or done,
 * then hands the host list to BindHostFragment. When the value under resource key 801 is non-empty
 * the search connects to that station directly; otherwise HostRepository first queries for a
 * station. After one successful connect, searchDone makes later passes skip reconnecting and go
 * straight to the host list query. An empty host list triggers a sync from the center; when that
 * sync returns no message, a fresh station query follows. Failures set the error status, whose
 * retry starts again from the 801 check.
 */
package com.raldelor.android.pos.business.sync.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.db.business.HostDBModel;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.RefreshView;

import java.util.List;

import com.raldelor.myd.cashier.R;
import unnamed.HostRepository;
import unnamed.Logger;
import unnamed.ResourceStrings;
import unnamed.SyncCallback;
import unnamed.SyncManager;

/**
 * android对接air通版本 -- 查询页面
 */
public class BindSearchAirFragment extends BaseFragment implements RefreshView.OnRetryListener {

    private RefreshView refreshView;
    /**
     * The rotating image inside the loading view. Its animation starts once in startSearch, and
     * onRetry does not start it again.
     */
    private ImageView progressImage;
    private HostRepository hostRepository;
    /**
     * Set only after connectStation succeeds and never reset. From then on beginLocalSearch
     * queries hosts without reconnecting.
     */
    private boolean searchDone = false;

    /**
     * 解决子线程操作UI的问题
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 follows a successful station query and connects to that station. Message 1
            // follows a failed query and shows the error view. The no-argument Handler binds to
            // the looper of the thread that creates this fragment.
            switch (msg.what) {
                case 0:
                    beginLocalSearch();
                    break;
                case 1:
                    refreshView.setStatus(RefreshView.Status.error);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bind_search_air_layout, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        startSearch();
    }

    private void initViews(View root) {
        refreshView = (RefreshView) root.findViewById(R.id.mHostSearchRefreshView);
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.air_search_host_error, null);
        // Custom error and loading views replace RefreshView's own. Retry taps on the error view
        // come back through onRetry.
        refreshView.setErrorView(errorView);
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.air_search_host_ing, null);
        progressImage = (ImageView) loadingView.findViewById(R.id.mProgressImg);
        refreshView.setLoadingView(loadingView);
        refreshView.setOnRetryListener(this);
    }

    /**
     * 已保存站点IP时直接连接站点，否则先查询站点
     */
    private void startSearch() {
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        // A linear interpolator keeps the rotation at a constant speed on each loop instead of
        // easing in and out.
        rotateAnim.setInterpolator(new LinearInterpolator());
        progressImage.startAnimation(rotateAnim);
        // A new repository is created on each start, and every later call in this fragment goes
        // through this instance.
        hostRepository = new HostRepository();

        String defaultIp = ResourceStrings.get(801);
        Logger.log("触发查询,站点IP为[" + defaultIp + "] BindSearchFragment");
        if (!TextUtils.isEmpty(defaultIp)) {
            beginLocalSearch();
        } else {
            beginRemoteSearch();
        }
    }

    private void beginRemoteSearch() {
        // Both callbacks post to handler instead of touching views. On success the connect path
        // runs, not the host list query, so a station found this way is still connected before
        // hosts are read.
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

    private void beginLocalSearch() {
        // After a successful connect, the host list is queried again without reconnecting.
        if (searchDone) {
            getHostList();
        } else {
            hostRepository.connectStation(new ResultCallback<String>() {

                @Override
                public void onSuccess(String response) {
                    searchDone = true;
                    getHostList();
                }

                @Override
                public void onFailure(int errcode, String msg) {
                    ToastUtil.showToast(msg);
                    // If SyncState reports that the station came from the center, a failed connect
                    // ends in the error view. Otherwise the 801 value and SyncState.stationIp are
                    // cleared and a new station query starts. That query can lead back here
                    // through message 0.
                    if (SyncState.isStationFromCenter()) {
                        refreshView.setStatus(RefreshView.Status.error);
                    } else {
                        //清除已保存的站点IP，重新查询站点
                        ResourceStrings.set(801, "");
                        SyncState.stationIp = "";

                        beginRemoteSearch();
                    }
                }

            });
        }
    }

    private void getHostList() {
        hostRepository.queryHostList(new ResultCallback<List<HostDBModel>>() {

            @Override
            public void onSuccess(List<HostDBModel> hostList) {
                // An empty result is not treated as an error: it leads to a sync from the center.
                if (ListUtil.isEmpty(hostList)) {
                    onEmptyHostList();
                } else {
                    showHostList(hostList);
                }
            }

            @Override
            public void onFailure(int errcode, String msg) {
                ToastUtil.showToast(msg);
                refreshView.setStatus(RefreshView.Status.error);
            }
        });
    }

    private void onEmptyHostList() {
        // air同步数据
        SyncManager.getInstance().sync(new SyncCallback() {
            @Override
            public void onResult(boolean success, String message) {
                if (TextUtils.isEmpty(message)) {
                    beginRemoteSearch();
                } else {
                    refreshView.setStatus(RefreshView.Status.error);
                    ToastUtil.showToast(message);
                }
            }
        }, "biz/loadDataFromCenter");
    }

    /**
     * 查询主机成功，显示主机页面
     */
    private void showHostList(List<HostDBModel> list) {
        // The refresh view is marked done before the swap. The list goes in through setHostList,
        // so the first host is preselected before BindHostFragment builds its view.
        refreshView.setStatus(RefreshView.Status.done);
        BindHostFragment fragment = new BindHostFragment();
        fragment.setHostList(list);
        FragmentNavigator.replace(getFragmentManager(), fragment, fragment.fragmentTag);
    }

    @Override
    public void onRetry() {
        // Returns to the loading state and repeats the 801 check from startSearch. The existing
        // repository and searchDone are kept, so a station already connected is not connected
        // again.
        refreshView.setStatus(RefreshView.Status.ing);
        String defaultIp = ResourceStrings.get(801);
        Logger.log("触发查询,站点IP为[" + defaultIp + "] BindSearchFragment");
        if (!TextUtils.isEmpty(defaultIp)) {
            beginLocalSearch();
        } else {
            beginRemoteSearch();
        }
    }
}
