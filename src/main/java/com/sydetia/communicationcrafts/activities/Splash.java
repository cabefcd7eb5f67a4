/*
 * Shows the splash layout without a title bar for splashDelayMillis (one second), then opens
 * PermissionCheckActivity and finishes, so Back does not return to the splash.
 */
package com.sydetia.communicationcrafts.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.sydetia.communicationcrafts.R;

public class Splash extends Activity {

    private static int splashDelayMillis = 1000;
    private Handler handler;
    private Intent launchIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        handler = new Handler();
        // The Handler is created on the main thread, so the delayed launch runs there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchIntent = new Intent(Splash.this, PermissionCheckActivity.class);
                startActivity(launchIntent);
                finish();
            }
        }, splashDelayMillis);
    }
}
