package com.jalvolix.ar;

import android.content.Context;

/**
 * Static facade. Each call goes straight to MaxstARJNI; this class keeps no state.
 */
public class MaxstAR {

    /**
     * Get the application context instance that is set up in the MaxstAR.
     */
    public static Context getApplicationContext() {
        return MaxstARJNI.getContext();
    }

    /**
     * Called when the activity is paused.
     */
    public static void onPause() {
        MaxstARJNI.onPause();
    }

    /**
     * Called when the activity is resumed.
     */
    public static void onResume() {
        MaxstARJNI.onResume();
    }

    /**
     * Called when the surface size is changed.
     */
    public static void onSurfaceChanged(int width, int height) {
        MaxstARJNI.onSurfaceChanged(width, height);
    }

    /**
     * Set screen orientation.
     */
    public static void setScreenOrientation(int orientation) {
        // The orientation passes through SystemUtil's getRealOrientation before it reaches native
        // code.
        MaxstARJNI.setScreenOrientation(SystemUtil.getInstance().getRealOrientation(orientation));
    }

    /**
     * Initialize MaxstAR framework.
     *
     * @param context Android Context.
     * @param key     Key string.
     */
    public static void init(Context context, String key) {
        // The key is passed on unchanged. The other calls assume init has run first; isInitialized
        // reports whether it has.
        MaxstARJNI.init(context, key);
    }

    /**
     * Deinitialize MaxstAR framework.
     */
    public static void deinit() {
        MaxstARJNI.deinit();
    }

    /**
     * Get the version of MaxstAR.
     */
    public static String getVersion() {
        return MaxstARJNI.getVersion();
    }

    /**
     * Is MaxstAR initialized.
     *
     * @return if MaxstAR is initialized, return true otherwise false.
     */
    public static boolean isInitialized() {
        return MaxstARJNI.isInitialized();
    }
}
