/*
 * Builds a DefaultRefreshLayout around a given content view and returns it as a Refresher; callers
 * get the factory through the static create().
 */
package cn.raldelor.hybrid.core.view.refresh;

import android.content.Context;
import android.view.View;

import unnamed.Refresher;

public class RefreshLayoutFactory extends Refresher.Factory {

    public static RefreshLayoutFactory create() {
        return new RefreshLayoutFactory();
    }

    private RefreshLayoutFactory() {
    }

    @Override
    public Refresher create(Context context, View refreshChild) {
        DefaultRefreshLayout refreshLayout = new DefaultRefreshLayout(context);
        refreshLayout.setRefreshChild(refreshChild);
        return refreshLayout;
    }
}
