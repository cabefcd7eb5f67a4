/*
 * Application subclass that stores itself in a private static context field during onCreate.
 */
package com.sydetia.communicationcrafts;

import android.app.Application;
import android.content.Context;

public class CCTApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
