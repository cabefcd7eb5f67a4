/*
 * Passes Glide's setup calls on to one AppGlideModule and gives Glide a factory that builds
 * AppRequestManager objects in place of plain RequestManager. The options, the component
 * registration and the manifest-parsing flag all come from the wrapped module unchanged, and no
 * other module class is excluded.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.sydetia.communicationcrafts.AppGlideModule;
import com.sydetia.communicationcrafts.AppRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The app's generated module, found by Glide under this fixed name: it wraps AppGlideModule and
 * makes AppRequestManager, so that the screens' requests go through the app's typed API.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * One wrapped module for this object's life, so the options and the components come from the
     * same instance.
     */
    private final AppGlideModule appGlideModule = new AppGlideModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each build gets the lifecycle and tree node Glide passes in, so the app's subclass is
        // tied to the same screen lifecycle a plain manager would be.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
