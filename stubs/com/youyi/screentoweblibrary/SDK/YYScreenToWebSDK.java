package com.youyi.screentoweblibrary.SDK;

import android.content.Context;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * Plain stand-in for the screen-to-web library, which casts the screen to a web page through the
 * device's screen capture: it only tells the user that this build can't cast.
 */
public class YYScreenToWebSDK {
    private static final YYScreenToWebSDK INSTANCE = new YYScreenToWebSDK();

    public static YYScreenToWebSDK getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        ToastUtil.warning("此版本不支持投屏");
    }
}
