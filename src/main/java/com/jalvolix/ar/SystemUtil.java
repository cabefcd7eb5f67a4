package com.jalvolix.ar;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Device helpers for the engine.
 */
class SystemUtil {

    private static final SystemUtil instance = new SystemUtil();

    static SystemUtil getInstance() {
        return instance;
    }

    /**
     * Turns a Configuration orientation into the screen orientation the display really has, so
     * that a display turned upside down gives the reverse orientation.
     */
    int getRealOrientation(int orientation) {
        Context context = MaxstARJNI.getContext();
        int rotation = Surface.ROTATION_0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            rotation = windowManager.getDefaultDisplay().getRotation();
        }
        boolean reversed = rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return reversed ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return reversed ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
