/*
 * Covers three small pieces: VersionInfo's protobuf parsing, the ConfigNode child list with its
 * ElementCollection and ElementCursor, and DeviceConstants' wrappers for registering receivers and
 * sending broadcasts. The tests touch no shared singletons. The broadcast test idles the main
 * looper so that Robolectric delivers queued broadcasts before the assertions.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** VersionInfo, ConfigNode / ElementList and DeviceConstants' broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTypesTest {

    /**
     * Parses the raw bytes with an empty extension registry and returns the version field.
     */
    private static int version(byte... bytes) throws Exception {
        return VersionInfo.parseFrom(CodedInputStream.newInstance(bytes), ExtensionRegistryLite.getEmptyRegistry()).getVersion();
    }

    @Test
    public void versionInfoParsesFieldOne() throws Exception {
        // In protobuf encoding, 0x08 is the tag for field 1 as a varint and 0x2A is 42; empty
        // input gives the default of 0.
        assertEquals(42, version((byte) 0x08, (byte) 0x2A));
        assertEquals(0, version());
        // An unknown field is skipped.
        assertEquals(5, version((byte) 0x10, (byte) 0x01, (byte) 0x08, (byte) 0x05));
        try {
            // A field-1 tag with no value following is truncated input and must throw.
            version((byte) 0x08);
            fail("truncated input parsed");
        } catch (InvalidProtocolBufferException expected) {
        }
    }

    @Test
    public void configNodeChildrenAreWalkedInOrder() {
        ConfigNode group = new ConfigNode();
        ConfigNode first = new ConfigNode();
        ConfigNode second = new ConfigNode();
        group.addChild(first);
        group.addChild(second);
        ElementCollection children = group.getChildren();
        assertEquals(2, children.size());
        // get2 with an index past the end returns null rather than throwing.
        assertNull(children.get2(2));
        ElementCursor cursor = children.iterator();
        assertSame(first, cursor.getNext());
        assertSame(second, cursor.getNext());
        assertFalse(cursor.hasNext());
        // Each walk starts from the first child, also after the list was emptied and refilled.
        assertSame(first, children.iterator().getNext());
        // reset on the cursor empties the underlying list, and the same cursor sees the child
        // added afterwards.
        cursor.reset();
        assertEquals(0, children.size());
        group.addChild(second);
        assertTrue(cursor.hasNext());

        // A null entry ends the walk.
        ElementList list = new ElementList();
        // A null at the head stops the walk, even though a real element follows it.
        list.add(null);
        list.add(first);
        assertFalse(list.iterator().hasNext());
    }

    @Test
    public void broadcastsGoThroughDeviceConstants() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        };
        // Register, send and idle deliver one broadcast to the receiver.
        DeviceConstants.registerReceiver(app, receiver, new IntentFilter(DeviceConstants.getLidSwitchStateAction()));
        DeviceConstants.sendBroadcastIntent(app, new Intent(DeviceConstants.getLidSwitchStateAction()));
        shadowOf(Looper.getMainLooper()).idle();
        DeviceConstants.unregisterReceiver(app, receiver);
        // A second unregister of the same receiver does not throw.
        DeviceConstants.unregisterReceiver(app, receiver);
        // After unregistering, this send is not delivered, so the list still holds a single
        // action.
        DeviceConstants.sendBroadcastIntent(app, new Intent(DeviceConstants.getLidSwitchStateAction()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertTrue(got.contains("android.intent.action.LID_SWITCH_STATE_CHANGED"));
    }
}
