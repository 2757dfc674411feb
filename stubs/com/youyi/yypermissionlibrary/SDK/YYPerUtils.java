package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the yypermission library: answers from the real state of the storage permission,
 * and asks the system for it when it is missing.
 */
public class YYPerUtils {
    public static void sd(Activity activity, String reason, OnPerListener listener) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        }
        listener.result(granted, permission);
    }
}
