/*
 * Checks the receivers the agent registers when it starts and what each hands to the recording
 * listener of ApiAgentBase. Battery low sends 41:0 and stores battery_status 0, shutdown sends
 * 2:-1, and a failed send of the pending SMS sends 18 with its message id. It also checks that an
 * activation SMS goes out through an ACTION_SENDTO activity and that accessory receivers come and
 * go with the agent. Finally, it checks that restarts leave no duplicate receiver or TalkBack
 * listener and that a SIM change shows its toast.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import com.fenmezo.ui.receivers.AwsDmReceiver;
import com.zalvidor.waveoncloudptt.R;
import com.fenmezo.ui.receivers.LedDisplayReceivers;
import com.fenmezo.ui.receivers.RockerButtonLedOptionsReceiver;
import com.fenmezo.ui.receivers.SubLcdKeysReceivers;
import com.fenmezo.ui.receivers.WiredHeadsetplugReciever;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.shadows.ShadowToast;

/** The receivers the agent registers at start and the device events they hand to the engine. */
public class ApiAgentDeviceEventsTest extends ApiAgentBase {

  private SharedPreferences appPrefs() {
    return PrefsHelper.getPreferences(app, app.getPackageName() + "_preferences_new");
  }

  @Test
  public void batteryLowGoesToTheEngine() {
    app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
    // Delivery is queued, so idle drains the main looper and the agent's handler thread before the
    // check.
    idle();
    assertEquals(List.of("41:0"), events);
    assertEquals(0, appPrefs().getInt("battery_status", -1));
  }

  @Test
  public void shutdownSendsPowerOff() {
    app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
    idle();
    assertEquals(List.of("2:-1"), events);
  }

  @Test
  public void smsFailureOfThePendingMessageGoesToTheEngineOthersDoNot() throws Exception {
    // Only the id stored as pending counts: the broadcast for 78 must produce nothing, and the one
    // for 77 produces 18:77.
    GlobalSettingsAgent.pendingSmsMessageId = 77;
    Intent sent = new Intent("com.fenmezo.ui.action.sms_sent");
    // 2 is the ordered broadcast's initial result code, a value other than Activity.RESULT_OK
    // (-1), so the receiver sees a failed send.
    app.sendOrderedBroadcast(new Intent(sent).putExtra("MSG_ID", 78L), null, null, null, 2, null, null);
    idle();
    app.sendOrderedBroadcast(new Intent(sent).putExtra("MSG_ID", 77L), null, null, null, 2, null, null);
    idle();
    // The event may arrive from another thread. waitFor polls up to 300 times, 20 ms apart (about
    // 6 s), idling the main looper each round.
    waitFor(() -> !events.isEmpty());
    assertEquals(List.of("18:77"), events);
  }

  @Test
  public void activationSmsIsSentThroughTheMessagingAppAndReported() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The agent needs an activity to start the messaging app from; the finally block clears it so
    // later tests find none.
    agent.setActivity(activity);
    try {
      agent.sendTextMessageViaIntent(90, "5551234", "ACTIVATE 1234");
      Intent started = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_SENDTO, started.getAction());
      assertEquals("ACTIVATE 1234", started.getStringExtra("sms_body"));
      waitFor(() -> !events.isEmpty());
      assertEquals(List.of("17:90"), events);
    } finally {
      agent.setActivity(null);
    }
  }

  /**
   * Collects the classes of registered receivers that belong to the four accessory kinds. A set
   * hides duplicates, so this checks which kinds are present, not how many.
   */
  private Set<Class<?>> accessoryReceivers() {
    Set<Class<?>> kinds = Set.of(LedDisplayReceivers.class, AwsDmReceiver.class, RockerButtonLedOptionsReceiver.class, SubLcdKeysReceivers.class);
    return shadowOf(app).getRegisteredReceivers().stream().map(w -> (Class<?>) w.getBroadcastReceiver().getClass())
        .filter(kinds::contains).collect(Collectors.toSet());
  }

  @Test
  public void accessoryReceiversComeWithTheAgentAndGoWithIt() {
    // These are static feature switches. The agent is restarted after they are set because
    // accessory receivers are registered at start, and the finally block turns them off again.
    DeviceFeatures.hasLedDisplay = true;
    AgentConfig.awsDmEnabled = true;
    DeviceFeatures.rockerLedSupported = true;
    FeatureFlags.subLcdSupported = true;
    try {
      AppController.getInstance().releaseAgent();
      AppController.getInstance().startAgent();
      assertEquals(Set.of(LedDisplayReceivers.class, AwsDmReceiver.class, RockerButtonLedOptionsReceiver.class, SubLcdKeysReceivers.class),
          accessoryReceivers());
      AppController.getInstance().releaseAgent();
      // After release, none of the four kinds remains registered.
      assertEquals(Set.of(), accessoryReceivers());
    } finally {
      DeviceFeatures.hasLedDisplay = false;
      AgentConfig.awsDmEnabled = false;
      DeviceFeatures.rockerLedSupported = false;
      FeatureFlags.subLcdSupported = false;
    }
  }

  @Test
  public void restartedAgentHoldsOneOfEachReceiverAndTalkbackListener() {
    List<String> ui = uiEvents();
    // Two release/start rounds come on top of the start done in ApiAgentBase, so any registration
    // that release misses would show up twice.
    for (int i = 0; i < 2; i++) {
      AppController.getInstance().releaseAgent();
      AppController.getInstance().startAgent();
    }
    // Counting over the raw receiver list, not a set, catches a second headset receiver.
    assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
        .filter(w -> w.getBroadcastReceiver() instanceof WiredHeadsetplugReciever).count());
    // A receiver for PACKAGE_DATA_CLEARED on that package must still be registered after the
    // restarts.
    assertTrue(shadowOf(app).hasReceiverForIntent(
        new Intent("android.intent.action.PACKAGE_DATA_CLEARED", Uri.parse("package:com.google.android.gms"))));
    ShadowAccessibilityManager accessibility = shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE));
    // Enabling accessibility notifies the registered state listeners; exactly one
    // setTalkBackEnabled UI event means only one listener is registered.
    accessibility.setEnabled(true);
    idle();
    assertEquals(1, ui.stream().filter(e -> e.startsWith("setTalkBackEnabled")).count());
  }

  @Test
  public void simChangeEventShowsItsToast() {
    // The SIM change is fed straight into the call event listener held by CallUiRegistry; after
    // idling, the latest toast must be the SIM swap string.
    CallUiRegistry.Companion.getInstance().getCallEventListener().onCallEvent(CallEvent.ENUM_SIM_CHANGED, 0L);
    idle();
    assertEquals(app.getString(R.string.str_sim_swap_ditected), ShadowToast.getTextOfLatestToast());
  }
}
