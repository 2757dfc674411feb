package com.youyi.yypermissionlibrary.SDK;

/** Stand-in for the yypermission library's callback. */
public interface OnPerListener {
    void result(boolean isTrue, String permission);
}
