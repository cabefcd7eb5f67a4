package com.sydetia.communicationcrafts.activities;

import android.app.Activity;
import android.os.Bundle;

import com.jalvolix.ar.MaxstAR;
import com.jalvolix.ar.MaxstARInitializer;
import com.sydetia.communicationcrafts.R;

/**
 * Base of the AR screens: sets up the AR SDK for the screen's life.
 */
public abstract class ARActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MaxstARInitializer.init(this, getString(R.string.maxst_app_key));
        MaxstAR.setScreenOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MaxstARInitializer.deinit();
    }
}
