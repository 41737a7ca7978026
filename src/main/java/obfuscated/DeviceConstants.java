/*
 * Central table of fixed values: package names, broadcast action strings, preference keys, device
 * model names, event ids and small integers. Each value comes from its own static getter. Getters
 * return literals directly or through another getter, so repeated calls give equal values, and
 * string results are the same interned instance. Three helpers at the end pass receiver
 * registration, broadcasting and unregistration straight on to BroadcastHelper.
 */
package obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class DeviceConstants {
   /**
    * Package names of other apps, kept as exact strings because package names are compared
    * character for character.
    */
   public static String getSaStcscPackage() { return "sa.stcsc.forun"; }
   public static String getTeliaPttPackage() { return "com.zalvidor.teliaptt"; }
   public static String getBlinkPttPackage() { return "com.blink.ptt"; }
   public static String getMobileApiAction() { return "com.mcx.intent.action.mobileapi"; }
   /**
    * Eleven speed-dial keys: one for each digit from zero to nine, plus one for SOS. Each key
    * string is distinct, so the keys can share one key space without collisions.
    */
   public static String getSpeedDialZeroKey() { return "speedDialZero"; }
   public static String getSpeedDialOneKey() { return "speedDialOne"; }
   public static String getSpeedDialTwoKey() { return "speedDialTwo"; }
   public static String getSpeedDialThreeKey() { return "speedDialThree"; }
   public static String getSpeedDialFourKey() { return "speedDialFour"; }
   public static String getSpeedDialFiveKey() { return "speedDialFive"; }
   public static String getSpeedDialSixKey() { return "speedDialSix"; }
   public static String getSpeedDialSevenKey() { return "speedDialSeven"; }
   public static String getSpeedDialEightKey() { return "speedDialEight"; }
   public static String getSpeedDialNineKey() { return "speedDialNine"; }
   public static String getSpeedDialSosKey() { return "speedDialSOS"; }
   public static String getExternalSoftKeyAction() { return "com.mcx.intent.externalsoftkey"; }
   public static String getNotificationCancelledAction() { return "notification_cancelled"; }
   public static String getPresenceNotificationCancelledAction() { return "presence_notification_cancelled"; }
   public static String getWhiteColorHex() { return "#FFFFFF"; }
   public static String getManualLogoutAction() { return "MANUAL_LOGOUT"; }
   /**
    * Event ids are returned as long values. The sequence skips 1008 and 1014, so the getter name,
    * not its position in the list, identifies each id.
    */
   public static long getEventId1007() { return 1007L; }
   public static long getEventId1009() { return 1009L; }
   public static long getEventId1010() { return 1010L; }
   public static long getEventId1011() { return 1011L; }
   public static long getEventId1012() { return 1012L; }
   public static long getEventId1013() { return 1013L; }
   public static long getEventId1015() { return 1015L; }
   public static long getEventId1016() { return 1016L; }
   /**
    * Returns 11, the same value as getValueEleven further down.
    */
   public static int getValueElevenAlt() { return 11; }
   public static String getAppStartedInBackgroundAction() { return "com.fenmezo.ui.action.app_staarted_in_background"; }
   public static String getKyoceraScreenStateAction() { return "jp.kyocera.sublcd.SCREEN_STATE"; }
   public static String getDbCreatedTimeKey() { return "DB_CREATED_TIME"; }
   /**
    * Both location-permission getters return the same string, so either one names the same entry.
    */
   public static String getLocationDeniedKey() { return "isLocationPermissionDenied"; }
   public static String getLocationDeniedAltKey() { return "isLocationPermissionDenied"; }
   public static String getNtpDiffKey() { return "ntpdiff"; }
   public static String getEulaVersionKey() { return "EULA_VERSION"; }
   public static String getModelE4610() { return "E4610"; }
   public static String getModelE4620() { return "E4620"; }
   public static String getModelE4810() { return "E4810"; }
   public static String getModelE7110() { return "E7110"; }
   public static String getModelCoreX() { return "Core-X5"; }
   public static String getModelCoreZ() { return "Core-Z5"; }
   public static String getModelPtm() { return "PTM9100"; }
   public static String getModelRg190() { return "RG190"; }
   public static String getModelRg750() { return "RG750"; }
   public static String getModelRg220() { return "RG220"; }
   public static String getModelRg310() { return "RG310"; }
   public static String getModelRg740() { return "RG740"; }
   public static String getModelR5() { return "R5"; }
   public static String getModelSq() { return "sq80x"; }
   public static String getModelM78tft6() { return "M78TFT6RZ"; }
   public static String getModelUv() { return "UV350"; }
   public static String getModelNexus() { return "Nexus 5X"; }
   public static String getModelVanGogh() { return "VanGogh"; }
   public static String getModelTorontoSd7() { return "toronto_sd7"; }
   public static String getModelSmA51() { return "SM-A515F"; }
   public static String getModelLgH700() { return "LG-H700"; }
   public static String getModelTrekkerX4() { return "Trekker-X4"; }
   public static String getModelEx01() { return "Ex 01"; }
   public static String getModelS22Flip() { return "S22 FLIP"; }
   public static String getModelXp5700() { return "XP5700"; }
   public static String getModelXp5900() { return "XP5900"; }
   public static String getModelXp9900() { return "XP9900"; }
   /**
    * Models on which autostart at boot stays off whatever the setting: an exact model name and a
    * model-name part (the sq80x / VanGogh pair the device rules treat alike).
    */
   public static String getNoAutostartModel() { return getModelSq(); }
   /**
    * Like getNoAutostartModel above, this delegates to a model getter, so editing getModelVanGogh
    * changes this value too.
    */
   public static String getNoAutostartModelPart() { return getModelVanGogh(); }
   /**
    * Text of the notice shown while the app is not exempt from battery optimization.
    */
   public static String getBatteryOptimizationNotice() {
      // The text is a literal rather than an Android string resource, so it is not localized.
      return "Battery optimization is on for this app. Allow it to run unrestricted in the background to keep receiving calls.";
   }
   /**
    * Power-on, power-off, sub-screen and lid-switch action names. Intent filters match actions
    * exactly, so any edit must agree with the sender of the broadcast.
    */
   public static String getQuickbootPowerOnAction() { return "android.intent.action.QUICKBOOT_POWERON"; }
   public static String getHtcQuickbootPowerOnAction() { return "com.htc.intent.action.QUICKBOOT_POWERON"; }
   public static String getFenmezoSubScreenOnAction() { return "com.fenmezo.intent.action.SUB_SCREEN_ON"; }
   public static String getKyoceraSubScreenOnAction() { return "com.kyocera.android.intent.action.SUB_SCREEN_ON"; }
   public static String getFenmezoSubScreenOffAction() { return "com.fenmezo.intent.action.SUB_SCREEN_OFF"; }
   public static String getKyoceraSubScreenOffAction() { return "com.kyocera.android.intent.action.SUB_SCREEN_OFF"; }
   public static String getHtcQuickbootPowerOffAction() { return "com.htc.intent.action.QUICKBOOT_POWEROFF"; }
   public static String getLidSwitchStateAction() { return "android.intent.action.LID_SWITCH_STATE_CHANGED"; }
   public static String getFirstTimeNetworkUpAction() { return "com.fenmezo.ui.action.first_time_network_up"; }
   /**
    * Plain integers named after their values. Several getters repeat one value (0, 1, 3 and 11),
    * so callers of either getter in a pair see the same number.
    */
   public static int getCode9025() { return 9025; }
   public static int getValueZero() { return 0; }
   public static int getValueOne() { return 1; }
   public static int getValueThree() { return 3; }
   public static int getValueOneAlt() { return 1; }
   public static int getValueEleven() { return 11; }
   public static int getValue21() { return 21; }
   public static int getValue286() { return 286; }
   public static int getValue1053() { return 1053; }
   public static int getValueTen() { return 10; }
   public static int getValue20() { return 20; }
   public static int getValue9() { return 9; }
   public static int getValue8() { return 8; }
   public static int getLedEventType5() { return 5; }
   public static int getLedEventType4() { return 4; }
   public static int getValue3() { return 3; }
   /**
    * Deferred event types 24, 18, 17, 16 and 15. getDeferredEventType and getDeferredEventType18
    * both return 18.
    */
   public static int getDeferredEventType24() { return 24; }
   /** LED display event type refreshed one second after it is shown (GenericPlugin). */
   public static int getDeferredEventType() { return 18; }
   public static int getDeferredEventType18() { return 18; }
   public static int getDeferredEventType17() { return 17; }
   public static int getDeferredEventType16() { return 16; }
   public static int getDeferredEventType15() { return 15; }
   public static int getValueOneFlag() { return 1; }
   public static int getFlagsMask() { return 270532608; }
   public static int getLedEventType1() { return 1; }
   public static int getLedEventType0() { return 0; }
   public static int getValueZeroAlt() { return 0; }
   public static String getFlagActivityExtra() { return "flag_activity"; }

   /**
    * Each of the three wrappers forwards its arguments unchanged to the matching BroadcastHelper
    * method and adds no checks of its own.
    */
   public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      BroadcastHelper.register(context, receiver, filter);
   }

   public static void sendBroadcastIntent(Context context, Intent intent) {
      BroadcastHelper.send(context, intent);
   }

   public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
      BroadcastHelper.unregister(context, receiver);
   }
}
