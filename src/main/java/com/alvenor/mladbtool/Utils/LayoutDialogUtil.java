/*
 * Shows an AlertDialog with an optional cancel button and an optional confirm button, and reports
 * which one was pressed as a boolean.
 */
package com.alvenor.mladbtool.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LayoutDialogUtil {
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg, boolean showCancel,
                                      boolean showSure, String cancelText, String sureText, final OnResultClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable).setTitle(title).setMessage(msg);
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, so only the positive button gives true and the
                // negative one gives false.
                listener.result(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        // With both flags false the dialog has no buttons. Dismissing it by back or an outside
        // tap, allowed only when cancelable, calls no listener.
        if (showCancel) {
            builder.setNegativeButton(cancelText, click);
        }
        if (showSure) {
            builder.setPositiveButton(sureText, click);
        }
        builder.show();
    }

    public interface OnResultClickListener {
        void result(boolean isTrue);
    }
}
