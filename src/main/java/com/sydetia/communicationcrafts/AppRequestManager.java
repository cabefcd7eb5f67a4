package com.sydetia.communicationcrafts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.a.a.d.h;
import com.a.a.d.m;
import com.a.a.e_2;
import com.a.a.g.e;
import com.a.a.k;
import com.a.a.l;

public class AppRequestManager extends l {
    public AppRequestManager(e_2 Glide, h lifecycle, m treeNode, Context context) {
        super(Glide, lifecycle, treeNode, context);
    }

    @Override
    public k a(Uri uri) {
        return asDrawableFromUri(uri);
    }

    @Override
    public k a(Class resourceClass) {
        return asResource(resourceClass);
    }

    @Override
    public k f() {
        return asBitmap();
    }

    @Override
    public k g() {
        return asDrawable();
    }

    @Override
    protected void a(e options) {
        // Options of another type are wrapped so that AppRequestOptions are always stored.
        super.a(!(options instanceof AppRequestOptions) ? new AppRequestOptions().applyOptions(options) : options);
    }

    /**
     * Each of these casts the base result so callers keep AppRequestBuilder with the resource
     * type.
     */
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.f();
    }

    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.g();
    }

    public AppRequestBuilder<Drawable> asDrawableFromUri(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.a(uri);
    }

    /**
     * Builds the typed builder directly, passing this manager, so every request it starts has the
     * typed builder.
     */
    public <ResourceType> AppRequestBuilder<ResourceType> asResource(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder(a, this, resourceClass, b);
    }
}
