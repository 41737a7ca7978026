package obfuscated;

import org.json.JSONObject;

import java.util.TimerTask;

/**
 * Reads the ringing-tone alarm (APIAgent's tone timer, set by playToneById) so a finished
 * dialing or ringing tone knows whether to play again.
 */
public class AlarmScheduler {

    private static final AlarmScheduler INSTANCE = new AlarmScheduler();

    public static AlarmScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Milliseconds until the tone alarm is due (0 once due), or -1 when none is set.
     */
    public long getRemainingTime() {
        TimerTask task = APIAgent.getInstance().toneTimerTask;
        if (task == null) {
            return -1;
        }
        return Math.max(0, task.scheduledExecutionTime() - System.currentTimeMillis());
    }

    /**
     * The code of the set tone alarm (e.g. 679923 for tone 55), or -1 when none is set.
     */
    public long getScheduledAlarmId() {
        TimerTask task = APIAgent.getInstance().toneTimerTask;
        if (task instanceof APIAgent.ToneTimerTask) {
            return ((APIAgent.ToneTimerTask) task).toneCode;
        }
        return -1;
    }

    /**
     * The id of the ongoing call (POCMisc's call object), or -1 when there is none.
     */
    public long getCurrentCallId() {
        JSONObject call = POCMisc.getInstance().getCallJson();
        return call == null ? -1 : call.optLong("callId", -1);
    }
}
