package com.sydetia.communicationcrafts;

import com.a.a.e.a;

/**
 * Declares nothing of its own; the class exists only to extend the base.
 */
public final class AppGlideModule extends a {
  // Intentionally empty.
}
