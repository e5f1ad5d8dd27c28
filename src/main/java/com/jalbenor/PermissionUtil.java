package com.jalbenor;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks Android for permissions; the answer reaches the activity's onRequestPermissionsResult.
 */
public class PermissionUtil {
    static final int REQUEST_CODE = 100;

    public static void RequestPermission(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
