/*
 * Each configuration hook forwards to the one MyAppGlideModule created with this object. Options,
 * component registrations and the manifest-parsing switch therefore all come from that module. No
 * module is excluded, and each request manager Glide asks the factory for is built new.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.sollavo.widelypaycashier.base.GlideRequestManager;
import com.sollavo.widelypaycashier.base.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Hand-kept in place of the class Glide's annotation processor would generate (do not run that
 * processor as well): Glide finds this class by name, applies MyAppGlideModule through it, and
 * builds every RequestManager as a GlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance, created with this object and used by all three forwarding hooks.
     */
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether modules declared in the manifest are also loaded is left entirely to
        // MyAppGlideModule.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module found elsewhere is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Called by the retriever each time it needs a request manager for a lifecycle; a fresh
        // object is built per call.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
