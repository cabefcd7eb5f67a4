package com.a.a;

import android.content.Context;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/**
 * Base of the app's generated module, which {@link e_2} finds under the fixed name
 * com.a.a.GeneratedAppGlideModuleImpl and asks for the app's request manager.
 */
public abstract class GeneratedAppGlideModule {

    protected abstract l a(e_2 glide, Context context);
}
