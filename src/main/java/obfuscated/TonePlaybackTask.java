package obfuscated;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Plays one tone from its asset (or the picked device tone for the IPA tone) through the shared tone player. */
public class TonePlaybackTask implements Runnable {

    private static final String TAG = "TonePlaybackTask";

    public final APIAgent apiAgent;
    public final long toneId;
    /** Open while the tone plays; the completion listener closes it. */
    public AssetFileDescriptor assetFileDescriptor;

    public TonePlaybackTask(APIAgent apiAgent, long toneId) {
        this.apiAgent = apiAgent;
        this.toneId = toneId;
    }

    /**
     * Asset of each tone id, or null for ids without one (tone 1 plays getIpaToneUri).
     */
    public static String getToneAsset(long toneId) {
        switch ((int) toneId) {
            case 4:
            case 22:
                return "Network_Down.wav";
            case 33:
            case 53:
                return "Network_Up.wav";
            case 5:
                return "floorbusy.wav";
            case 9:
            case 52:
                return "FloorAcquired.wav";
            case 16:
            case 32:
            case 65:
                return "FloorFree.wav";
            case 17:
                return "IncomingCall.wav";
            case 20:
                return "IncomingCall-Pri1.wav";
            case 21:
                return "vm_permit.wav";
            case 23:
                return "BTLE_Connected.wav";
            case 24:
                return "BTLE_Disconnected.wav";
            case 25:
                return "endcall.wav";
            case 34:
                return "first_channel.wav";
            case 35:
                return "mid_channel.wav";
            case 36:
                return "last_channel.wav";
            case 37:
                return "error.wav";
            case 38:
            case 39:
            case 66:
            case 70:
                return "emrgIncomingCall.wav";
            case 40:
                return "Video_success_tone.wav";
            case 41:
                return "IncomingVideoTone.wav";
            case 51:
                return "IncomingConfirmPullVideoTone.wav";
            case 55:
                return "pvtCallRingTone.wav";
            case 56:
                return "pvtCallDialTone.wav";
            case 57:
                return "phoneCallRingTone.wav";
            case 64:
                return "phoneCallDialTone.wav";
            default:
                return null;
        }
    }

    /**
     * Tone 1, the instant personal alert (IPA) tone, is the device tone the user picked: the
     * "ipaTone" setting is ';'-separated with the uri at index 2, "NA" or none meaning the
     * default notification tone.
     */
    public static Uri getIpaToneUri(Context context) {
        String[] tone = CallSettings.getInstance().getIpaTone().split(";");
        if (tone.length > 2 && !tone[2].equals("NA")) {
            return Uri.parse(tone[2]);
        }
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
    }

    @Override
    public void run() {
        Thread.currentThread().setName("playToneTask");
        LogHelper.logDebug(TAG, "run: tone " + toneId);
        Context context = apiAgent.getContext();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        ToneCompletionListener completionListener = new ToneCompletionListener(this, audioManager, ringerMode,
                AppContextHolder.getInstance().getBluetoothState());
        ToneErrorListener errorListener = new ToneErrorListener(this, audioManager);
        MediaPlayer player = APIAgent.sToneMediaPlayer;
        if (player == null) {
            player = APIAgent.setToneMediaPlayer(new MediaPlayer());
        }
        try {
            String asset = getToneAsset(toneId);
            player.reset();
            if (toneId == 1) {
                player.setDataSource(context, getIpaToneUri(context));
            } else if (asset == null) {
                throw new FileNotFoundException("no asset for tone " + toneId);
            } else {
                assetFileDescriptor = context.getAssets().openFd(asset);
                player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength());
            }
            int streamType = DeviceSpecificConfiguration.getToneStreamType(toneId);
            player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            GlobalSettingsAgent.tonePlaybackActive = true;
            // Abandoned by the completion listener (abandonAudioFocus(null)).
            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK).build());
            routeTone(ringerMode);
            player.prepare();
            player.start();
            LogHelper.logDebug(TAG, "run: playing " + asset);
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "run: tone " + toneId + " not played: " + e);
            // The same clean-up as a MediaPlayer error: error listener, then completion listener.
            if (!errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
                completionListener.onCompletion(player);
            }
        }
    }

    /**
     * Routes the tone like an alert: speaker, USB, wired or Bluetooth as chosen and connected;
     * on the earpiece with the ringer on, a non-floor tone goes to the speaker and the completion
     * listener turns it off again.
     */
    private void routeTone(int ringerMode) {
        PocCallAudioRouting router = apiAgent.audioRouter;
        PocCallAudioRouting.AudioRoute route = router.getActiveRoutingDevice();
        if (route != PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_SPEAKER
                && AppContextHolder.getInstance().getUsbState() == UsbAudioStates.ENUM_USB_HEADSET_CONNECTED) {
            router.routeAlertToUsbHeadset();
            return;
        }
        switch (route) {
            case ENUM_ROUTE_TO_SPEAKER:
                router.routeAlertToSpeaker(true);
                break;
            case ENUM_ROUTE_TO_WIRED_ACCESSORY:
                router.routeAlertToWiredHeadset();
                break;
            case ENUM_ROUTE_TO_BT:
                if (!router.isBluetoothScoStateOn()) {
                    router.routeAlertToBtHeadset();
                    awaitBluetoothAudio(router);
                }
                break;
            default:
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL && !apiAgent.isFloorTone(toneId)) {
                    apiAgent.setRouteToSpeaker(true);
                    router.routeAlertToSpeaker(true);
                }
                break;
        }
    }

    /**
     * Waits for the SCO link, at most as long as the latch timers (3 s).
     */
    private void awaitBluetoothAudio(PocCallAudioRouting router) {
        CountDownLatch latch = router.getBtConnectedLatch();
        if (latch == null || AudioDeviceState.getInstance().getBtAudioState() == BtAudioState.ENUM_BT_AUDIO_CONNECTED) {
            return;
        }
        try {
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogHelper.logDebug(TAG, "awaitBluetoothAudio interrupted");
        }
    }
}
