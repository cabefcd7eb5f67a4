package com.a.a.c;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/** A change applied to a loaded resource of type T. */
public interface m<T> {
}
