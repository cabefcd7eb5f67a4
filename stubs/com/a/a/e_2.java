package com.a.a;

import android.content.Context;

import com.a.a.d.h;
import com.a.a.d.m;

import java.util.Map;
import java.util.WeakHashMap;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/**
 * Entry point: hands out the request manager of a context. The app's generated module, found by
 * its fixed class name, makes the manager; without one a plain manager is made.
 */
public final class e_2 {

    private static final String GENERATED_MODULE = "com.a.a.GeneratedAppGlideModuleImpl";
    private static e_2 instance;

    private final GeneratedAppGlideModule module;
    private final Map<Context, l> managers = new WeakHashMap<>();

    private e_2(GeneratedAppGlideModule module) {
        this.module = module;
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            GeneratedAppGlideModule module = null;
            try {
                module = (GeneratedAppGlideModule) Class.forName(GENERATED_MODULE).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                android.util.Log.w("Glide", "no generated module found, using the plain request manager");
            }
            instance = new e_2(module);
        }
        return instance.requestManager(context);
    }

    private synchronized l requestManager(Context context) {
        l manager = managers.get(context);
        if (manager == null) {
            manager = module != null ? module.a(this, context)
                    : new l(this, new h() { }, new m() { }, context);
            managers.put(context, manager);
        }
        return manager;
    }
}
