/*
 * Runs as a single test, so the app can be started and driven from a test run; without the send
 * property it only starts the app and idles.
 */
package com.zalvidor.waveoncloudptt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app (README, "Starting the program"): Robolectric creates the
 * manifest's application and runs its onCreate, then the launcher activity is started, then each
 * delivery named in -Dsend (separated by '|') reaches the running app:
 * broadcast:ACTION[;key=value...] or service:CLASS[;action=ACTION][;key=value...].
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartupActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // An absent property gives an empty string, which splits into one empty entry that is
        // skipped.
        String send = System.getProperty("send", "");
        for (String delivery : send.split("\\|")) {
            if (delivery.isEmpty()) {
                continue;
            }
            String[] parts = delivery.split(";");
            Intent intent = new Intent();
            // Splits only at the first colon, so an action or class name may contain colons; a
            // head with no colon leaves head[1] missing and fails with an index error.
            String[] head = parts[0].split(":", 2);
            for (int i = 1; i < parts.length; i++) {
                // A part without '=' becomes an empty string extra. For a broadcast, the head's
                // action is set later and replaces any action= part. Example: broadcast:X;a=1;b
                // gives action X with extras a="1" and b="".
                String[] kv = parts[i].split("=", 2);
                if (kv[0].equals("action")) {
                    intent.setAction(kv[1]);
                } else {
                    intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
            System.out.println("AppLauncher: delivering " + delivery);
            if (head[0].equals("service")) {
                // asSubclass throws unless the class is a Service; the service is created and
                // given one start command with start id 1.
                Class<? extends Service> cls = Class.forName(head[1]).asSubclass(Service.class);
                intent.setClass(context, cls);
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } else {
                intent.setAction(head[1]);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
            // Drained after each delivery, so its posted work finishes before the next one
            // arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
