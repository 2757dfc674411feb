package com.alvenor.mladbtool.AD;

import android.app.Activity;

/**
 * Plain stand-in for the ad network: it shows no ad and reports the ad closed at once.
 * HOST is the base address of the privacy and service pages.
 */
public class ADSDK {
    public static final String HOST = "https://app.example";
    public static boolean mIsGDT;
    private static final ADSDK INSTANCE = new ADSDK();

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    public void showAD(Activity activity, boolean isVideo, OnADFinishListener listener) {
        listener.result(true);
    }

    public interface OnADFinishListener {
        void result(boolean isAddclose);
    }
}
