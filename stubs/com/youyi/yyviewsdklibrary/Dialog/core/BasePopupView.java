package com.youyi.yyviewsdklibrary.Dialog.core;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for the yyviewsdk library's popup: a platform loading dialog that dismiss closes. */
public class BasePopupView extends ProgressDialog {
    public BasePopupView(Context context) {
        super(context);
    }
}
