/*
 * RequestOptions subclass whose overrides re-declare Glide's chained option methods with
 * AppRequestOptions as the return type. Each override calls the base method and casts its result.
 * The cast relies on the base returning either this object or a clone of it, and a clone keeps the
 * runtime class. AppRequestManager wraps any stored options into this type, so its builders see
 * these options.
 */
package com.sydetia.communicationcrafts;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Options whose methods return {@link AppRequestOptions} instead of the base options type.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Returns a copy whose later changes leave this instance untouched, so shared defaults can be
     * cloned before they are customised.
     */
    @Override
    public final AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * The optional variants skip the crop or fit, instead of failing, when the decoded resource
     * type has no matching transformation.
     */
    @Override
    public final AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public final AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    /**
     * After lock, the base class refuses further changes to this object unless autoClone is also
     * set, so call it only once configuration is complete.
     */
    @Override
    public final AppRequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    /**
     * With autoClone, a change made after lock is applied to a fresh clone instead of throwing,
     * and the locked instance stays as it was.
     */
    @Override
    public final AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    /**
     * Each override casts the base result to AppRequestOptions, so a chain started on this class
     * stays on it. The overrides are final, so callers that use either type always reach exactly
     * this behaviour.
     */
    @Override
    public final AppRequestOptions sizeMultiplier(float value) {
        return (AppRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    public final AppRequestOptions override(int width, int height) {
        // Width and height are pixel sizes that replace the target's measured size when the image
        // is loaded.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public final AppRequestOptions downsample(DownsampleStrategy value) {
        return (AppRequestOptions) super.downsample(value);
    }

    /**
     * T ties the value's type to the option key, so a value of a mismatched type doesn't compile.
     */
    @Override
    public final <T> AppRequestOptions set(Option<T> option, T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public final AppRequestOptions transform(Transformation<Bitmap> value) {
        return (AppRequestOptions) super.transform(value);
    }

    /**
     * Its argument is itself an options object, whose settings are merged into this one.
     */
    @Override
    public final AppRequestOptions apply(RequestOptions other) {
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    public final AppRequestOptions priority(Priority value) {
        return (AppRequestOptions) super.priority(value);
    }

    @Override
    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy value) {
        // Chooses whether source data, decoded resources, both or neither are written to Glide's
        // disk cache.
        return (AppRequestOptions) super.diskCacheStrategy(value);
    }

    @Override
    public final AppRequestOptions signature(Key value) {
        return (AppRequestOptions) super.signature(value);
    }

    @Override
    public final AppRequestOptions decode(Class<?> type) {
        return (AppRequestOptions) super.decode(type);
    }

    /**
     * Passing true makes this request neither read from nor write to the in-memory cache.
     */
    @Override
    public final AppRequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public final AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }
}
