package com.a.a.c;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/** A key that tells cached images apart. */
public interface h {
}
