/*
 * Robolectric tests that drive the agent's network, telephony and DNS callbacks by hand and check
 * what reaches the engine. They read the engine's side from the inherited events list and the
 * JNIBridge log, and the platform side from the shadow ConnectivityManager's callbacks and
 * process-bound network. The force-data tests restart the agent through AppController so it
 * registers a new network callback. They always undo this in finally with releaseForceData. Every
 * test that flips a static flag on CallState, GlobalSettingsAgent or FeatureFlags restores it in
 * finally, because those statics outlive a single test.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.gsm.GsmCellLocation;
import android.telephony.TelephonyManager;
import com.fenmezo.ui.receivers.ActivationTimeOutReceiver;
import java.net.InetAddress;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Network callbacks, the high-priority network request and its activation timeout, telephony. */
public class ApiAgentNetworkTest extends ApiAgentBase {

  /**
   * Fetched from the application on each use; its shadow holds the registered callbacks and the
   * process-bound network that the tests assert on.
   */
  private ConnectivityManager cm() {
    return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /** The session service restarts the agent with force data (the mobile network kept up) on. */
  private ConnectivityManager.NetworkCallback restartWithForceData() {
    // The flag is set before the restart below, so the new agent starts with force data on and
    // registers the network callback that this helper returns.
    FeatureFlags.setForceDataSupported(true);
    CallState.highPriorityNetworkRegistered = false; // a request still pending in an earlier test's app
    // Releasing before starting gives a fresh agent instead of reusing the one that ApiAgentBase
    // set up.
    AppController.getInstance().releaseAgent();
    AppController.getInstance().startAgent();
    // Callers fire onAvailable and onLost on this callback themselves to simulate the network
    // coming and going.
    return agent.lollipopNetworkCallback;
  }

  /**
   * Releases the agent before clearing the flag, the reverse of the order in restartWithForceData.
   */
  private void releaseForceData() {
    AppController.getInstance().releaseAgent();
    FeatureFlags.setForceDataSupported(false);
  }

  @Test
  public void highPriorityNetworkUpAndDownReachTheEngine() {
    try {
      ConnectivityManager.NetworkCallback callback = restartWithForceData();
      assertTrue(shadowOf(cm()).getNetworkCallbacks().contains(callback));
      // With the first-up flag set, the two onAvailable calls below must produce exactly one
      // first_time_network_up local broadcast, which the list collected on the next line counts.
      agent.setFirstNetUp(true);
      List<Intent> firstUp = localBroadcasts("com.fenmezo.ui.action.first_time_network_up");
      Network network = ShadowNetwork.newInstance(7);

      // onAvailable is delivered twice for the same network. Each call adds one engine event,
      // giving two "6:-1" entries, but the first-up broadcast is sent only once.
      callback.onAvailable(network);
      idle();
      callback.onAvailable(network);
      idle();
      // The process stays bound to the reported network until that network is lost.
      assertEquals(network, cm().getBoundNetworkForProcess());
      assertEquals(List.of("6:-1", "6:-1"), events);
      assertEquals(1, firstUp.size());

      // Losing the network unbinds the process and adds a third engine event, "7:-1".
      callback.onLost(network);
      idle();
      assertNull(cm().getBoundNetworkForProcess());
      assertEquals("7:-1", events.get(2));
    } finally {
      releaseForceData();
    }
  }

  @Test
  public void activationTimeoutDropsTheNetworkRequest() {
    try {
      ConnectivityManager.NetworkCallback callback = restartWithForceData();
      callback.onAvailable(ShadowNetwork.newInstance(8));
      idle();
      // Arms the activation timeout. The next scheduled alarm must fire 900000 ms, which is
      // fifteen minutes, after the current elapsed realtime.
      agent.setActivationTimeoutAlarm();
      ScheduledAlarm alarm = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
      assertEquals(SystemClock.elapsedRealtime() + 900000L, alarm.getTriggerAtMs());

      // Running the receiver with the alarm's own intent, as the system does when the alarm fires,
      // must unregister the callback and unbind the process.
      new ActivationTimeOutReceiver().onReceive(app, intentOf(alarm));
      assertFalse(shadowOf(cm()).getNetworkCallbacks().contains(callback));
      assertNull(cm().getBoundNetworkForProcess());
      // a later start asks for the network again
      AppController.getInstance().releaseAgent();
      AppController.getInstance().startAgent();
      assertTrue(shadowOf(cm()).getNetworkCallbacks().contains(agent.lollipopNetworkCallback));
    } finally {
      releaseForceData();
    }
  }

  @Test
  public void mobileDataUpIsReportedOnlyOutsideACall() {
    // The first DATA_CONNECTED arrives outside a call and is reported. The second arrives while
    // callInProgress is set and adds nothing, so only one "6:1" entry is expected.
    agent.dataConnectionCallback.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
    CallState.callInProgress = true;
    try {
      agent.dataConnectionCallback.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
    } finally {
      // Reset in finally, because CallState is static and would otherwise leak into later tests.
      CallState.callInProgress = false;
    }
    assertEquals(List.of("6:1"), events);
    assertEquals(TelephonyManager.NETWORK_TYPE_LTE, agent.getCurrentNetworkType());
  }

  @Test
  public void airplaneModeOnTakesTheNetworkDown() {
    // Both the system setting and the broadcast extra say airplane mode is on. The engine events
    // must then include "5:-1" and "7:-1", in either order.
    Settings.System.putInt(app.getContentResolver(), "airplane_mode_on", 1);
    app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
    idle();
    assertTrue(events.containsAll(List.of("5:-1", "7:-1")));
  }

  @Test
  public void changedOperatorIsReportedToTheEngineAsRoaming() throws Exception {
    // The operator string is the MCC followed by the MNC. After a first cell report with 310260, a
    // change to 311480 must reach the engine as event 12 starting with 311;480; and store 311 as
    // the MCC.
    org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf(agent.telephonyManager);
    phone.setSimState(TelephonyManager.SIM_STATE_READY);
    phone.setNetworkOperator("310260");
    agent.cellLocationCallback.onCellLocationChanged(new GsmCellLocation());
    idle();
    phone.setNetworkOperator("311480");
    agent.cellLocationCallback.onCellLocationChanged(new GsmCellLocation());
    idle();
    // The report reaches the JNIBridge log asynchronously, so the test polls with waitFor before
    // it asserts.
    waitFor(() -> ShadowLog.getLogsForTag("JNIBridge").stream().anyMatch(l -> l.msg.startsWith("event 12: 311;480;")));
    assertTrue(ShadowLog.getLogsForTag("JNIBridge").stream().anyMatch(l -> l.msg.startsWith("event 12: 311;480;")));
    assertEquals("311", GlobalSettingsAgent.getInstance().getStoreMcc());
  }

  @Test
  public void wifiUpAndDownGoToTheEngineOnTheWifiBearer() {
    // Turned on for this test and off again in finally, because the field lives on a shared
    // singleton.
    GlobalSettingsAgent.getInstance().useWifiEnabled = true;
    try {
      Network wifi = ShadowNetwork.newInstance(9);
      // The capabilities describe a Wi-Fi network that is internet-capable, validated and not
      // suspended. They are attached to the network before the callback fires, so the agent sees
      // them when it queries.
      NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
      shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
      shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
      shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
      shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
      shadowOf(cm()).setNetworkCapabilities(wifi, caps);
      // wifiNetworkCallback is static on APIAgent and must already be registered without any
      // restart.
      ConnectivityManager.NetworkCallback callback = APIAgent.wifiNetworkCallback;
      assertTrue(shadowOf(cm()).getNetworkCallbacks().contains(callback));

      callback.onAvailable(wifi);
      idle();
      // After onAvailable the active bearer is Wi-Fi. The up and down events then appear as
      // "34:-1" and "35:-1", in that order.
      assertEquals(BearerType.ENUM_NETWORK_BEARER_WIFI, NetworkBearerInfo.getInstance().getActivePtxBearer());
      callback.onLost(wifi);
      idle();
      assertEquals(List.of("34:-1", "35:-1"), events);
    } finally {
      GlobalSettingsAgent.getInstance().useWifiEnabled = false;
    }
  }

  @Test
  public void nrCellIdBeyondTheIntRangeIsReportedWhole() {
    // 0x9_0000_0001 is 9 × 2^32 + 1 = 38654705665, which is above Integer.MAX_VALUE (2147483647).
    // getNci must therefore return the full long value as text.
    shadowOf(agent.telephonyManager).setAllCellInfo(List.of(CellInfoNrBuilder.newBuilder()
        .setCellIdentity(CellIdentityNrBuilder.newBuilder().setNci(0x9_0000_0001L).build()).build()));
    assertEquals("38654705665", agent.getNci());
  }

  @Test
  public void dedicatedDnsResolvesOnTheDedicatedNetwork() throws Exception {
    // getByAddress performs no lookup. The returned address can only come back from the overridden
    // network, which shows that resolution went through it.
    InetAddress onNetwork = InetAddress.getByAddress("localhost", new byte[] {10, 0, 0, 7});
    // With dedicated traffic on and a cellular network set, Dns.SYSTEM must resolve through that
    // network's getAllByName and log "DNS via Dedicated Network".
    GlobalSettingsAgent.pttTrafficDedicated = true;
    agent.setCellularNetwork(new Network(11) { // Robolectric has no resolver per network
      @Override public InetAddress[] getAllByName(String host) { return new InetAddress[] {onNetwork}; }
    });
    try {
      assertEquals(List.of(onNetwork), Dns.SYSTEM.lookup("localhost", true));
      assertTrue(ShadowLog.getLogsForTag("Sync").stream().anyMatch(l -> l.msg.startsWith("DNS via Dedicated Network")));
    } finally {
      // Both the flag and the agent's network are cleared in finally, so later tests do not
      // resolve through this network.
      GlobalSettingsAgent.pttTrafficDedicated = false;
      agent.setCellularNetwork(null);
    }
  }
}
