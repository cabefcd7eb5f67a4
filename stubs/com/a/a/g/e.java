package com.a.a.g;

import com.a.a.c.d.a.j;
import com.a.a.c.h;
import com.a.a.c.i;
import com.a.a.c.m;
import com.a.a.i_2;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/**
 * Request options. Each setter keeps its value on these options and returns them, so a chain
 * stays on the caller's class; a() copies them into a new object of the same class.
 */
public class e implements Cloneable {

    private float sizeMultiplier = 1f;
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private j downsampleStrategy;
    private Map<i, Object> options = new HashMap<>();
    private m transformation;
    private i_2 priority;
    private Boolean skipMemoryCache;
    private Boolean onlyRetrieveFromCache;
    private com.a.a.c.b.i diskCacheStrategy;
    private h signature;
    private Class resourceClass;
    /** Bits of the switches d() to h(), one bit each. */
    private int switches;

    public e a() {
        try {
            e copy = (e) super.clone();
            copy.options = new HashMap<>(options);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public e a(float value) {
        sizeMultiplier = value;
        return this;
    }

    public e a(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public e a(j value) {
        downsampleStrategy = value;
        return this;
    }

    public e a(i option, Object value) {
        options.put(option, value);
        return this;
    }

    public e a(m value) {
        transformation = value;
        return this;
    }

    /** Merges every value that the other options set into these. */
    public e a(e other) {
        if (other.sizeMultiplier != 1f) {
            sizeMultiplier = other.sizeMultiplier;
        }
        if (other.overrideWidth > 0) {
            overrideWidth = other.overrideWidth;
            overrideHeight = other.overrideHeight;
        }
        downsampleStrategy = other.downsampleStrategy != null ? other.downsampleStrategy : downsampleStrategy;
        options.putAll(other.options);
        transformation = other.transformation != null ? other.transformation : transformation;
        priority = other.priority != null ? other.priority : priority;
        skipMemoryCache = other.skipMemoryCache != null ? other.skipMemoryCache : skipMemoryCache;
        onlyRetrieveFromCache = other.onlyRetrieveFromCache != null ? other.onlyRetrieveFromCache : onlyRetrieveFromCache;
        diskCacheStrategy = other.diskCacheStrategy != null ? other.diskCacheStrategy : diskCacheStrategy;
        signature = other.signature != null ? other.signature : signature;
        resourceClass = other.resourceClass != null ? other.resourceClass : resourceClass;
        switches |= other.switches;
        return this;
    }

    public e a(i_2 value) {
        priority = value;
        return this;
    }

    public e a(boolean flag) {
        skipMemoryCache = flag;
        return this;
    }

    public e b(com.a.a.c.b.i value) {
        diskCacheStrategy = value;
        return this;
    }

    public e b(h value) {
        signature = value;
        return this;
    }

    public e b(Class type) {
        resourceClass = type;
        return this;
    }

    public e b(boolean flag) {
        onlyRetrieveFromCache = flag;
        return this;
    }

    public e d() {
        return setSwitch(0);
    }

    public e e() {
        return setSwitch(1);
    }

    public e f() {
        return setSwitch(2);
    }

    public e g() {
        return setSwitch(3);
    }

    public e h() {
        return setSwitch(4);
    }

    private e setSwitch(int bit) {
        switches |= 1 << bit;
        return this;
    }

    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public Object getOption(i option) {
        return options.get(option);
    }
}
