package obfuscated;

/**
 * This class enumerates the overall App events.
 */
public enum AppEvent {

  /** Constant ENUM_EVENT_APP_DATA_INIT
   * app data init event */
  ENUM_EVENT_APP_DATA_INIT,
  /** Constant ENUM_EVENT_APP_NTWK_WAIT
  * app network wait event */  
  ENUM_EVENT_APP_NTWK_WAIT,
  /** Constant ENUM_EVENT_APP_UI_READY
  * app ui ready event */
  ENUM_EVENT_APP_UI_READY,
  /** Constant ENUM_EVENT_APP_UI_RESET
  * app ui reset event */
  ENUM_EVENT_APP_UI_RESET,
  
  /** Constant ENUM_INVALID_EVENT
  * invalid event */
  ENUM_INVALID_EVENT;

}
