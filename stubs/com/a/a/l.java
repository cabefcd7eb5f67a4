package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.a.a.d.h;
import com.a.a.d.m;
import com.a.a.g.e;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/**
 * Request manager: starts requests for a context, each with a copy of its default options.
 */
public class l {

    protected final e_2 a;
    protected final Context b;
    private e defaultOptions;

    public l(e_2 glide, h lifecycle, m treeNode, Context context) {
        this.a = glide;
        this.b = context;
        a(new e());
    }

    /** Sets the default options of every request started from now on. */
    protected void a(e options) {
        this.defaultOptions = options.a();
    }

    e c() {
        return defaultOptions.a();
    }

    /** A request that loads a resource of the given class. */
    public k a(Class resourceClass) {
        return new k(a, this, resourceClass, b);
    }

    public k f() {
        return a(Bitmap.class);
    }

    public k g() {
        return a(Drawable.class);
    }

    /** A drawable request for the asset or file behind the Uri. */
    public k a(Uri uri) {
        return g().a(uri);
    }
}
