/*
 * Base activity for cashier screens that runs a fixed setup order, builds the content with or
 * without a title bar, installs the toolbar as the action bar and inflates an options menu chosen
 * at runtime. onCreate calls initContent, initToolbar, initViews and initData in that order, so
 * the content set in initContent exists before the toolbar and views are looked up. The menu id is
 * read each time the options menu is built.
 */
package com.raldelor.android.pos.cashier.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public abstract class BaseCashierActivity extends BaseActivity {
    protected MwToolbar toolbar;

    private int menuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only when the inherited canInit flag is true; otherwise none of the four
        // hooks are called.
        if (canInit) {
            initContent();
            initToolbar();
            initViews();
            initData(savedInstanceState);
        }
    }

    public void setContentViewWithTitle(int layoutResID, boolean hasTitle) {
        ViewGroup viewGroup;
        if (hasTitle) {
            // The titled frame is inflated with no parent, then the page layout is inflated into
            // it as a child, so the page sits inside the frame that holds the toolbar.
            viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.base_layout_has_title, null);
            LayoutInflater.from(this).inflate(layoutResID, viewGroup);
            super.setContentView(viewGroup);
        } else {
            super.setContentView(layoutResID);
        }
    }

    //正式初始化程序的起始时机
    protected abstract void initContent();

    //UI初始化的起始时机
    protected abstract void initViews();

    //初始化Toolbar
    protected void initToolbar() {
        toolbar = (MwToolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            final BaseCashierActivity activity = BaseCashierActivity.this;
            // Runs before setSupportActionBar, so a subclass can adjust the toolbar before it
            // becomes the action bar.
            onToolbarCreated();
            activity.setSupportActionBar(activity.toolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(isHomeEnabled());

            if (isTitleCentered()) {
                //标题居中
                activity.toolbar.setTextGravity(1);
            } else {
                //标题居左
                activity.toolbar.setTextGravity(0);
            }
        }
    }

    //当Toolbar完成初始化后，此回调立即被调用
    protected void onToolbarCreated() {
    }

    @Override
    public void setTitle(int resId) {
        toolbar.setTitle(resId);
    }

    //初始化加载页面所需数据
    protected void initData(Bundle savedInstanceState) {
    }

    //标题是否居中
    protected boolean isTitleCentered() {
        return true;
    }

    protected boolean isHomeEnabled() {
        return true;
    }

    //<editor-fold desc="选项菜单">
    public void setMenuId(int menuId) {
        int oldMenuId = this.menuId;
        this.menuId = menuId;
        // Only a changed id rebuilds the menu; setting the same id again does nothing.
        if (oldMenuId != this.menuId) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // An id of 0 means no menu, so nothing is inflated.
        if (menuId != 0) {
            getMenuInflater().inflate(menuId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the toolbar is handled as a back press.
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    //</editor-fold>
}
