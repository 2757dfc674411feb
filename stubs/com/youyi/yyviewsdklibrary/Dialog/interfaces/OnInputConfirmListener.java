package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/** Stand-in for the yyviewsdk library's callback of YYSDK.showEdit. */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
