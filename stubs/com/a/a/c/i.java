package com.a.a.c;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/** A named request option whose value is of type T. */
public final class i<T> {

    private final String name;

    public i(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
