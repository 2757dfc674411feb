/*
 * Keeps the server port and each API's on/off switch in one private preferences file. The port
 * defaults to 54321. Each ApiEnum's switch is keyed by its constant name and defaults to on.
 */
package com.alvenor.mladbtool.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvenor.mladbtool.HttpServer.ApiEnum;

public class DataUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE);
    }

    public static int getHttpPort(Context context) {
        return sp(context).getInt("httpPort", 54321);
    }

    public static void setHttpPort(Context context, int port) {
        // apply writes to disk in the background, but the in-memory value changes at once, so the
        // next getHttpPort sees the new port.
        sp(context).edit().putInt("httpPort", port).apply();
    }

    public static boolean getAPI(Context context, ApiEnum api) {
        return sp(context).getBoolean(api.name(), true);
    }

    public static void setAPI(Context context, ApiEnum api, boolean isOn) {
        sp(context).edit().putBoolean(api.name(), isOn).apply();
    }
}
