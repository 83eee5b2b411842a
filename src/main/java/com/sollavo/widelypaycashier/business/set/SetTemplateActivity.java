/*
 * Opens one settings screen chosen by an int extra. start puts the chosen node into the intent
 * under JUMP_PATH, and onCreate reads it back and adds the matching fragment to the content area.
 * Values 0 to 3 select about-us, tone setting, WX push and shop management. A missing extra
 * defaults to 0, which opens about-us, and any other value adds no fragment.
 */
package com.sollavo.widelypaycashier.business.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentHelper;
import com.sollavo.widelypaycashier.business.set.notice.ToneSetFragment;
import com.sollavo.widelypaycashier.business.set.notice.WXPushFragment;

public class SetTemplateActivity extends BaseActivity {
    public final static String JUMP_PATH = "jump_path";
    /**
     * Callers pass these values to start; they must stay in step with the cases in onCreate.
     */
    private static final int ABOUT_US = 0;
    private static final int TONE_SETTING = 1;
    private static final int WX_PUSH = 2;
    private static final int SHOP_MG = 3;

    public static void start(Context context, int jumpNode) {
        Intent intent = new Intent(context, SetTemplateActivity.class);
        intent.putExtra(JUMP_PATH, jumpNode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default 0 means an intent without the extra opens the about-us page.
        switch (getIntent().getIntExtra(JUMP_PATH, 0)) {
            case ABOUT_US:
                //about us
                FragmentHelper.addFragmentToContent(this, AboutUsFragment.newInstance()
                        , AboutUsFragment.TAG);
                break;
            case TONE_SETTING:
                //tone setting
                FragmentHelper.addFragmentToContent(this, ToneSetFragment.newInstance()
                        , ToneSetFragment.TAG);
                break;
            case WX_PUSH:
                //wx push
                FragmentHelper.addFragmentToContent(this, WXPushFragment.newInstance()
                        , WXPushFragment.TAG);
                break;
            case SHOP_MG:
                //shop mg
                FragmentHelper.addFragmentToContent(this, ShopMgFragment.newInstance()
                        , ShopMgFragment.TAG);
                break;
        }
    }
}
