package obfuscated;

/** Another name of LogHelper, used by the Cordova plugin. */
public class Logger2 extends LogHelper {

  public static String cuiTag = CUI_TAG;
  public static String pluginPltTag = PLUGIN_PLT_TAG;
  public static String uiPltTag = UI_PLT_TAG;
  public static String csk2Tag = CSK2_TAG;
}
