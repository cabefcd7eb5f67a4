package com.a.a;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/** The order in which requests load. */
public enum i_2 {
    IMMEDIATE, HIGH, NORMAL, LOW
}
