package com.sydetia.communicationcrafts;

import android.content.Context;
import android.net.Uri;

import com.a.a.e_2;
import com.a.a.g.e;
import com.a.a.k;
import com.a.a.l;

/**
 * Request builder whose methods return {@link AppRequestBuilder} instead of the base builder type.
 */
public class AppRequestBuilder<TranscodeType>
        extends k<TranscodeType>
        implements Cloneable {

    /**
     * Package-private, so builders are made only from this package.
     */
    AppRequestBuilder(e_2 Glide, l requestManager,
                      Class<TranscodeType> transcodeClass, Context context) {
        super(Glide, requestManager, transcodeClass, context);
    }

    /**
     * Base overrides delegate to the typed methods, so chained loads and options keep
     * AppRequestBuilder and its transcode type.
     */
    @Override
    public k a(Uri uri) {
        return loadUri(uri);
    }

    @Override
    public k a(e options) {
        return applyOptions(options);
    }

    @Override
    public k a(Object model) {
        return loadModel(model);
    }

    @Override
    public k b() {
        return copyBuilder();
    }

    public AppRequestBuilder<TranscodeType> loadUri(Uri uri) {
        return (AppRequestBuilder< TranscodeType>) super.a(uri);
    }

    public AppRequestBuilder<TranscodeType> applyOptions(e options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    public AppRequestBuilder<TranscodeType> loadModel(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }

    /**
     * Copy under the typed builder; clone() returns the same thing.
     */
    public AppRequestBuilder<TranscodeType> copyBuilder() {
        return (AppRequestBuilder<TranscodeType>) super.b();
    }

    /**
     * Same as {@link #copyBuilder()}.
     */
    @Override
    public Object clone() {
        return copyBuilder();
    }
}
