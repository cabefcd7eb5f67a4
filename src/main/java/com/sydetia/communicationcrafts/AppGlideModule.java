/*
 * An empty subclass of Glide's AppGlideModule that overrides none of its methods.
 */
package com.sydetia.communicationcrafts;

public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
  // Intentionally empty.
}
