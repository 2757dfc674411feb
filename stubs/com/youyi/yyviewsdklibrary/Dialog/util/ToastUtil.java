/*
 * Both message levels post the same short platform toast through the main looper.
 */
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.app.AppGlobals;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Stand-in for the yyviewsdk library's toasts: platform toasts, shown on the main thread. */
public class ToastUtil {
    public static void err(String msg) {
        show(msg);
    }

    public static void warning(String msg) {
        show(msg);
    }

    private static void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppGlobals.getInitialApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
