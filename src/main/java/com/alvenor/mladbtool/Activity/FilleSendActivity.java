/*
 * Runs the phone's HTTP server for as long as this screen exists, and shows the address another
 * device can use to reach it. onCreate binds the views and starts the shared server in MyApp, and
 * onDestroy stops that server. Each onResume looks up the device's current IPv4 address and
 * rewrites the address text from it and the saved port. The views are protected so subclasses can
 * add to them after onResume.
 */
package com.alvenor.mladbtool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenor.mladbtool.MyApp;
import com.alvenor.mladbtool.R;
import com.alvenor.mladbtool.Utils.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** The send screen: the server runs while it is open; it shows the address that another device uses. */
public class FilleSendActivity extends BaseActivity {

    /**
     * Protected so subclasses such as DevHistoryActivity can change the address text and fill the
     * list after this class's onResume.
     */
    protected TitleBarView mIdTitleBar;
    protected TextView mIdAddress;
    protected ListView mIdListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_file_send);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdAddress = findViewById(R.id.id_address);
        mIdListview = findViewById(R.id.id_listview);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                startActivity(new Intent(FilleSendActivity.this, SendSettingActivity.class));
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        // startHttpServer replaces the server only when none is alive, so building this screen
        // twice does not try to bind the port twice.
        MyApp.getInstance().startHttpServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This fallback is kept when no interface has a non-loopback IPv4 address, or when listing
        // the interfaces throws.
        String ip = "127.0.0.1";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        // There is no break, so the last match found wins: if two interfaces each
                        // have one, the address from the interface listed later is shown.
                        ip = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        mIdAddress.setText("http://" + ip + ":" + DataUtil.getHttpPort(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the server here pairs with the start in onCreate, so the server never outlives
        // the screen that started it.
        MyApp.getInstance().stopHttpServer();
    }
}
