/*
 * Shows the host's progress indicator in onPageLoaded and dismisses it in onPageClosed. Both calls
 * cast getActivity() to HostContext, so the hosting activity has to implement it.
 */
package com.sollavo.widelypaycashier.business.hybrid;

import cn.raldelor.hybrid.api.WebFragment;

import com.raldelor.android.pos.base.HostContext;
import com.raldelor.android.pos.component.dialog.ProgressHelper;

/**
 * @DESC : 自定义fragment，根据需求来选择是否需要覆写
 */
public class HybridFragment extends WebFragment {
    @Override
    public void onPageLoaded() {
        ProgressHelper.showProgress(((HostContext) getActivity()));
    }

    @Override
    public void onPageClosed() {
        ProgressHelper.dismissProgress(((HostContext) getActivity()));
    }
}
