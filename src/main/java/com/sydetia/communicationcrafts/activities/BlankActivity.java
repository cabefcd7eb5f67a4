/*
 * Intermediate screen that launches ImageTrackerActivity as soon as it is created. When the
 * tracker is left with back, it sets the static finishOnResume flag. On returning here, onResume
 * sees the flag and finishes, so the user goes straight past this blank screen.
 */
package com.sydetia.communicationcrafts.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sydetia.communicationcrafts.R;

import java.util.concurrent.TimeUnit;

public class BlankActivity extends Activity {
    //set when leaving ImageTrackerActivity with back, so that this activity finishes
    //on resume and returns to the previous screen
    public static boolean finishOnResume = false;


    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_blank);

        try {
            Log.d("BlankAct", "before timer ccarex");
            TimeUnit.SECONDS.sleep(0);
            Log.d("BlankAct", "after timer ccarex");
            Intent intent = new Intent(this, ImageTrackerActivity.class);
            startActivity(intent);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(finishOnResume){
            // The flag is reset first, so a later visit to this activity isn't finished right
            // away.
            finishOnResume = false;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
