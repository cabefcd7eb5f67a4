package com.a.a.d;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/** The lifecycle that a request manager follows. */
public interface h {
}
