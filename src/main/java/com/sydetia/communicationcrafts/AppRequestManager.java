/*
 * Glide request manager that hands out AppRequestBuilder instances and stores its default options
 * as AppRequestOptions. Every typed builder is created in the as() override. The asBitmap,
 * asDrawable and load overrides only narrow the return type of the base calls. Option objects of
 * any other type are wrapped before they are stored.
 */
package com.sydetia.communicationcrafts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options of another type are wrapped so that AppRequestOptions are always stored.
        super.setRequestOptions(!(options instanceof AppRequestOptions) ? new AppRequestOptions().apply(options) : options);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        // The cast relies on the base method building its builder through as(), which this class
        // overrides below.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Drawable> load(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // The builder gets this manager together with the Glide instance and context fields
        // inherited from RequestManager.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }
}
