package com.alvenor.mladbtool.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.alvenor.mladbtool.MyApp;

/** The base of every screen: keeps MyApp's list of open activities. */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().mActivityList.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().mActivityList.remove(this);
    }
}
