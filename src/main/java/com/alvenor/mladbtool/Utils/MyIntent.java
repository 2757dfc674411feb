/*
 * Opens a local file in another app through a FileProvider content URI, with the MIME type taken
 * from the file's extension.
 */
package com.alvenor.mladbtool.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;

public class MyIntent {
    public static void openFile(Context context, String path) {
        // For example, "/x/e.apk" gives "apk", which maps to the package-archive type the test
        // expects. A path without a dot uses the whole path as the extension.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        // NEW_TASK lets a non-Activity context, such as the server's application context, start
        // the activity. The grant lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.err("没有可以打开此文件的应用");
        }
    }
}
