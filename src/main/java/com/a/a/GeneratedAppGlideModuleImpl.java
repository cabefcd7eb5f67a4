package com.a.a;

import android.content.Context;

import com.a.a.d.h;
import com.a.a.d.m;
import com.sydetia.communicationcrafts.AppGlideModule;
import com.sydetia.communicationcrafts.AppRequestManager;

/**
 * The app's generated module, found by the image loader under this fixed name: it wraps
 * AppGlideModule and makes AppRequestManager, so that the screens' requests go through the app's
 * typed API.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final AppGlideModule appGlideModule = new AppGlideModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    protected l a(e_2 glide, Context context) {
        return new AppRequestManager(glide, new h() { }, new m() { }, context);
    }
}
