package com.a.a.c.d.a;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/** How a bitmap is scaled down while it is decoded. */
public abstract class j {
}
