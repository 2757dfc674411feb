/*
 * Holds process-wide state: the Application object, reachable statically once onCreate has run,
 * and the list of open activities that BaseActivity keeps up to date. The server's screenshot
 * route reads that list. It also owns the single HTTP server, which the send screens start and
 * stop.
 */
package com.alvenor.mladbtool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.alvenor.mladbtool.HttpServer.MyHttpServer;
import com.alvenor.mladbtool.Utils.DataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    private static MyApp mMyApp;
    /** The open activities, oldest first. */
    public final List<Activity> mActivityList = new ArrayList<>();
    private MyHttpServer mHttpServer;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext and getInstance return null until this line has run.
        mMyApp = this;
    }

    public static Context getContext() {
        return mMyApp;
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    public void exit() {
        // Every listed screen is asked to finish before the process is killed.
        for (Activity activity : mActivityList) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    public void startHttpServer() {
        // A server that never started or has stopped is replaced by a new one. The port is read
        // again each time, so a changed port applies on the next start.
        if (mHttpServer == null || !mHttpServer.isAlive()) {
            mHttpServer = new MyHttpServer(DataUtil.getHttpPort(this));
            try {
                mHttpServer.start();
            } catch (IOException e) {
                // If binding fails, for example because the port is in use, the server is left not
                // alive, so the next call tries again.
                e.printStackTrace();
            }
        }
    }

    public void stopHttpServer() {
        if (mHttpServer != null) {
            // The stopped object stays in the field. startHttpServer sees it is not alive and
            // builds a new one.
            mHttpServer.stop();
        }
    }
}
