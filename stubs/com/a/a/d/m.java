package com.a.a.d;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/** Gives a request manager its place among the others. */
public interface m {
}
