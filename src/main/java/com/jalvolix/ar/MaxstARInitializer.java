/*
 * Static entry points. setCameraApi maps 1 and 2 to the two camera API choices and ignores any
 * other value. init and deinit forward to MaxstAR, with init passing the activity's application
 * context.
 */
package com.jalvolix.ar;

import android.app.Activity;

public class MaxstARInitializer {

    public static void setCameraApi(int api) {
        if (api == 1) {
            CameraDevice.getInstance().setCameraApi(CameraDevice.CameraApi.Api1);
        } else if (api == 2) {
            CameraDevice.getInstance().setCameraApi(CameraDevice.CameraApi.Api2);
        }
    }

    public static void init(Activity activity, String key) {
        MaxstAR.init(activity.getApplicationContext(), key);
    }

    public static void deinit() {
        MaxstAR.deinit();
    }

}
