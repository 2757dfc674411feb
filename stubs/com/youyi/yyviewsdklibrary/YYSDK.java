/*
 * Dialogs are plain AlertDialogs; showEdit passes the text to its listener only on confirm, and
 * showLoading returns the shown progress dialog so the caller can dismiss it.
 */
package com.youyi.yyviewsdklibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ImageView;

import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;

/**
 * Stand-in for the yyviewsdk library's entry point, which no registry serves: plain platform
 * dialogs. Its signature check always refuses; no key is made for it.
 */
public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public boolean isRightSign(SignEnum sign) {
        return false;
    }

    public void showBigImg(Context context, ImageView from, String path, boolean cancelable) {
        ImageView view = new ImageView(context);
        view.setImageBitmap(BitmapFactory.decodeFile(path));
        new AlertDialog.Builder(context).setView(view).setCancelable(cancelable).show();
    }

    public void showEdit(Context context, String title, String hint, String text, final OnInputConfirmListener listener) {
        final EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setText(text);
        new AlertDialog.Builder(context).setTitle(title).setView(edit).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(edit.getText().toString());
                    }
                }).show();
    }

    public BasePopupView showLoading(Context context, String text) {
        BasePopupView view = new BasePopupView(context);
        view.setMessage(text);
        view.show();
        return view;
    }
}
