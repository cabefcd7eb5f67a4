package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.a.a.g.e;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/* Stand-in for a part of the image-loading library that no registry serves under these names. */
/**
 * Request builder: the model to load, its options, and the class of resource it gives. a(ImageView)
 * decodes the asset (file:///android_asset/...) or file behind the model with the framework's
 * decoder, at the options' override size and size multiplier, and shows it in the view.
 */
public class k<TranscodeType> implements Cloneable {

    private static final String ASSET_PREFIX = "/android_asset/";

    private final Class<TranscodeType> transcodeClass;
    private final Context context;
    private e options;
    private Object model;

    public k(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        this.transcodeClass = transcodeClass;
        this.context = context;
        this.options = requestManager.c();
    }

    public k a(Uri uri) {
        return a((Object) uri);
    }

    public k a(Object model) {
        this.model = model;
        return this;
    }

    /** Merges the given options into this request's. */
    public k a(e other) {
        options = options.a(other);
        return this;
    }

    /** A copy of this request, with its own copy of the options. */
    public k b() {
        try {
            k copy = (k) super.clone();
            copy.options = options.a();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public e getOptions() {
        return options;
    }

    public void a(ImageView view) {
        Uri uri = model instanceof Uri ? (Uri) model
                : model instanceof File ? Uri.fromFile((File) model) : Uri.parse(String.valueOf(model));
        String path = uri.getPath();
        try (InputStream in = path.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(path.substring(ASSET_PREFIX.length()))
                : new FileInputStream(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                Log.e("Glide", "cannot decode " + uri);
                return;
            }
            int width = options.getOverrideWidth() > 0 ? options.getOverrideWidth() : bitmap.getWidth();
            int height = options.getOverrideHeight() > 0 ? options.getOverrideHeight() : bitmap.getHeight();
            width = Math.max(1, Math.round(width * options.getSizeMultiplier()));
            height = Math.max(1, Math.round(height * options.getSizeMultiplier()));
            if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            if (transcodeClass == Bitmap.class) {
                view.setImageBitmap(bitmap);
            } else {
                view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }
        } catch (Exception e) {
            Log.e("Glide", "cannot load " + uri, e);
        }
    }
}
