/*
 * Runs the app under Robolectric long enough to reach its server from outside. It builds the home
 * screen and grants the storage permission. It then taps send and builds the send screen from the
 * started intent, which starts the server. Finally it prints the address and keeps the main looper
 * turning for the given time.
 */
package com.alvenor.mladbtool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.alvenor.mladbtool.Activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Starts the app and keeps it running for -Dseconds; not part of the test run (README). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission must be granted before the tap, because without it send only asks for
        // permission and opens no server screen.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.bt_send).performClick();
        FilleSendActivity send = Robolectric.buildActivity(FilleSendActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        System.out.println("server at " + ((TextView) send.findViewById(R.id.id_address)).getText());
        for (long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 30); System.currentTimeMillis() < end; ) {
            // Idling runs main-thread work posted in the meantime, and the sleep paces the loop.
            // The length defaults to 30 seconds unless -Dseconds is set.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
