package com.a.a.e;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/** Base of the app's module, which the generated module wraps. */
public abstract class a {
}
