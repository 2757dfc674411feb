/*
 * Reads the app's version name and the device's brand and model. The version lookup returns an
 * empty string if it fails.
 */
package com.alvenor.mladbtool.Utils;

import android.os.Build;

import com.alvenor.mladbtool.MyApp;

public class PhoneUtil {
    public static String getAPPVersion() {
        try {
            return MyApp.getContext().getPackageManager().getPackageInfo(MyApp.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
