package obfuscated;

/**
 * Logging helper. Log messages are reported to the {@link AppLogger} class.
 */
public class LogHelper {

  /**
   * Tags are plain static fields, so reassigning one changes it for every caller.
   */
  public static String KOD_PERF_TAG = "KOD PERF";
  public static String CUI_TAG = "CUI";
  public static String EXT_LIB_TAG = "CEXTLIB";
  public static String PLUGIN_EXTLIB_TAG = "PLUGIN-EXTLIB";
  public static String CDE_PLT_TAG = "CDE-PLT";
  public static String PLT_UI_TAG = "PLT-UI";
  public static String CPLT_TAG = "CPLT";
  public static String PLUGIN_PLT_TAG = "PLUGIN-PLT";
  public static String CSK2_TAG = "CSK2";
  public static String UI_PLT_TAG = "UI-PLT";
  public static String EXTLIB_PLT_TAG = "EXTLIB-PLT";
  public static String PLT_SYSTEM_TAG = "PLT-SYSTEM";
  public static String SYSTEM_PLT_TAG = "SYSTEM-PLT";
  public static String ERR_TAG = "ERR";

  /**
   * Log a debug message
   * 
   * @param module - the logging module for this message
   * @param text - the message to log
   * @param args - unused
   */
  public static void logDebug(String module, String text, Object... args) {
    // args is ignored; text is logged as given, with no formatting.
    AppLogger.debug(module, text);
  }
  
  /**
   * Log an exception
   * 
   * @param module - the logging module for this message
   * @param ex - the Throwable exception itself
   */
  public static void logException(String module, Throwable ex) {
    AppLogger.exception(module, ex);
  }
  
  /**
   * Log an event
   * 
   * @param module - the logging module for this message
   * @param message - the string to log
   * @param params - Parameter string to print
   * @param action - action to print
   */
  public static void logEvent( String module, String message, String params, String action ) {
    AppLogger.event(module, message, params, action);
  }

  /**
   * Log an info message
   * 
   * @param module - the logging module for this message
   * @param text - the message to log
   */
  public static void logInfo(String module, String text) {
    AppLogger.logInfo(module, text);
  }

  /**
   * Log an info message with the exception that caused it
   * 
   * @param module - the logging module for this message
   * @param text - the message to log
   * @param ex - the exception, logged with its stack trace
   */
  public static void logInfo(String module, String text, Throwable ex) {
    AppLogger.logInfo(module, text, ex);
  }

  /**
   * Log an error message
   * 
   * @param module - the logging module for this message
   * @param text - the message to log
   * @param args - unused
   */
  public static void logErr(String module, String text, Object... args) {
    // Sent through AppLogger.debug, the same call as logDebug; args is not used.
    AppLogger.debug(module, text);
  }
  
  /**
   * Log a warning message
   * 
   * @param module - the logging module for this message
   * @param text - the message to log
   * @param args - unused
   */
  public static void logWarning(String module, String text, Object... args) {
    // Also sent through AppLogger.debug; args is not used.
    AppLogger.debug(module, text);
  }

  /**
   * Log a Verbose message
   * 
   * @param module - the logging module for this message
   * @param text - the message to log
   * @param args - unused
   */
  public static void logVerbose(String module, String text, Object... args) {
    AppLogger.verbose(module, text);
  }
	
	/**
	 * Log a function trace.
	 * @param text trace information
	 */
	public static void logTrace(String text) {
		// Trace output carries no module tag.
		AppLogger.trace(text);
	}
}
