/*
 * Host activity that shows one fragment described by a ClazzInfo passed in the intent. initContent
 * reads the ClazzInfo and picks a layout with or without a title; initViews sets the title and
 * menu, creates the fragment by reflection and places it in the content container. Menu clicks and
 * back presses are passed to that fragment first. The static createIntent and newIntent methods
 * build the matching intent.
 */
package com.raldelor.android.pos.cashier.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.myd.cashier.R;

/**
 * 另外一个Activity的载体，专门用来显示Fragment，同时该页面会处理显示选项菜单和返回键拦截
 */

public class CashierFragmentActivity extends BaseCashierActivity {

    private ClazzInfo clazzInfo;

    private BaseCashierFragment fragment;

    @Override
    protected void initContent() {
        // The ClazzInfo must be in the intent under this key; createIntent stores it there.
        clazzInfo = (ClazzInfo) getIntent().getSerializableExtra("key_fragment_clazz");
        setContentViewWithTitle(R.layout.cashier_activity_fragment_container, clazzInfo.hasTitle);
    }

    @Override
    protected void initViews() {
        //设置标题
        setTitle(clazzInfo.name);

        //设置选项菜单
        if (clazzInfo.menuId > 0) {
            setMenuId(clazzInfo.menuId);
        }

        //添加Fragment
        try {
            // Creates the fragment through its no-argument constructor; if that fails, the stack
            // trace is printed and nothing is added.
            fragment = clazzInfo.clazz.newInstance();
            // Arguments are optional and are applied only when the intent carries them.
            Bundle args = getIntent().getBundleExtra("key_fragment_args");
            if (args != null) {
                fragment.setArguments(args);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment)
                    .commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //通知Fragment选项菜单的点击事件
        fragment.onMenuItemClick(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The fragment can keep the page open by returning true from onBackPressed.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Stores args only when not null, so a fragment started without args sees no arguments.
     */
    public static Intent createIntent(Context context, ClazzInfo clazzInfo, Bundle args) {
        Intent intent = new Intent(context, CashierFragmentActivity.class);
        intent.putExtra("key_fragment_clazz", clazzInfo);
        if (args != null)
            intent.putExtra("key_fragment_args", args);
        return intent;
    }

    public static Intent createIntent(Context context, ClazzInfo clazzInfo) {
        return createIntent(context, clazzInfo, null);
    }

    /**
     * Same as createIntent.
     */
    public static Intent newIntent(Context context, ClazzInfo clazzInfo, Bundle args) {
        return createIntent(context, clazzInfo, args);
    }

    public static Intent newIntent(Context context, ClazzInfo clazzInfo) {
        return createIntent(context, clazzInfo, null);
    }
}
