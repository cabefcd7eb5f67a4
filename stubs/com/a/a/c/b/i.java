package com.a.a.c.b;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/** Which loaded data is kept on disk. */
public abstract class i {
}
