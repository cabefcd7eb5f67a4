/*
 * Checks storage, camera and audio permissions when the activity starts, requests any that are
 * missing, and opens HomeActivity once all are held; it sets no layout of its own.
 * findMissingPermissions filters the static list, and requestPermissions either goes straight to
 * HomeActivity or asks the system. onRequestPermissionsResult handles the answer under request
 * code 0. Any refusal shows the missing permissions and closes the activity.
 */
package com.sydetia.communicationcrafts.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydetia.communicationcrafts.render.AppConstants;

import java.io.File;
import java.util.ArrayList;

public class PermissionCheckActivity extends AppCompatActivity {
    /**
     * Full set checked on every start; only the entries not yet granted are requested.
     */
    private static String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private void requestPermissions(ArrayList<String> permissionsLeft) {
        // An empty list means everything was already granted. That path skips
        // onRequestPermissionsResult, so AppConstants.videoDirPath is not set there.
        if (permissionsLeft.size() == 0) {
            openHomeActivity();
            return;
        }
        // This local array hides the static field and holds just the missing subset.
        String[] requiredPermissions = new String[permissionsLeft.size()];
        permissionsLeft.toArray(requiredPermissions);
        // Request code 0 is the case onRequestPermissionsResult switches on.
        ActivityCompat.requestPermissions(this, requiredPermissions, 0);
    }

    private ArrayList<String> findMissingPermissions() {
        ArrayList<String> permissionsLeft = new ArrayList<>();
        for (String requiredPermission : requiredPermissions) {
            if (ActivityCompat.checkSelfPermission(this, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                permissionsLeft.add(requiredPermission);
            }
        }
        return permissionsLeft;
    }

    private void openHomeActivity() {
        Intent intent = new Intent(PermissionCheckActivity.this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK replaces this task, so Back from HomeActivity does not return
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(findMissingPermissions());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                StringBuilder msgBuilder = new StringBuilder();
                // permissions[i] and grantResults[i] are parallel. Empty arrays mean the request was
                // cancelled, which is treated as refused.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        msgBuilder.append(String.format("%s\n", permissions[i]));
                    }
                }

                // Holds one denied permission per line; if only the camera was denied it is
                // "android.permission.CAMERA\n". It is empty when everything was granted.
                String permissionsNotGranted = msgBuilder.toString();
                if (grantResults.length > 0 && TextUtils.isEmpty(permissionsNotGranted)) {
                    // Creates Android/data/<package>/Videos under external storage if it is
                    // absent, and stores its path in AppConstants before HomeActivity opens.
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data" + File.separator + getPackageName() + File.separator + "Videos");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    AppConstants.videoDirPath = file.getAbsolutePath();
                    openHomeActivity();
                } else {
                    Toast.makeText(PermissionCheckActivity.this, String.format("Permission Required:\n%s", permissionsNotGranted), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }
        }
    }
}
