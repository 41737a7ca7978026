package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import com.fenmezo.ui.receivers.AwsDmReceiver;
import com.fenmezo.ui.receivers.LedDisplayReceivers;
import com.fenmezo.ui.receivers.RockerButtonLedOptionsReceiver;
import com.fenmezo.ui.receivers.SubLcdKeysReceivers;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The receivers the agent registers at start and the device events they hand to the engine. */
public class ApiAgentDeviceEventsTest extends ApiAgentBase {

  private SharedPreferences appPrefs() {
    return PrefsHelper.getPreferences(app, app.getPackageName() + "_preferences_new");
  }

  @Test
  public void batteryLowGoesToTheEngine() {
    app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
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
    GlobalSettingsAgent.pendingSmsMessageId = 77;
    Intent sent = new Intent("com.fenmezo.ui.action.sms_sent");
    app.sendOrderedBroadcast(new Intent(sent).putExtra("MSG_ID", 78L), null, null, null, 2, null, null);
    idle();
    app.sendOrderedBroadcast(new Intent(sent).putExtra("MSG_ID", 77L), null, null, null, 2, null, null);
    idle();
    waitFor(() -> !events.isEmpty());
    assertEquals(List.of("18:77"), events);
  }

  @Test
  public void activationSmsIsSentThroughTheMessagingAppAndReported() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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

  private Set<Class<?>> accessoryReceivers() {
    Set<Class<?>> kinds = Set.of(LedDisplayReceivers.class, AwsDmReceiver.class, RockerButtonLedOptionsReceiver.class, SubLcdKeysReceivers.class);
    return shadowOf(app).getRegisteredReceivers().stream().map(w -> (Class<?>) w.getBroadcastReceiver().getClass())
        .filter(kinds::contains).collect(Collectors.toSet());
  }

  @Test
  public void accessoryReceiversComeWithTheAgentAndGoWithIt() {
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
      assertEquals(Set.of(), accessoryReceivers());
    } finally {
      DeviceFeatures.hasLedDisplay = false;
      AgentConfig.awsDmEnabled = false;
      DeviceFeatures.rockerLedSupported = false;
      FeatureFlags.subLcdSupported = false;
    }
  }
}
