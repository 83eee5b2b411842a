/*
 * Hosts a single fragment chosen by the launching intent. onCreate sets up the title bar, whose
 * back button finishes the activity, then calls showFragment. showFragment reads a serialized
 * FragmentArgs under "key_fragment_clazz" for the title and the fragment class, and creates the
 * fragment by reflection. It attaches the optional "key_fragment_clazz_args" bundle and places the
 * fragment in main_menufragment.
 */
package com.raldelor.android.pos.air.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.cashier.R;

import java.io.Serializable;

/**
 * Fragment容器Activity
 */
public class ContainerFragmentActivity extends BaseActivity {
    public TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        titleBar = (TitleBar) findViewById(R.id.mTitleBar);
        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        showFragment(savedInstanceState);

    }

    protected void showFragment(Bundle savedInstanceState) {
        FragmentArgs fArgs = (FragmentArgs) getIntent().getSerializableExtra("key_fragment_clazz"); //传入对应的fragment参数
        titleBar.setTitle(fArgs.title);
        // When the activity is recreated, the fragment manager restores the earlier fragment, so
        // only the title is set again; replacing here would throw that restored fragment away.
        if (savedInstanceState != null) {
            return;
        }
        // newInstance needs an accessible no-argument constructor; if it fails, the error is only
        // printed and the container stays empty.
        try {
            Fragment newFragment = fArgs.fragmentClass.newInstance();             //使用反射获取fragment
            Bundle args = getIntent().getBundleExtra("key_fragment_clazz_args");  //获取附加参数
            if (args != null) {
                newFragment.setArguments(args);                                               //将附加参数绑定fragment
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.main_menufragment, newFragment).commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    /**
     * Title and fragment class carried inside the intent; the class is limited to BaseFragment
     * subclasses so it can be instantiated in showFragment.
     */
    public static class FragmentArgs implements Serializable {
        public String title;
        public Class<? extends BaseFragment> fragmentClass;

        public FragmentArgs(String title, Class<? extends BaseFragment> f) {
            this.title = title;
            fragmentClass = f;
        }
    }

}
