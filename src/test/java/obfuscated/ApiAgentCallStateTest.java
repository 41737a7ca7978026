/*
 * Feeds telephony call-state changes straight into the agent's callStateCallback. It checks the
 * GSM-call flags in POCMisc and the "id:value" events recorded in place of the engine. Ringing
 * reports 0, offhook reports 1, idle after either reports 23, and idle with no call before it
 * reports nothing.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.telephony.TelephonyManager;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Cellular (GSM) calls next to PTT: the telephony call state callback and handleCallState. */
public class ApiAgentCallStateTest extends ApiAgentBase {

  @Before
  public void registered() {
    // Each test starts with CallStateHolder.state at 2 and gsmCallAction "0" in the call-settings
    // preferences. The holder is a shared singleton, so @After returns state to -1.
    CallStateHolder.getInstance().state = 2;
    PrefsHelper.getPreferences(app, app.getPackageName() + "_call_settings").edit().putString("gsmCallAction", "0").commit();
  }

  @After
  public void unregistered() {
    CallStateHolder.getInstance().state = -1;
  }

  @Test
  public void ringingAndEndedCellularCallGoToTheEngine() {
    agent.callStateCallback.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING);
    assertTrue(POCMisc.getInstance().isDeviceOnGsmCall());
    assertTrue(POCMisc.getInstance().isGsmCallRinging());
    assertEquals(List.of("0:-1"), events);

    agent.callStateCallback.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
    assertFalse(POCMisc.getInstance().isDeviceOnGsmCall());
    assertFalse(POCMisc.getInstance().isGsmCallRinging());
    assertEquals(List.of("0:-1", "23:-1"), events);
  }

  @Test
  public void idleWithoutACallBeforeItSendsNothing() {
    agent.callStateCallback.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
    assertEquals(List.of(), events);
  }

  @Test
  public void outgoingCellularCallIsReportedAndEndedLikeAnIncomingOne() {
    agent.callStateCallback.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK);
    assertTrue(POCMisc.getInstance().isDeviceOnGsmCall());
    assertEquals(List.of("1:-1"), events);
    agent.callStateCallback.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
    assertEquals(List.of("1:-1", "23:-1"), events);
  }

  @Test
  public void cellularCallInAnEmergencyCancelsTheAlertAlarm() {
    EmergencyCallsManager.setEmrgState(true);
    try {
      // Timer 1001 with a 30000 ms delay goes through the real scheduler that ApiAgentBase keeps
      // behind its recording listener, so it becomes an alarm. An offhook call during an emergency
      // must cancel it, leaving no alarm with that timer id.
      agent.callAgent.scheduleTimer(1001, 30000L);
      agent.callStateCallback.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK);
      assertEquals(0, alarmsFor(1001).size());
    } finally {
      // The emergency state is static, so it is switched off even if an assertion fails.
      EmergencyCallsManager.setEmrgState(false);
    }
  }

  @Test
  public void ringingWithoutACallActionSettingIsStillHandled() {
    // With the setting removed, ringing still yields event 0. The finally block sends idle so the
    // GSM flags in POCMisc are not left set for later tests.
    PrefsHelper.getPreferences(app, app.getPackageName() + "_call_settings").edit().remove("gsmCallAction").commit();
    try {
      agent.callStateCallback.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING);
      assertEquals(List.of("0:-1"), events);
    } finally {
      agent.callStateCallback.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
    }
  }
}
