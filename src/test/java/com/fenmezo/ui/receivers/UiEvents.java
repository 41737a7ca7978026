/*
 * Records each UI event sent through UiBridge as one string, the event name alone or followed by a
 * space and its data. listen creates and registers an instance for local UI broadcasts, get
 * delivers any pending ones before returning the list, and close must be called to stop listening.
 */
package com.fenmezo.ui.receivers;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import obfuscated.UiBridge;

/** Test support: records the UI events (UiBridge local broadcasts) as "event data". */
public class UiEvents extends BroadcastReceiver {
    private final List<String> events = new ArrayList<>();

    public static UiEvents listen() {
        UiEvents ui = new UiEvents();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(ui, new IntentFilter(UiBridge.ACTION_UI_EVENT));
        return ui;
    }

    public void close() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra(UiBridge.EXTRA_DATA);
        // Without data the bare name is kept, as "refreshZones"; with data, as "selectZone
        // Zone_North".
        events.add(intent.getStringExtra(UiBridge.EXTRA_EVENT) + (data == null ? "" : " " + data));
    }

    /** The events so far, after the main looper has delivered the pending ones. */
    public List<String> get() {
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded list itself is returned, so later events keep appending to it.
        return events;
    }
}
