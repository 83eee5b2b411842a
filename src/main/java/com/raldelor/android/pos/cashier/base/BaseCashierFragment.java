/*
 * Base fragment that turns view creation into the abstract createView, initView and initData
 * hooks. It also exposes onMenuItemClick and onBackPressed, which a host activity calls to forward
 * menu clicks and back presses.
 */
package com.raldelor.android.pos.cashier.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.BaseFragment;

/**
 * createView builds the view. After it exists, initView runs and then initData, once each.
 */
public abstract class BaseCashierFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent runs first, then the hooks, so initView gets the view returned from
        // createView.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData(savedInstanceState);
    }

    /**
     * 初始化页面视图
     */
    protected abstract void initView(View view);

    /**
     * 用于创建Fragment对应的视图（即setContentView）
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化加载页面所需数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 由于菜单是Activity实现的，因此这里暴露一个点击回调，在Activity的onOptionsItemSelected被调用
     */
    public void onMenuItemClick(int itemId) {

    }

    /**
     * Return true to consume the back press; the default false lets the host activity handle it
     * normally.
     */
    public boolean onBackPressed() {
        return false;
    }
}
