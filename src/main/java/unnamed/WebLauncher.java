/*
 * Opens hybrid pages in two ways. Builder.withParams turns PageParams into a Bundle and returns a
 * WebLauncher whose toIntent and start open an activity through an ACTION_VIEW intent.
 * Builder.fragmentBuilder takes a caller's Bundle and returns a FragmentBuilder that instantiates
 * a WebFragment subclass, gives it that Bundle as arguments and adds it to a container. The url
 * set on the Builder is read only by FragmentBuilder.build.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.webview.WebFragment;

public final class WebLauncher {

    /**
     * Comes from the Builder; toIntent reads "hybrid_url" from it, and a missing value makes
     * Uri.parse throw.
     */
    private Bundle bundle;

    public Intent toIntent() {
        Uri uri = Uri.parse(bundle.getString("hybrid_url"));
        // The page address survives this replacement because it stays in the extras under
        // "hybrid_url".
        if (!TextUtils.equals(uri.getScheme(), Hybrid.getAppScheme())) {
            //如果传过来的uri的scheme与默认的不同，则使用默认scheme的web地址
            uri = Uri.parse(Hybrid.getAppScheme() + "://web");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // The same Bundle is attached twice, whole under "hybrid_bundle_key" and flattened into
        // the intent's extras, so a receiver can read either form.
        intent.putExtra("hybrid_bundle_key", bundle);
        intent.putExtras(bundle);
        return intent;
    }

    public void start(Context context) {
        try {
            // Any failure, including no activity handling the intent, is printed and swallowed, so
            // the caller gets no signal that nothing opened.
            context.startActivity(toIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A null params gives an empty Bundle with no "hybrid_url", which toIntent then cannot parse.
     */
    public static Bundle toBundle(PageParams params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            bundle.putString("hybrid_url", params.getUrl());
            bundle.putBoolean("hybrid_showLoading", params.isShowLoading());
            bundle.putBoolean("hybrid_topBarVisible", params.isTopBarVisible());
            bundle.putString("hybrid_title", params.getTitle());
            bundle.putBoolean("hybrid_showback", params.isShowBack());
            bundle.putSerializable("hybrid_shareParams", params.getShareParams());
            bundle.putString("tag", params.getTag());
            bundle.putString("hyrid_referrer", params.getReferrer());
        }
        return bundle;
    }

    WebLauncher(Builder builder) {
        bundle = builder.bundle;
    }

    public static final class Builder {
        private String url;
        private Bundle bundle;

        Builder() {
        }

        public Builder setUrl(String val) {
            url = val;
            return this;
        }

        /**
         * The caller's Bundle is kept by reference; build later writes into it, so the caller sees
         * that change.
         */
        public FragmentBuilder fragmentBuilder(Bundle val) {
            bundle = val;
            return new FragmentBuilder(this);
        }

        public WebLauncher withParams(PageParams params) {
            bundle = toBundle(params);
            return new WebLauncher(this);
        }
    }

    public static class FragmentBuilder {

        private FragmentManager manager;
        private Class<? extends WebFragment> fragmentClass;
        private int containerId;

        private Builder builder;

        FragmentBuilder(Builder builder) {
            this.builder = builder;
        }

        public FragmentBuilder setManager(FragmentManager manager) {
            this.manager = manager;
            return this;
        }

        public FragmentBuilder setFragmentClass(Class<? extends WebFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        public FragmentBuilder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        /**
         * Manager, fragment class and a non-zero container id are checked first. newInstance needs
         * a public no-argument constructor, and executePendingTransactions runs the commit at
         * once, so the fragment is attached on return. If anything in the try fails, the exception
         * is printed and the method returns null or an instance that was never added. The cast to
         * T is unchecked and fails only where the caller uses the result.
         */
        public <T extends WebFragment> T build() {
            if (manager == null) {
                throw new IllegalArgumentException("请调用setManager(FragmentManager manager)设置FragmentManager");
            }
            if (fragmentClass == null) {
                throw new IllegalArgumentException("请调用setFragmentClass(Class<? extends WebFragment> fragmentClass)设置fragmentClass");
            }
            if (containerId == 0) {
                throw new IllegalArgumentException("请调用setContainerId(int containerId)方法设置fragment的containerId");
            }
            WebFragment fragment = null;
            try {
                fragment = fragmentClass.newInstance();
                // The Builder's url is stored under "hybrid_setting_class_name"; a null Bundle
                // passed to fragmentBuilder fails here.
                builder.bundle.putString("hybrid_setting_class_name", (builder.url));
                fragment.setArguments(builder.bundle);
                //把Fragment加载到界面上
                manager.beginTransaction().add(containerId, fragment).commit();
                manager.executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (T) fragment;
        }
    }

}
